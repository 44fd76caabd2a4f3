// Stand-in for Fabric API's world render events, the three the mod uses; not Fabric API's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents
{
    public static final Event<Listener> START = create();
    public static final Event<Listener> AFTER_ENTITIES = create();
    public static final Event<Listener> LAST = create();

    private static Event<Listener> create()
    {
        return new Event<>(listeners -> context -> listeners.forEach(listener -> listener.onRender(context)));
    }

    @FunctionalInterface
    public interface Listener
    {
        void onRender(WorldRenderContext context);
    }
}
