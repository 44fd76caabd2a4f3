// Stand-in for Minecraft 1.21.1's baked model manager, keeping the atlases; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1092
{
    private final Map<class_2960, class_1059> atlases = new HashMap<>();

    public class_1059 method_24153(class_2960 id)
    {
        return atlases.computeIfAbsent(id, key -> new class_1059());
    }
}
