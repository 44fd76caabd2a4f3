package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/**
 * The part that the game and its loader play, done as plainly as the mod needs: it starts the
 * mod from its fabric.mod.json and delivers packets to it.
 */
public final class GameHost
{
    public static final class_8710.class_9154<?> HELLO =
        new class_8710.class_9154<>(class_2960.method_60655("votiveflameblade", "hello"));

    private static class_310 client;

    private GameHost()
    {
    }

    /** Once per run, as the loader and the game do: creates each client entrypoint and calls it,
     *  then creates the client and fires CLIENT_STARTED. */
    public static synchronized class_310 start() throws Exception
    {
        if (client == null)
        {
            JsonObject mod;
            try (Reader in = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8))
            {
                mod = new Gson().fromJson(in, JsonObject.class);
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
            {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                    .onInitializeClient();
            }
            client = new class_310();
            ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        }
        return client;
    }

    /** A registered texture's image. */
    public static class_1011 image(class_2960 id)
    {
        return ((class_1043) client.method_1531().textures.get(id)).image;
    }

    public static int alpha(class_1011 image, int x, int y)
    {
        return image.pixels[y * image.width + x] >>> 24;
    }

    /** A hello packet as the connection hands it on: its bytes written into a buffer, decoded by
     *  the codec registered for its id and passed to the receiver registered for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_8710 deliver(byte[] bytes)
    {
        ByteBuf buffer = Unpooled.buffer();
        buffer.writeBytes(bytes);
        class_8710 payload = PayloadTypeRegistry.playS2C().codecs.get(HELLO).decode(new class_9129(buffer));
        ((ClientPlayNetworking.PlayPayloadHandler) ClientPlayNetworking.RECEIVERS.get(HELLO))
            .receive(payload, new ClientPlayNetworking.Context()
            {
            });
        return payload;
    }
}
