// Stand-in for Fabric API's client play networking: keeps each payload id's receiver;
// not Fabric API's code.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;

public final class ClientPlayNetworking
{
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** False when the id already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
        PlayPayloadHandler<T> handler)
    {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710>
    {
        void receive(T payload, Context context);
    }

    public interface Context
    {
    }
}
