/*
 * Starts the client through GameHost and checks what the mod's entrypoint set up. One test covers
 * the two registered textures and the ready flag. The other covers the hello receiver, whose
 * decoded payload must keep every byte sent, including an empty packet.
 */
package ignis.flameblade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.class_1011;

class FlameBladeClientTest
{
    @Test
    void clientStartRegistersBothFlameTextures() throws Exception
    {
        // Comparing as ordered lists requires that exactly these two textures are registered, with
        // the soft one first.
        assertEquals(List.of(FlameBladeClient.FLAME_TEX, FlameBladeClient.VEIL_TEX),
            List.copyOf(GameHost.start().method_1531().textures.keySet()));
        class_1011 soft = GameHost.image(FlameBladeClient.FLAME_TEX);
        class_1011 veil = GameHost.image(FlameBladeClient.VEIL_TEX);
        assertEquals(List.of(64, 64, 64, 64), List.of(soft.width, soft.height, veil.width, veil.height));
        assertTrue(FlameBladeClient.ready);
        // The soft envelope is opaque at its centre and clear at its border; the veil is white
        // even there.
        assertTrue(GameHost.alpha(soft, 32, 32) > 250);
        // Pixel 0 is the top-left corner; a whole int of zero there means fully transparent and
        // black.
        assertEquals(0, soft.pixels[0]);
        assertEquals(0xFFFFFF, veil.pixels[0] & 0xFFFFFF);
    }

    @Test
    void helloTakesEveryByteTheServerSent() throws Exception
    {
        GameHost.start();
        // The bytes 0 and -1 check that no value is dropped or treated as an end marker.
        assertArrayEquals(new byte[] {7, 0, -1}, ((HelloPayload) GameHost.deliver(new byte[] {7, 0, -1})).data());
        assertArrayEquals(new byte[0], ((HelloPayload) GameHost.deliver(new byte[0])).data());
    }
}
