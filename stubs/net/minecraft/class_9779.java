// Stand-in for Minecraft 1.21.1's render tick counter; not the game's code.
package net.minecraft;

public class class_9779
{
    public float tickDelta;

    public float method_60637(boolean ignoreFreeze)
    {
        return tickDelta;
    }
}
