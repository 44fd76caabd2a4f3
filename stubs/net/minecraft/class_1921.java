// Stand-in for Minecraft 1.21.1's render layer, known by its texture; not the game's code.
package net.minecraft;

public record class_1921(class_2960 texture)
{
    public static class_1921 method_23026(class_2960 texture)
    {
        return new class_1921(texture);
    }
}
