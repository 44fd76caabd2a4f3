package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonElement;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.joml.Vector3f;

import ignis.flameblade.FlameBladeClient;
import ignis.flameblade.FlameRenderer;
import loader.MixinAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_804;
import net.minecraft.class_809;
import net.minecraft.class_811;
import net.minecraft.class_8710;
import net.minecraft.class_918;
import net.minecraft.class_9129;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * The part that the game and its loader play, done as plainly as the mod needs: it starts the
 * mod from its fabric.mod.json, delivers packets to it and renders frames with a held sword.
 */
public final class GameHost
{
    public static final class_8710.class_9154<?> HELLO =
        new class_8710.class_9154<>(class_2960.method_60655("votiveflameblade", "hello"));
    public static final int LIGHT = 15728880;
    public static final class_918 ITEMS = new class_918();
    public static final class_1309 HOLDER = new class_1309();
    public static final class_1087 SWORD = sword();
    public static final class_1799 FLAGGED = stack(true);
    public static final class_1799 PLAIN = stack(false);
    private static final WorldRenderContext CONTEXT = new WorldRenderContext()
    {
    };

    private static class_310 client;

    private GameHost()
    {
    }

    /** Once per run, as the loader and the game do: creates each client entrypoint and calls it,
     *  checks that the mixin is woven, then creates the client and fires CLIENT_STARTED. */
    public static synchronized class_310 start() throws Exception
    {
        if (client == null)
        {
            for (JsonElement entrypoint : MixinAgent.modJson().getAsJsonObject("entrypoints").getAsJsonArray("client"))
            {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                    .onInitializeClient();
            }
            if (Arrays.stream(class_918.class.getDeclaredMethods())
                .noneMatch(method -> method.getName().contains("votiveflame$")))
            {
                throw new IllegalStateException("ItemRendererMixin is not woven into class_918: run with the agent");
            }
            client = new class_310();
            client.method_1554().method_24153(class_1059.field_5275).sprites
                .put(class_2960.method_60656("block/white_concrete"), new class_1058(0.25f, 0.3125f, 0.5f, 0.5625f));
            client.field_1773.method_19418().pos = new class_243(0, 1.6, 0);
            HOLDER.pos = new class_243(0, 0, -4);
            ITEMS.models.put(FLAGGED, SWORD);
            ITEMS.models.put(PLAIN, SWORD);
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

    /** A sword stack whose custom data holds PublicBukkitValues, with the flag key or without it. */
    private static class_1799 stack(boolean flagged)
    {
        class_2487 values = new class_2487();
        values.entries.put(flagged ? "votivemagicskills:flameblade" : "votivemagicskills:other", (byte) 1);
        class_2487 data = new class_2487();
        data.entries.put("PublicBukkitValues", values);
        class_1799 stack = new class_1799();
        stack.components.put(class_9334.field_49628, new class_9279(data));
        return stack;
    }

    /** A handle, a wide crossguard and a long thin blade along y in the model's 0 to 1 box; the
     *  handle's and the crossguard's quads are listed by face, the blade's under null. */
    private static class_1087 sword()
    {
        Map<class_2350, List<class_777>> faces = new EnumMap<>(class_2350.class);
        List<class_777> loose = new ArrayList<>();
        for (float[] box : new float[][] {{0.47f, 0f, 0.47f, 0.53f, 0.2f, 0.53f},
            {0.3f, 0.2f, 0.45f, 0.7f, 0.25f, 0.55f}})
        {
            box(box, quad -> faces.computeIfAbsent(quad.method_3358(), face -> new ArrayList<>()).add(quad));
        }
        box(new float[] {0.46f, 0.25f, 0.48f, 0.54f, 1f, 0.52f}, loose::add);
        class_809 transformation = new class_809();
        for (class_811 mode : new class_811[] {class_811.field_4320, class_811.field_4322})
        {
            transformation.transforms.put(mode, new class_804(new Vector3f(0, -90, 25),
                new Vector3f(0.07f, 0.2f, 0.07f), new Vector3f(0.68f, 0.68f, 0.68f)));
        }
        return new class_1087()
        {
            @Override
            public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random)
            {
                return face == null ? loose : faces.getOrDefault(face, List.of());
            }

            @Override
            public boolean method_4713()
            {
                return false;
            }

            @Override
            public class_809 method_4709()
            {
                return transformation;
            }
        };
    }

    /** The six faces of the box {minX, minY, minZ, maxX, maxY, maxZ}, in the game's vertex format. */
    private static void box(float[] box, Consumer<class_777> out)
    {
        for (class_2350 face : class_2350.values())
        {
            class_2382 n = face.method_10163();
            int[] normal = {n.method_10263(), n.method_10264(), n.method_10260()};
            int axis = normal[0] != 0 ? 0 : normal[1] != 0 ? 1 : 2;
            int[] data = new int[32];
            for (int k = 0; k < 4; k++)
            {
                data[k * 8 + axis] = Float.floatToIntBits(box[axis + (normal[axis] > 0 ? 3 : 0)]);
                int u = (axis + 1) % 3, v = (axis + 2) % 3;
                data[k * 8 + u] = Float.floatToIntBits(box[u + (k == 1 || k == 2 ? 3 : 0)]);
                data[k * 8 + v] = Float.floatToIntBits(box[v + (k >= 2 ? 3 : 0)]);
            }
            out.accept(new class_777(data, face));
        }
    }

    /** What one frame left: the first-person item's own buffers and whether the renderer's own
     *  body drew it; the same for the third-person item, drawn into the client's entity buffers;
     *  the holders queued after it, and the flame vertices in those buffers before the events,
     *  after AFTER_ENTITIES and after LAST, with the batches ended. */
    public record Frame(class_4597.class_4598 hand, boolean handVanilla, class_4597.class_4598 world,
        boolean worldVanilla, List<Object> queued, int flameBefore, int flameAfterEntities, int flameAtLast,
        int draws)
    {
    }

    /** One world render with the stack held, in the given mode in first person and in the right
     *  hand of HOLDER in third person. */
    public static Frame frame(class_1799 stack, class_811 handMode) throws ReflectiveOperationException
    {
        class_4597.class_4598 world = class_310.method_1551().method_22940().method_23000();
        world.vertices.clear();
        world.draws = 0;
        WorldRenderEvents.START.invoker().onRender(CONTEXT);
        class_4597.class_4598 hand = new class_4597.class_4598();
        int drawn = ITEMS.drawn;
        ITEMS.method_23179(stack, handMode, false, pose(0.56f, -0.52f, -0.72f), hand, LIGHT, class_4608.field_21444,
            SWORD);
        boolean handVanilla = ITEMS.drawn > drawn;
        drawn = ITEMS.drawn;
        ITEMS.method_23177(HOLDER, stack, class_811.field_4320, false, pose(0.35f, -0.6f, -4f), world, null, LIGHT,
            class_4608.field_21444, 0);
        boolean worldVanilla = ITEMS.drawn > drawn;
        List<Object> queued = queued();
        int before = flame(world);
        WorldRenderEvents.AFTER_ENTITIES.invoker().onRender(CONTEXT);
        int afterEntities = flame(world);
        WorldRenderEvents.LAST.invoker().onRender(CONTEXT);
        return new Frame(hand, handVanilla, world, worldVanilla, queued, before, afterEntities, flame(world),
            world.draws);
    }

    public static class_4587 pose(float x, float y, float z)
    {
        class_4587 pose = new class_4587();
        pose.method_46416(x, y, z);
        return pose;
    }

    /** The holders of the flames in FlameRenderer's queue, which keeps them private. */
    public static List<Object> queued() throws ReflectiveOperationException
    {
        Field queue = FlameRenderer.class.getDeclaredField("QUEUE");
        queue.setAccessible(true);
        List<Object> holders = new ArrayList<>();
        for (Object pending : (List<?>) queue.get(null))
        {
            Method holder = pending.getClass().getDeclaredMethod("holder");
            holder.setAccessible(true);
            holders.add(holder.invoke(pending));
        }
        return holders;
    }

    /** Vertices written in the flame_soft layer. */
    public static int flame(class_4597.class_4598 buffers)
    {
        return buffers.vertices.getOrDefault(class_1921.method_23026(FlameBladeClient.FLAME_TEX), List.of()).size();
    }

    /** Quads written in the item layer in the given colour. */
    public static int quads(class_4597.class_4598 buffers, int red, int green, int blue)
    {
        return (int) buffers.vertices.getOrDefault(class_1921.method_23026(class_1059.field_5275), List.of()).stream()
            .filter(v -> v.red == red && v.green == green && v.blue == blue).count() / 4;
    }
}
