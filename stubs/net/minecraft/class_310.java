// Stand-in for Minecraft 1.21.1's client singleton; not the game's code.
package net.minecraft;

public class class_310
{
    private static class_310 instance;

    public final class_757 field_1773 = new class_757();
    private final class_1060 textures = new class_1060();
    private final class_9779 tickCounter = new class_9779();
    private final class_4599 buffers = new class_4599();
    private final class_1092 models = new class_1092();

    /**
     * Unlike the game's client, whose constructor takes run arguments, this one only records
     * itself as the instance.
     */
    public class_310()
    {
        instance = this;
    }

    public static class_310 method_1551()
    {
        return instance;
    }

    public class_1060 method_1531()
    {
        return textures;
    }

    public class_9779 method_60646()
    {
        return tickCounter;
    }

    public class_4599 method_22940()
    {
        return buffers;
    }

    public class_1092 method_1554()
    {
        return models;
    }
}
