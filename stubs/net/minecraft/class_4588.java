// Stand-in for Minecraft 1.21.1's vertex consumer; not the game's code.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588
{
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int overlay);

    class_4588 method_60803(int light);

    class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z);

    /** Writes the quad's four vertices through the entry, with their uv and the face's normal. */
    default void method_22919(class_4587.class_4665 entry, class_777 quad, float red, float green, float blue,
        float alpha, int light, int overlay)
    {
        int[] data = quad.method_3357();
        // The stride comes from the array's length, so any four equal strides work here, while the
        // game reads each vertex at the fixed stride of its block vertex format.
        int stride = data.length / 4;
        class_2382 normal = quad.method_3358().method_10163();
        for (int k = 0; k < 4; k++)
        {
            int o = k * stride;
            method_22918(entry.method_23761(), Float.intBitsToFloat(data[o]), Float.intBitsToFloat(data[o + 1]),
                Float.intBitsToFloat(data[o + 2]))
                .method_1336(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255),
                    Math.round(alpha * 255))
                .method_22913(Float.intBitsToFloat(data[o + 4]), Float.intBitsToFloat(data[o + 5]))
                .method_22922(overlay)
                .method_60803(light)
                .method_60831(entry, normal.method_10263(), normal.method_10264(), normal.method_10260());
        }
    }
}
