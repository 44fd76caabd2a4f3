/*
 * Checks BladeAxis.of on the GameHost sword and on a model too small to measure. For the sword,
 * the guard point must fall around the crossguard, the tip must sit at the blade's end at y 1, and
 * the width must be a fraction of the blade's 0.08 by 0.04 section. The one-quad model must yield
 * the fixed fallback tip.
 */
package ignis.flameblade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_809;

class BladeAxisTest
{
    @Test
    void swordAxisRunsFromItsCrossguardToTheBladeEnd()
    {
        // The crossguard spans y 0.2 to 0.25, the blade ends at y 1 and is 0.08 by 0.04 across.
        BladeAxis axis = BladeAxis.of(GameHost.SWORD);
        assertTrue(axis.guard.y > 0.2f && axis.guard.y < 0.3f, "guard " + axis.guard);
        assertEquals(1f, axis.tip.y, 1e-4f);
        assertTrue(axis.width >= 0.015f && axis.width <= 0.05f, "width " + axis.width);
    }

    @Test
    void modelWithTooFewPointsFallsBackToTheFlatDiagonal()
    {
        class_1087 oneQuad = new class_1087()
        {
            @Override
            public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random)
            {
                // The single quad's 32 ints are all zero, so all four of its vertices decode to
                // the origin: one point with no extent.
                return face == null ? List.of(new class_777(new int[32], class_2350.field_11036)) : List.of();
            }

            @Override
            public boolean method_4713()
            {
                return false;
            }

            @Override
            public class_809 method_4709()
            {
                return new class_809();
            }
        };
        // With no measurable points, the tip falls back to (0.97, 0.97, 0.5), a corner-to-corner
        // diagonal in the item's flat plane.
        assertEquals(new Vector3f(0.97f, 0.97f, 0.5f), BladeAxis.of(oneQuad).tip);
    }
}
