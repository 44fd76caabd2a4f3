// Stand-in for Minecraft 1.21.1's living entity; not the game's code.
package net.minecraft;

public class class_1309 extends class_1297
{
}
