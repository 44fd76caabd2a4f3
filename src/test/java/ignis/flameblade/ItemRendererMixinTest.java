/*
 * Drives the woven item renderer through GameHost.frame and checks when the mixin takes over. A
 * flagged sword in first person must cancel vanilla drawing, emit the item, the blade shell and
 * the flame; the plain sword, GUI mode and the shader shadow pass must leave vanilla drawing
 * alone. In third person the flame is queued with its holder and flushed into the client's entity
 * buffers once: at LAST normally, at AFTER_ENTITIES with a shader pack. START empties any leftover
 * queue.
 */
package ignis.flameblade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.GameHost;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_4597;
import net.minecraft.class_811;

class ItemRendererMixinTest
{
    @BeforeAll
    static void start() throws Exception
    {
        GameHost.start();
    }

    @Test
    void flaggedItemInFirstPersonGetsShellOnItsBladeAndFlame() throws Exception
    {
        GameHost.Frame flagged = GameHost.frame(GameHost.FLAGGED, class_811.field_4322);
        assertFalse(flagged.handVanilla());
        // Eighteen is six faces for each of the three boxes: handle, crossguard and blade.
        assertEquals(18, GameHost.quads(flagged.hand(), 255, 255, 255));
        // The blade box's faces past the crossguard: all but its bottom.
        assertEquals(5, GameHost.quads(flagged.hand(), 196, 132, 255));
        assertTrue(GameHost.flame(flagged.hand()) > 0);
        // A stack without the flag and a flagged stack in GUI mode should both reach the
        // renderer's own body unchanged.
        for (GameHost.Frame vanilla : List.of(GameHost.frame(GameHost.PLAIN, class_811.field_4322),
            GameHost.frame(GameHost.FLAGGED, class_811.field_4317)))
        {
            assertTrue(vanilla.handVanilla());
            assertEquals(0, GameHost.quads(vanilla.hand(), 196, 132, 255) + GameHost.flame(vanilla.hand()));
        }
    }

    @Test
    void thirdPersonFlameIsQueuedWithItsHolderAndFlushedAtLast() throws Exception
    {
        GameHost.Frame frame = GameHost.frame(GameHost.FLAGGED, class_811.field_4322);
        assertEquals(List.of(GameHost.HOLDER), frame.queued());
        // Without a shader pack nothing is flushed at AFTER_ENTITIES; all the flame arrives at
        // LAST, in a single batch.
        assertEquals(0, frame.flameAfterEntities());
        assertTrue(frame.flameAtLast() > 0);
        assertEquals(1, frame.draws());
        assertTrue(GameHost.queued().isEmpty());

        // One more flame is queued outside a frame, so the test can show that the START event
        // alone empties the queue, even with a null context.
        GameHost.ITEMS.method_23177(GameHost.HOLDER, GameHost.FLAGGED, class_811.field_4323, true,
            GameHost.pose(0, 0, -4), new class_4597.class_4598(), null, GameHost.LIGHT, 0, 0);
        assertEquals(1, GameHost.queued().size());
        WorldRenderEvents.START.invoker().onRender(null);
        assertTrue(GameHost.queued().isEmpty());
    }

    @Test
    void shaderPackFlushesAfterEntitiesAndLeavesItsShadowPassToVanilla() throws Exception
    {
        IrisApi iris = IrisApi.getInstance();
        iris.shaderPackInUse = true;
        try
        {
            GameHost.Frame pack = GameHost.frame(GameHost.FLAGGED, class_811.field_4322);
            assertTrue(pack.flameAfterEntities() > 0);
            // The count does not grow after LAST, so the queue was flushed exactly once, at
            // AFTER_ENTITIES.
            assertEquals(pack.flameAfterEntities(), pack.flameAtLast());
            assertEquals(1, pack.draws());
            iris.renderingShadowPass = true;
            GameHost.Frame shadow = GameHost.frame(GameHost.FLAGGED, class_811.field_4322);
            assertTrue(shadow.handVanilla());
            assertEquals(0, GameHost.quads(shadow.hand(), 196, 132, 255) + GameHost.flame(shadow.hand()));
        }
        finally
        {
            // Reset in finally because the IrisApi instance is shared by every later frame in this
            // run.
            iris.shaderPackInUse = false;
            iris.renderingShadowPass = false;
        }
    }
}
