// Stand-in for Minecraft 1.21.1's baked quad; not the game's code.
package net.minecraft;

public class class_777
{
    /** Four equal strides, one per vertex: x, y, z as float bits, colour, then u and v as float bits. */
    private final int[] vertexData;
    private final class_2350 face;

    public class_777(int[] vertexData, class_2350 face)
    {
        this.vertexData = vertexData;
        this.face = face;
    }

    public int[] method_3357()
    {
        return vertexData;
    }

    public class_2350 method_3358()
    {
        return face;
    }
}
