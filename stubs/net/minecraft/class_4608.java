// Stand-in for Minecraft 1.21.1's overlay texture constants; not the game's code.
package net.minecraft;

public final class class_4608
{
    /** No hurt tint, no white flash: v = 10 in the upper half. */
    public static final int field_21444 = 10 << 16;
}
