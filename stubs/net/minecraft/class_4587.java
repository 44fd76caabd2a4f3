// Stand-in for Minecraft 1.21.1's matrix stack, of JOML matrices; not the game's code.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class class_4587
{
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587()
    {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903()
    {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.pos), new Matrix3f(top.normal)));
    }

    public void method_22909()
    {
        stack.pop();
    }

    public class_4665 method_23760()
    {
        return stack.peek();
    }

    public void method_46416(float x, float y, float z)
    {
        stack.peek().pos.translate(x, y, z);
    }

    public static final class class_4665
    {
        private final Matrix4f pos;
        private final Matrix3f normal;

        class_4665(Matrix4f pos, Matrix3f normal)
        {
            this.pos = pos;
            this.normal = normal;
        }

        public Matrix4f method_23761()
        {
            return pos;
        }

        public Matrix3f method_23762()
        {
            return normal;
        }
    }
}
