// Stand-in for Minecraft 1.21.1's abstract texture; not the game's code.
package net.minecraft;

public abstract class class_1044
{
}
