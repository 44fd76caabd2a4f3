package host;

import java.util.Arrays;
import java.util.Map;

import ignis.flameblade.FlameBladeClient;
import ignis.flameblade.HelloPayload;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Starts the mod in the stand-in client and prints what it computed. */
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
        System.out.println("flame_soft alpha: centre " + GameHost.alpha(soft, 32, 32) + ", border "
            + GameHost.alpha(soft, 0, 32));
        class_1011 veil = GameHost.image(FlameBladeClient.VEIL_TEX);
        System.out.printf("flame_veil centre: colour #%06x, alpha %d%n", veil.pixels[32 * 64 + 32] & 0xFFFFFF,
            GameHost.alpha(veil, 32, 32));
        System.out.println("ready: " + FlameBladeClient.ready);
        for (byte[] sent : new byte[][] {{1, 2, 3, 4}, {}})
        {
            byte[] received = ((HelloPayload) GameHost.deliver(sent)).data();
            System.out.println("hello packet: " + received.length + " bytes received " + Arrays.toString(received));
        }
    }
}
