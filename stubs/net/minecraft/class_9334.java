// Stand-in for Minecraft 1.21.1's data component types, the one the mod reads; not the game's code.
package net.minecraft;

public final class class_9334
{
    /** Custom data. */
    public static final class_9331<class_9279> field_49628 = new class_9331<>();
}
