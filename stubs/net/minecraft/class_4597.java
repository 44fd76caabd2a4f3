// Stand-in for Minecraft 1.21.1's vertex consumer provider and its immediate form, which here
// records every vertex instead of drawing it; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597
{
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597
    {
        /** Every vertex written, per render layer, in the order written. */
        public final Map<class_1921, List<Vertex>> vertices = new LinkedHashMap<>();
        /** Batches ended so far. */
        public int draws;

        @Override
        public class_4588 getBuffer(class_1921 layer)
        {
            return new Recorder(vertices.computeIfAbsent(layer, key -> new ArrayList<>()));
        }

        public void method_22993()
        {
            // The game's draw sends each pending layer to the screen and clears it; this one only
            // counts the call, so recorded vertices stay in their lists across calls.
            draws++;
        }

        /** Position and normal as transformed by the matrices they were written through. */
        public static final class Vertex
        {
            public Vector3f pos, normal;
            public int red, green, blue, alpha, overlay, light;
            public float u, v;
        }

        private static final class Recorder implements class_4588
        {
            private final List<Vertex> out;
            private Vertex last;

            Recorder(List<Vertex> out)
            {
                this.out = out;
            }

            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z)
            {
                last = new Vertex();
                last.pos = matrix.transformPosition(new Vector3f(x, y, z));
                out.add(last);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha)
            {
                last.red = red;
                last.green = green;
                last.blue = blue;
                last.alpha = alpha;
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v)
            {
                last.u = u;
                last.v = v;
                return this;
            }

            @Override
            public class_4588 method_22922(int overlay)
            {
                last.overlay = overlay;
                return this;
            }

            @Override
            public class_4588 method_60803(int light)
            {
                last.light = light;
                return this;
            }

            @Override
            public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z)
            {
                last.normal = entry.method_23762().transform(new Vector3f(x, y, z)).normalize();
                return this;
            }
        }
    }
}
