// Stand-in for Minecraft 1.21.1's camera; the host sets its state. Not the game's code.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184
{
    /** Turns view space into world space. */
    public final Quaternionf rotation = new Quaternionf();
    public class_243 pos = new class_243(0, 0, 0);
    public float pitch;

    public Quaternionf method_23767()
    {
        return rotation;
    }

    public class_243 method_19326()
    {
        return pos;
    }

    public float method_19329()
    {
        return pitch;
    }
}
