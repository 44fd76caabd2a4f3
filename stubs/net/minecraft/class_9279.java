// Stand-in for Minecraft 1.21.1's custom data component, holding a compound; not the game's code.
package net.minecraft;

public final class class_9279
{
    private final class_2487 nbt;

    public class_9279(class_2487 nbt)
    {
        this.nbt = nbt;
    }

    public class_2487 method_57463()
    {
        return nbt;
    }
}
