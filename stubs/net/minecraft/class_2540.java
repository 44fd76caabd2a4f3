// Stand-in for Minecraft 1.21.1's packet byte buffer, here wrapping netty's ByteBuf;
// not the game's code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540
{
    private final ByteBuf parent;

    public class_2540(ByteBuf parent)
    {
        this.parent = parent;
    }

    public int readableBytes()
    {
        return parent.readableBytes();
    }

    public class_2540 method_52979(byte[] out)
    {
        parent.readBytes(out);
        return this;
    }

    public class_2540 method_52983(byte[] bytes)
    {
        parent.writeBytes(bytes);
        return this;
    }
}
