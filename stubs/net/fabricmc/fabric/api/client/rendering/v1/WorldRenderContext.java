// Stand-in for Fabric API's world render context; the mod reads nothing from it. Not Fabric API's code.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext
{
}
