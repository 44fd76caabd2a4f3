// Stand-in for Iris's public API, the three members the mod looks up; the host sets whether a
// shader pack is in use and whether its shadow pass is being drawn. Not Iris's code.
package net.irisshaders.iris.api.v0;

public class IrisApi
{
    private static final IrisApi INSTANCE = new IrisApi();

    public boolean shaderPackInUse, renderingShadowPass;

    public static IrisApi getInstance()
    {
        return INSTANCE;
    }

    public boolean isShaderPackInUse()
    {
        return shaderPackInUse;
    }

    public boolean isRenderingShadowPass()
    {
        return renderingShadowPass;
    }
}
