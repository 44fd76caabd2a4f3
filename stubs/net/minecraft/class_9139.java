// Stand-in for Minecraft 1.21.1's packet codec; not the game's code.
package net.minecraft;

public interface class_9139<B, V>
{
    V decode(B buf);

    void encode(B buf, V value);
}
