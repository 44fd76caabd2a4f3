// Stand-in for Minecraft 1.21.1's NBT compound, backed by a map; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487
{
    public final Map<String, Object> entries = new HashMap<>();

    /** The compound under the key, or an empty one when there is none. */
    public class_2487 method_10562(String key)
    {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public boolean method_10545(String key)
    {
        return entries.containsKey(key);
    }
}
