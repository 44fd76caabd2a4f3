// Stand-in for Minecraft 1.21.1's entity: a position and a height; not the game's code.
package net.minecraft;

public class class_1297
{
    public class_243 pos = new class_243(0, 0, 0);
    public float height = 1.8f;

    public class_243 method_30950(float tickDelta)
    {
        return pos;
    }

    public float method_17682()
    {
        return height;
    }
}
