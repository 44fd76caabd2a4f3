// Stand-in for Minecraft 1.21.1's texture backed by a native image; not the game's code.
package net.minecraft;

public class class_1043 extends class_1044
{
    public final class_1011 image;

    public class_1043(class_1011 image)
    {
        this.image = image;
    }
}
