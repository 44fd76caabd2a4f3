// Stand-in for Minecraft 1.21.1's render layer choice; not the game's code.
package net.minecraft;

public final class class_4696
{
    /** Items draw from the block atlas. */
    public static class_1921 method_23678(class_1799 stack, boolean direct)
    {
        return class_1921.method_23026(class_1059.field_5275);
    }
}
