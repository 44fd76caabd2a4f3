// Stand-in for Minecraft 1.21.1's model transformation, one per mode; not the game's code.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Vector3f;

public class class_809
{
    private static final class_804 IDENTITY = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));

    public final Map<class_811, class_804> transforms = new EnumMap<>(class_811.class);

    public class_804 method_3503(class_811 mode)
    {
        return transforms.getOrDefault(mode, IDENTITY);
    }
}
