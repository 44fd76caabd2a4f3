/*
 * Calls FlameRenderer directly on GameHost's sword. It checks the PublicBukkitValues flag test,
 * the 64-entry limit on the static queue, the ready guard, and the level of detail by distance.
 * The queue and FlameBladeClient.ready are static and shared with other test classes, so each test
 * that touches them puts them back as it found them. ribbonsAndSparks tells ribbons from sparks
 * only by the geometry of the quads written.
 */
package ignis.flameblade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

class FlameRendererTest
{
    @BeforeAll
    static void start() throws Exception
    {
        GameHost.start();
    }

    @Test
    void burningNeedsTheFlagUnderPublicBukkitValues()
    {
        // Three steps: no custom data, custom data without PublicBukkitValues, then the flagged
        // stack. Only the last may burn.
        class_1799 bare = new class_1799();
        assertFalse(FlameRenderer.burning(bare));
        bare.components.put(class_9334.field_49628, new class_9279(new class_2487()));
        assertFalse(FlameRenderer.burning(bare));
        assertTrue(FlameRenderer.burning(GameHost.FLAGGED));
    }

    @Test
    void queueKeepsAtMostSixtyFourFlames() throws Exception
    {
        // Cleared first because frames rendered in other tests may have left holders in the shared
        // queue.
        FlameRenderer.clearQueue();
        // Seventy is six past the limit, so the assertion shows the extra entries are dropped
        // rather than kept.
        for (int i = 0; i < 70; i++)
        {
            FlameRenderer.enqueue(class_811.field_4320, GameHost.pose(0, 0, -4), GameHost.SWORD, null);
        }
        assertEquals(64, GameHost.queued().size());
        FlameRenderer.clearQueue();
    }

    @Test
    void noFlameBeforeTheTexturesAreReady()
    {
        FlameBladeClient.ready = false;
        try
        {
            class_4597.class_4598 buffers = new class_4597.class_4598();
            FlameRenderer.render(class_811.field_4320, GameHost.pose(0, 0, -4), buffers, GameHost.SWORD);
            assertTrue(buffers.vertices.isEmpty());
        }
        finally
        {
            // Restored in finally, since every later render test needs the textures marked ready.
            FlameBladeClient.ready = true;
        }
    }

    @Test
    void beyondTwentyUnitsFewerRibbonsAndNoSparks()
    {
        // The distances 5 and 25 sit on either side of the twenty-unit threshold: 12 ribbons near,
        // and 4 ribbons with no sparks far.
        int[] near = ribbonsAndSparks(5), far = ribbonsAndSparks(25);
        assertEquals(12, near[0]);
        assertTrue(near[1] > 0);
        assertEquals(4, far[0]);
        assertEquals(0, far[1]);
    }

    /** Ribbons and spark quads of the sword's flame at the given distance with its blade level:
     *  ribbon quads run along the blade, four to a ribbon, and only sparks are square. */
    private static int[] ribbonsAndSparks(float distance)
    {
        class_4587 pose = GameHost.pose(0, 0, -distance);
        // A quarter turn about z lays the blade, which runs along y in the model, flat along x.
        // Edges along the blade then have no y change.
        pose.method_23760().method_23761().rotateZ((float) Math.PI / 2);
        class_4597.class_4598 buffers = new class_4597.class_4598();
        FlameRenderer.render(class_811.field_4320, pose, buffers, GameHost.SWORD);
        List<class_4597.class_4598.Vertex> v =
            buffers.vertices.get(class_1921.method_23026(FlameBladeClient.FLAME_TEX));
        int ribbonQuads = 0, sparks = 0;
        for (int q = 0; q < v.size(); q += 4)
        {
            // Within each quad of four vertices, v0 to v1 is taken as the edge across and v1 to v2
            // as the edge along.
            Vector3f across = new Vector3f(v.get(q + 1).pos).sub(v.get(q).pos);
            Vector3f along = new Vector3f(v.get(q + 2).pos).sub(v.get(q + 1).pos);
            ribbonQuads += Math.abs(along.y) < 1e-4f ? 1 : 0;
            sparks += Math.abs(across.length() - along.length()) < 1e-4f ? 1 : 0;
        }
        // Each ribbon writes four quads, so 48 ribbon quads count as 12 ribbons.
        return new int[] {ribbonQuads / 4, sparks};
    }
}
