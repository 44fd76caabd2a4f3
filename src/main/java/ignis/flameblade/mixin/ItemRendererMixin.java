/*
 * Replaces the hand-mode rendering of burning items: the HEAD hook on the model-taking renderItem
 * re-emits the item's quads, adds a translucent purple shell over blade quads, then draws or
 * queues a flame and cancels the vanilla render. The entity-taking renderItem hooks bracket each
 * call by storing the entity in a static field, which the queue call reads. If that field is not
 * set when the model hook runs, the flame is queued with a null holder.
 */
package ignis.flameblade.mixin;

import java.util.ArrayList;
import java.util.List;

import ignis.flameblade.BladeAxis;
import ignis.flameblade.FlameBladeClient;
import ignis.flameblade.FlameRenderer;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4696;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Draws burning items with a glowing blade shell and flame. The entity-aware
// renderItem overload records the holding entity so queued flames can be
// attributed to it.
@Mixin(class_918.class)
public abstract class ItemRendererMixin {

    /**
     * Runs before the entity-taking overload's body, so any model render reached from inside it
     * sees this entity as the holder.
     */
    @Inject(method = "renderItem(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/item/ItemStack;Lnet/minecraft/client/render/model/json/ModelTransformationMode;ZLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/world/World;III)V",
            at = @At("HEAD"))
    private void votiveflame$holderStart(class_1309 entity, class_1799 stack,
            class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vcp, class_1937 world, int light, int overlay, int seed,
            CallbackInfo ci) {
        votiveflame$holder = entity;
    }

    /**
     * Clears the holder on return so a later render not reached through this overload does not
     * pick up a stale entity.
     */
    @Inject(method = "renderItem(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/item/ItemStack;Lnet/minecraft/client/render/model/json/ModelTransformationMode;ZLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/world/World;III)V",
            at = @At("RETURN"))
    private void votiveflame$holderEnd(class_1309 entity, class_1799 stack,
            class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vcp, class_1937 world, int light, int overlay, int seed,
            CallbackInfo ci) {
        votiveflame$holder = null;
    }

    /**
     * Used only to look up the white-concrete sprite in the block atlas for the shell's UVs.
     */
    private static final class_2960 WHITE =
            class_2960.method_60656("block/white_concrete");

    /**
     * Static and shared by all calls; the hooks on the entity-taking overload set it and clear it.
     */
    private static class_1309 votiveflame$holder;

    @Inject(
            method = "renderItem(Lnet/minecraft/item/ItemStack;Lnet/minecraft/client/render/model/json/ModelTransformationMode;ZLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;IILnet/minecraft/client/render/model/BakedModel;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void votiveflame$burningItem(
            class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vcp, int light, int overlay, class_1087 model, CallbackInfo ci) {
        // Returning without cancelling leaves the vanilla path to draw empty stacks, non-hand
        // modes, items that are not burning, and models for which the flag check is true.
        if (stack.method_7960() || !FlameRenderer.handMode(mode) || !FlameRenderer.burning(stack)
                || model.method_4713()) return;
        // Nothing custom in the shadow pass; the vanilla path renders the item.
        if (FlameBladeClient.shadowPass()) return;
        {
            // The pose entry opened here is closed in the finally block, whether drawing succeeds
            // or throws.
            matrices.method_22903();
            try {
            // Re-emit the item's own quads in the held pose.
            model.method_4709().method_3503(mode).method_23075(leftHanded, matrices);
            // Applied after the transformation, so the re-emitted quads and the shell share the
            // same shifted origin.
            matrices.method_46416(-0.5f, -0.5f, -0.5f);

            // Only blade quads get the glowing shell.
            BladeAxis axis = BladeAxis.of(model);

            class_1921 entityLayer = class_4696
                    .method_23678(stack, true);
            class_4588 ec = class_918
                    .method_29711(vcp, entityLayer, true, stack.method_7958());
            class_4587.class_4665 pe = matrices.method_23760();
            List<class_777> quads = new ArrayList<>();
            class_5819 r = class_5819.method_43047();
            // Collects the quads for each of the six directions plus the quads with no direction.
            for (class_2350 dir : class_2350.values()) {
                // Reseeding before every query gives each one the same random sequence, so the
                // quad set is stable from frame to frame.
                r.method_43052(42L);
                quads.addAll(model.method_4707(null, dir, r));
            }
            r.method_43052(42L);
            quads.addAll(model.method_4707(null, null, r));
            for (class_777 q : quads) {
                ec.method_22919(pe, q, 1f, 1f, 1f, 1f, light, overlay);
            }
            // Shell: blade quads pushed out along their face normal, drawn with the
            // centre of the white-concrete sprite so the vertex colour shows as-is,
            // at full brightness.
            class_1058 whiteS = class_310.method_1551()
                    .method_1554().method_24153(class_1059.field_5275).method_4608(WHITE);
            // Midpoint of the sprite's U and V ranges, so every shell vertex samples the middle of
            // one white texel area.
            float mu = (whiteS.method_4594() + whiteS.method_4577()) * 0.5f;
            float mv = (whiteS.method_4593() + whiteS.method_4575()) * 0.5f;
            // The clock value wraps every 1,000,000 units and is divided by 1000, so t stays below
            // 1000 and keeps float precision for the sine phases.
            float t = (class_156.method_658() % 1_000_000) / 1000f;
            Matrix4f vpose = pe.method_23761();
            // Purple tint whose alpha pulses per quad.
            int qi = 0;
            for (class_777 q : quads) {
                if (!axis.isBladeQuad(q)) continue;
                // Counts only blade quads, giving each one its own phase offset so the pulse
                // varies across the blade.
                qi++;
                class_2382 n = q.method_3358().method_10163();
                float off = 0.012f;   // thin coat
                float wobble = (float) (Math.sin((t * 6.1) + qi * 1.3)
                        * 0.5 + Math.sin((t * 10.7) + qi * 0.7) * 0.5);
                // The average of two sines lies in [-1, 1], so the factor spans 0.74 to 0.98 and
                // alpha spans 189 to 250; a wobble of 0 gives round(219.3) = 219.
                int alpha = Math.max(0, Math.min(255, Math.round(255f * (0.86f + 0.12f * wobble))));
                int[] vd = q.method_3357();
                // Each of the four corners takes vd.length/4 ints; a 32-int array gives step 8,
                // with corners starting at 0, 8, 16 and 24.
                int step = vd.length / 4;
                for (int c = 0; c < 4; c++) {
                    int b = c * step;
                    // The first three ints of a corner are the x, y and z float bits; an up-facing
                    // quad with normal (0, 1, 0) moves only y, by 0.012.
                    float x = Float.intBitsToFloat(vd[b])     + n.method_10263() * off;
                    float y = Float.intBitsToFloat(vd[b + 1]) + n.method_10264() * off;
                    float z = Float.intBitsToFloat(vd[b + 2]) + n.method_10260() * off;
                    ec.method_22918(vpose, x, y, z)
                            .method_1336(196, 132, 255, alpha)
                            .method_22913(mu, mv)
                            .method_22922(class_4608.field_21444)
                            .method_60803(15728880)
                            .method_60831(pe, n.method_10263(), n.method_10264(), n.method_10260());
                }
            }

            // First person draws the flame right away; other modes queue it
            // together with the holding entity.
            boolean firstPerson = mode == class_811.field_4322
                    || mode == class_811.field_4321;
            if (firstPerson) {
                FlameRenderer.render(mode, matrices, vcp, model);
            } else {
                FlameRenderer.enqueue(mode, matrices, model, votiveflame$holder);
            }
            // Reached only if every step above finished; cancelling stops the vanilla path from
            // drawing the item a second time.
            ci.cancel();
            } catch (Throwable e) {
                // On any failure the callback stays uncancelled, so the vanilla path still renders
                // the item, and the pose is still closed.
                return;
            } finally {
                matrices.method_22909();
            }
            return;
        }
    }
}
