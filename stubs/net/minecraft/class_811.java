// Stand-in for Minecraft 1.21.1's model transformation modes: the four hand modes and GUI;
// not the game's code.
package net.minecraft;

public enum class_811
{
    /** Third person, left hand. */
    field_4323,
    /** Third person, right hand. */
    field_4320,
    /** First person, left hand. */
    field_4321,
    /** First person, right hand. */
    field_4322,
    field_4317
}
