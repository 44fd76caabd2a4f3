// Stand-in for Minecraft 1.21.1's baked model; not the game's code.
package net.minecraft;

import java.util.List;

public interface class_1087
{
    /** The quads on the given face, or with face null those tied to no face. */
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);

    boolean method_4713();

    class_809 method_4709();
}
