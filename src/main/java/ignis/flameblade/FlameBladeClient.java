package ignis.flameblade;

import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class FlameBladeClient implements ClientModInitializer
{
    public static final class_2960 FLAME_TEX = class_2960.method_60655("votiveflameblade", "flame_soft");
    public static final class_2960 VEIL_TEX = class_2960.method_60655("votiveflameblade", "flame_veil");
    /** Set once the flame textures are registered with the texture manager. */
    public static volatile boolean ready;

    @Override
    public void onInitializeClient()
    {
        // The payload type is registered before its receiver.
        PayloadTypeRegistry.playS2C().register(HelloPayload.ID, HelloPayload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(HelloPayload.ID, (payload, context) -> { });

        // Cleared every frame, so nothing queued in one frame carries into the next.
        WorldRenderEvents.START.register(ctx -> FlameRenderer.clearQueue());
        // With a shader pack active the queue is flushed after entities,
        // otherwise at the end of the world render.
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> { if (shaders()) FlameRenderer.flush(); });
        // Both hooks test shaders(), so the queue is flushed in one of the two places.
        WorldRenderEvents.LAST.register(ctx -> { if (!shaders()) FlameRenderer.flush(); });

        ClientLifecycleEvents.CLIENT_STARTED.register(client ->
        {
            client.method_1531().method_4616(FLAME_TEX, new class_1043(makeTexture(false)));
            client.method_1531().method_4616(VEIL_TEX, new class_1043(makeTexture(true)));
            // Set only after both textures are registered.
            FlameBladeClient.ready = true;
        });
    }

    /** Builds a 64x64 flame sprite: the soft radial envelope, or with white RGB a veil
     *  whose alpha reaches out towards the quad edges. */
    private static class_1011 makeTexture(boolean whiteRgb)
    {
        int n = 64;
        class_1011 img = new class_1011(n, n, false);
        for (int y = 0; y < n; y++)
        {
            for (int x = 0; x < n; x++)
            {
                // Pixel centres mapped onto [-1, 1]; x = 0 gives -0.984375.
                double dx = (x + 0.5) / n * 2.0 - 1.0;
                double dy = (y + 0.5) / n * 2.0 - 1.0;
                // the upper half (dy < 0) is widened horizontally towards the top;
                // the lower half stays circular
                double sx = dx / (dy < 0.0 ? 0.55 + 0.45 * (1.0 + dy) : 1.0);
                double r2 = sx * sx + dy * dy;
                double edge = Math.exp(-3.2);
                // Rescaled so alpha is 1 at the centre and exactly 0 at r2 = 1; r2 = 0.5 gives
                // about 0.17.
                double a = r2 >= 1.0 ? 0.0 : (Math.exp(-r2 * 3.2) - edge) / (1.0 - edge);
                double bx = Math.min(x, n - 1 - x) / 4.0, by = Math.min(y, n - 1 - y) / 4.0;
                // A 4-pixel border ramp: x = 0 gives 0, x = 2 gives 0.5, x >= 4 has no effect.
                a *= Math.min(1.0, Math.min(bx, by));
                int v = (int) Math.round(255 * Math.max(0, Math.min(1, a)));
                int c = whiteRgb ? 255 : v;
                int al = v;
                if (whiteRgb)
                {
                    // square falloff: fully opaque inside, fading over the outer 11% of the quad
                    double m = Math.max(Math.abs(dx), Math.abs(dy));
                    // In veil mode the square falloff replaces the radial alpha, which leaves no
                    // trace there.
                    al = (int) Math.round(255 * Math.max(0, Math.min(1, (1.0 - m) / 0.22)));
                }
                // The three colour channels are equal, so only the alpha position in the top byte
                // matters.
                img.method_4305(x, y, (al << 24) | (c << 16) | (c << 8) | c);
            }
        }
        return img;
    }

    static class_310 mc()
    {
        return class_310.method_1551();
    }

    // --- Shader-pack (Iris) awareness, looked up reflectively so there is no
    //     compile-time dependency.
    private static Method irisInUse, irisShadow;
    private static Object irisApi;
    private static boolean irisChecked;

    public static boolean shaders()
    {
        // The lookup runs once; when Iris is absent, every later call returns false.
        if (!irisChecked)
        {
            irisChecked = true;
            try
            {
                Class<?> c = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                irisApi = c.getMethod("getInstance").invoke(null);
                irisInUse = c.getMethod("isShaderPackInUse");
            }
            catch (Throwable ignored)
            {
                // Reset here too, so irisInUse is never invoked while still unset.
                irisApi = null;
            }
        }
        if (irisApi == null)
        {
            return false;
        }
        try
        {
            return (Boolean) irisInUse.invoke(irisApi);
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /** True while the shader pack renders a shadow pass. */
    public static boolean shadowPass()
    {
        if (!shaders())
        {
            return false;
        }
        try
        {
            if (irisShadow == null)
            {
                // Found lazily on the runtime class of the API instance.
                irisShadow = irisApi.getClass().getMethod("isRenderingShadowPass");
            }
            return (Boolean) irisShadow.invoke(irisApi);
        }
        catch (Throwable t)
        {
            return false;
        }
    }
}
