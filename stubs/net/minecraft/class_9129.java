// Stand-in for Minecraft 1.21.1's registry-aware packet byte buffer; not the game's code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540
{
    public class_9129(ByteBuf parent)
    {
        super(parent);
    }
}
