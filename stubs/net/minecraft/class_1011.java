// Stand-in for Minecraft 1.21.1's native image: keeps its pixels in an array; not the game's code.
package net.minecraft;

public class class_1011
{
    public final int width, height;
    /** Row by row, each pixel as the int that method_4305 was given. */
    public final int[] pixels;

    public class_1011(int width, int height, boolean useStb)
    {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void method_4305(int x, int y, int color)
    {
        pixels[y * width + x] = color;
    }
}
