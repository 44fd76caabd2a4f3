// Stand-in for Minecraft 1.21.1's single model transformation; not the game's code.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_804
{
    private final Vector3f rotation, translation, scale;

    /** Rotation in degrees about x, y and z. */
    public class_804(Vector3f rotation, Vector3f translation, Vector3f scale)
    {
        this.rotation = rotation;
        this.translation = translation;
        this.scale = scale;
    }

    /** Translates, rotates and scales the top of the stack; the left hand mirrors it across x. */
    public void method_23075(boolean leftHanded, class_4587 matrices)
    {
        float m = leftHanded ? -1 : 1;
        Quaternionf q = new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x),
            (float) Math.toRadians(rotation.y) * m, (float) Math.toRadians(rotation.z) * m);
        class_4587.class_4665 top = matrices.method_23760();
        top.method_23761().translate(translation.x * m, translation.y, translation.z).rotate(q)
            .scale(scale.x, scale.y, scale.z);
        top.method_23762().rotate(q);
    }
}
