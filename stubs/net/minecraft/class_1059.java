// Stand-in for Minecraft 1.21.1's sprite atlas, holding the sprites the host puts in it;
// not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1059
{
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");

    public final Map<class_2960, class_1058> sprites = new HashMap<>();

    public class_1058 method_4608(class_2960 id)
    {
        return sprites.get(id);
    }
}
