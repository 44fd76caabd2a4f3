// Stand-in for Minecraft 1.21.1's texture manager: keeps textures by id; not the game's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060
{
    public final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    public void method_4616(class_2960 id, class_1044 texture)
    {
        textures.put(id, texture);
    }
}
