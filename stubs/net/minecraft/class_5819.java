// Stand-in for Minecraft 1.21.1's random source, on java.util.Random; not the game's code.
package net.minecraft;

import java.util.Random;

public class class_5819 extends Random
{
    private class_5819(long seed)
    {
        super(seed);
    }

    public static class_5819 method_43049(long seed)
    {
        return new class_5819(seed);
    }

    public static class_5819 method_43047()
    {
        return new class_5819(new Random().nextLong());
    }

    public void method_43052(long seed)
    {
        setSeed(seed);
    }
}
