/*
 * Boots the mod through GameHost.start and prints what it left behind, in a fixed order: each
 * registered texture's size, samples from the two flame textures, the ready flag, two decoded
 * hello packets, the sword model's blade axis and a summary of several rendered frames. The frames
 * run in sequence on shared static state. The two shader flags are set one after the other and
 * never cleared, so the shadow-pass frame still has shaderPackInUse set, and any frame added after
 * it would see both flags.
 */
package host;

import java.util.Arrays;
import java.util.Map;

import ignis.flameblade.BladeAxis;
import ignis.flameblade.FlameBladeClient;
import ignis.flameblade.HelloPayload;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_777;
import net.minecraft.class_811;
import org.joml.Vector3f;

/** Starts the mod in the stand-in client, renders a few frames and prints what the mod computed. */
public final class Main
{
    public static void main(String[] args) throws Exception
    {
        class_310 client = GameHost.start();
        for (Map.Entry<class_2960, class_1044> texture : client.method_1531().textures.entrySet())
        {
            class_1011 image = ((class_1043) texture.getValue()).image;
            System.out.println("texture " + texture.getKey() + ": " + image.width + "x" + image.height);
        }
        class_1011 soft = GameHost.image(FlameBladeClient.FLAME_TEX);
        // The textures are 64 by 64, so (32, 32) is the centre and (0, 32) is the middle of the
        // left border.
        System.out.println("flame_soft alpha: centre " + GameHost.alpha(soft, 32, 32) + ", border "
            + GameHost.alpha(soft, 0, 32));
        class_1011 veil = GameHost.image(FlameBladeClient.VEIL_TEX);
        // The index is y * width + x, here 32 * 64 + 32 = 2080. Masking with 0xFFFFFF drops the
        // top byte, which GameHost.alpha reads as alpha, so only the colour is printed.
        System.out.printf("flame_veil centre: colour #%06x, alpha %d%n", veil.pixels[32 * 64 + 32] & 0xFFFFFF,
            GameHost.alpha(veil, 32, 32));
        System.out.println("ready: " + FlameBladeClient.ready);
        // The second packet is empty, so the output shows that a zero-length payload still
        // decodes.
        for (byte[] sent : new byte[][] {{1, 2, 3, 4}, {}})
        {
            byte[] received = ((HelloPayload) GameHost.deliver(sent)).data();
            System.out.println("hello packet: " + received.length + " bytes received " + Arrays.toString(received));
        }
        BladeAxis axis = BladeAxis.of(GameHost.SWORD);
        int quads = 0, blade = 0;
        // copyOf pads the six faces with a null seventh entry, so the loop also collects the quads
        // the sword lists under null (the blade's). That gives 6 + 6 + 6 = 18 quads in all.
        for (class_2350 face : Arrays.copyOf(class_2350.values(), 7))
        {
            for (class_777 quad : GameHost.SWORD.method_4707(null, face, null))
            {
                quads++;
                blade += axis.isBladeQuad(quad) ? 1 : 0;
            }
        }
        System.out.printf("sword: %d quads, %d on the blade; blade axis guard %s, tip %s, width %.3f%n", quads, blade,
            text(axis.guard), text(axis.tip), axis.width);
        // The same frame is rendered three times, so any state carried from one frame to the next
        // would show up as differing counts.
        for (int i = 1; i <= 3; i++)
        {
            print("frame " + i + ", flagged sword", GameHost.frame(GameHost.FLAGGED, class_811.field_4322));
        }
        print("plain sword", GameHost.frame(GameHost.PLAIN, class_811.field_4322));
        print("flagged sword, GUI mode in place of first person",
            GameHost.frame(GameHost.FLAGGED, class_811.field_4317));
        IrisApi iris = IrisApi.getInstance();
        // Sets the IrisApi instance's fields directly, so every frame after this one sees a shader
        // pack.
        iris.shaderPackInUse = true;
        print("shader pack in use, flagged sword", GameHost.frame(GameHost.FLAGGED, class_811.field_4322));
        iris.renderingShadowPass = true;
        print("shader pack's shadow pass, flagged sword", GameHost.frame(GameHost.FLAGGED, class_811.field_4322));
    }

    private static String text(Vector3f v)
    {
        return String.format("(%.3f, %.3f, %.3f)", v.x, v.y, v.z);
    }

    private static void print(String title, GameHost.Frame frame)
    {
        System.out.println(title + ":");
        // The two colours tell plain item quads (white) apart from shell quads. GameHost.quads
        // divides a vertex count by four.
        System.out.printf("  first person: vanilla %s; item quads %d, shell quads %d, flame vertices %d%n",
            frame.handVanilla() ? "drew" : "cancelled", GameHost.quads(frame.hand(), 255, 255, 255),
            GameHost.quads(frame.hand(), 196, 132, 255), GameHost.flame(frame.hand()));
        System.out.printf("  third person: vanilla %s; item quads %d, shell quads %d; flames queued %d, "
            + "with the holder %b%n",
            frame.worldVanilla() ? "drew" : "cancelled", GameHost.quads(frame.world(), 255, 255, 255),
            GameHost.quads(frame.world(), 196, 132, 255), frame.queued().size(),
            frame.queued().contains(GameHost.HOLDER));
        System.out.printf("  flame vertices in the client's entity buffers: %d before the world-render events, "
            + "%d after AFTER_ENTITIES, %d after LAST; batches drawn %d%n", frame.flameBefore(),
            frame.flameAfterEntities(), frame.flameAtLast(), frame.draws());
    }
}
