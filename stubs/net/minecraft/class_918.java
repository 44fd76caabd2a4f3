// Stand-in for Minecraft 1.21.1's item renderer, drawing an item's model as the game does, in
// plain form; not the game's code.
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class class_918
{
    /** Each stack's model, as the game would find it from the stack's item. */
    public final Map<class_1799, class_1087> models = new HashMap<>();
    /** Items drawn by this method_23179 itself. */
    public int drawn;

    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
        class_4597 consumers, int light, int overlay, class_1087 model)
    {
        if (stack.method_7960())
        {
            return;
        }
        matrices.method_22903();
        model.method_4709().method_3503(mode).method_23075(leftHanded, matrices);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);
        class_4588 buffer = method_29711(consumers, class_4696.method_23678(stack, true), true, stack.method_7958());
        class_5819 random = class_5819.method_43047();
        // The six faces, then null for the quads tied to no face.
        for (class_2350 face : Arrays.copyOf(class_2350.values(), 7))
        {
            random.method_43052(42L);
            for (class_777 quad : model.method_4707(null, face, random))
            {
                buffer.method_22919(matrices.method_23760(), quad, 1f, 1f, 1f, 1f, light, overlay);
            }
        }
        matrices.method_22909();
        drawn++;
    }

    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
        class_4587 matrices, class_4597 consumers, class_1937 world, int light, int overlay, int seed)
    {
        if (!stack.method_7960())
        {
            method_23179(stack, mode, leftHanded, matrices, consumers, light, overlay, models.get(stack));
        }
    }

    public static class_4588 method_29711(class_4597 consumers, class_1921 layer, boolean solid, boolean glint)
    {
        // Without a glint the layer's own buffer serves.
        return consumers.getBuffer(layer);
    }
}
