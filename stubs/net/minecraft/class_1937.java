// Stand-in for Minecraft 1.21.1's world, a parameter type only; not the game's code.
package net.minecraft;

public class class_1937
{
}
