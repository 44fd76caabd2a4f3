// Stand-in for Fabric Loader's weaving: a Java agent that boots the real Mixin library with the
// mixin configs that fabric.mod.json lists, and passes the game's classes through it as they
// load; not the loader's code.
package loader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent
{
    /** The mod's fabric.mod.json, as the loader reads it for mixin configs and entrypoints. */
    public static JsonObject modJson() throws IOException
    {
        try (Reader in = new InputStreamReader(MixinAgent.class.getResourceAsStream("/fabric.mod.json"),
            StandardCharsets.UTF_8))
        {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception
    {
        MixinBootstrap.init();
        for (JsonElement config : modJson().getAsJsonArray("mixins"))
        {
            Mixins.addConfiguration(config.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer()
        {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                byte[] bytes)
            {
                if (name == null || !name.startsWith("net/minecraft/"))
                {
                    return null;
                }
                try
                {
                    String className = name.replace('/', '.');
                    return HostMixinService.transformer.transformClassBytes(className, className, bytes);
                }
                catch (Throwable t)
                {
                    // The JVM would load the class unwoven after a throw, so the run stops here.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
