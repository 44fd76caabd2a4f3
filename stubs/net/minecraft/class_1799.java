// Stand-in for Minecraft 1.21.1's item stack: a count and its components; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799
{
    public int count = 1;
    public final Map<class_9331<?>, Object> components = new HashMap<>();

    public boolean method_7960()
    {
        return count <= 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type)
    {
        return (T) components.get(type);
    }

    /** No stack here is enchanted, so none glints. */
    public boolean method_7958()
    {
        return false;
    }
}
