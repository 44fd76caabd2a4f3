package ignis.flameblade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_5819;
import net.minecraft.class_777;

import org.joml.Vector3f;

/**
 * Derives, per sword model, a blade axis — a start point just past the guard and the tip —
 * plus an estimate of the blade width, all in the model's own (untransformed) space.
 */
public final class BladeAxis
{
    public final Vector3f guard, tip;
    /** median transverse radius of the blade bins, clamped to [0.015, 0.2]. */
    public final float width;
    /** blade extent along axis, guard->tip. */
    final float bladeLen;
    /** raw guard position on the axis line — for point-along projection. */
    final Vector3f guardRaw;
    /** unit direction guard->tip. */
    final Vector3f dir;

    private BladeAxis(Vector3f guard, Vector3f tip, float width, Vector3f guardRaw)
    {
        this.guard = guard;
        this.tip = tip;
        this.width = width;
        // FLAT passes null, so the axis then anchors at the start point itself.
        this.guardRaw = guardRaw != null ? guardRaw : new Vector3f(guard);
        this.dir = new Vector3f(tip).sub(this.guardRaw);
        // Floored so a coincident guard and tip never give a zero length for the 7% threshold.
        this.bladeLen = Math.max(1e-4f, dir.length());
        this.dir.normalize();
    }

    /** True when the quad's centroid, projected onto the axis, lies more than ~7% of the
     *  blade length past the guard, i.e. on the blade rather than at or behind the guard. */
    public boolean isBladeQuad(class_777 q)
    {
        int[] v = q.method_3357();
        // Assumes four vertices per quad, each starting with x, y, z stored as float bits.
        int stride = v.length / 4;
        float cx = 0, cy = 0, cz = 0;
        for (int k = 0; k < 4; k++)
        {
            int o = k * stride;
            cx += Float.intBitsToFloat(v[o]);
            cy += Float.intBitsToFloat(v[o + 1]);
            cz += Float.intBitsToFloat(v[o + 2]);
        }
        cx /= 4; cy /= 4; cz /= 4;
        float s = (cx - guardRaw.x) * dir.x + (cy - guardRaw.y) * dir.y + (cz - guardRaw.z) * dir.z;
        // Measured from the guard slab (guardRaw), not from the start point set 6% further along.
        return s > bladeLen * 0.07f;   // centroid past ~7% along the blade
    }

    /**
     * Weak keys, so an entry goes away once its model is no longer referenced elsewhere.
     */
    private static final Map<class_1087, BladeAxis> CACHE = new WeakHashMap<>();
    /**
     * Fallback diagonal in the z = 0.5 plane, from (0.16, 0.16) to (0.97, 0.97).
     */
    private static final BladeAxis FLAT = new BladeAxis(
        new Vector3f(0.16f, 0.16f, 0.5f), new Vector3f(0.97f, 0.97f, 0.5f), 0.04f, null);

    public static BladeAxis of(class_1087 model)
    {
        return CACHE.computeIfAbsent(model, BladeAxis::compute);
    }

    private static BladeAxis compute(class_1087 model)
    {
        // Model-space blade centerline: the blade is the long axis of the element cloud.
        List<float[]> pts = new ArrayList<>();
        // A constant seed, so every compute passes the model the same random source.
        var rnd = class_5819.method_43049(42L);
        // A failure keeps whatever points were gathered; too few of them leads to FLAT below.
        try
        {
            for (class_2350 dir : class_2350.values())
            {
                collect(model.method_4707(null, dir, rnd), pts);
            }
            // The null direction adds the quads not tied to any face.
            collect(model.method_4707(null, null, rnd), pts);
        }
        catch (Throwable ignored)
        {
        }
        // Under 8 points, fewer than two quads, the axis is not worth estimating.
        if (pts.size() < 8)
        {
            return FLAT;
        }
        double mx = 0, my = 0, mz = 0;
        for (float[] p : pts)
        {
            mx += p[0];
            my += p[1];
            mz += p[2];
        }
        int n = pts.size();
        mx /= n;
        my /= n;
        mz /= n;
        double xx = 0, xy = 0, xz = 0, yy = 0, yz = 0, zz = 0;
        for (float[] p : pts)
        {
            double dx = p[0] - mx;
            double dy = p[1] - my;
            double dz = p[2] - mz;
            xx += dx * dx;
            xy += dx * dy;
            xz += dx * dz;
            yy += dy * dy;
            yz += dy * dz;
            zz += dz * dz;
        }
        // power iteration for the principal axis of the covariance matrix
        double ax = 1, ay = 1, az = 0.3;
        for (int it = 0; it < 40; it++)
        {
            double nx = xx * ax + xy * ay + xz * az;
            double ny = xy * ax + yy * ay + yz * az;
            double nz = xz * ax + yz * ay + zz * az;
            double l = Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (l < 1e-12)
            {
                break;
            }
            ax = nx / l;
            ay = ny / l;
            az = nz / l;
        }
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        double[] proj = new double[n];
        for (int i = 0; i < n; i++)
        {
            float[] p = pts.get(i);
            proj[i] = (p[0] - mx) * ax + (p[1] - my) * ay + (p[2] - mz) * az;
            min = Math.min(min, proj[i]);
            max = Math.max(max, proj[i]);
        }
        // A cloud shorter than 0.2 along its main axis is treated as flat.
        if (max - min < 0.2)
        {
            return FLAT;
        }
        // per-bin maximum transverse radius: guard = the widest bin.
        int bins = 20;
        double[] spread = new double[bins];
        for (int i = 0; i < n; i++)
        {
            float[] p = pts.get(i);
            double t = proj[i];
            double px = p[0] - mx - ax * t, py = p[1] - my - ay * t, pz = p[2] - mz - az * t;
            double r = Math.sqrt(px * px + py * py + pz * pz);
            // Clamped so t == max lands in bin 19 rather than 20; with range [0, 1], t = 0.5 goes
            // to bin 10.
            int b = (int) Math.min(bins - 1, Math.max(0, (t - min) / (max - min) * bins));
            spread[b] = Math.max(spread[b], r);
        }
        // On ties the lowest bin wins.
        int guardBin = 0;
        for (int b = 1; b < bins; b++)
        {
            if (spread[b] > spread[guardBin])
            {
                guardBin = b;
            }
        }
        // Bin centre; for range [-0.5, 0.5] and guardBin 3, guardT = -0.5 + 3.5/20 = -0.325.
        double guardT = min + (guardBin + 0.5) / bins * (max - min);
        // The tip is whichever end lies farther from the guard; equal distances pick max.
        double tipT = max - guardT >= guardT - min ? max : min;
        // centerline: start just past the guard
        double startT = guardT + (tipT - guardT) * 0.06;
        Vector3f guard = new Vector3f((float) (mx + ax * startT), (float) (my + ay * startT), (float) (mz + az * startT));
        Vector3f tip = new Vector3f((float) (mx + ax * tipT), (float) (my + ay * tipT), (float) (mz + az * tipT));
        // blade width: median of the bin radii more than 20% of the way from guard to tip
        List<Double> widths = new ArrayList<>();
        for (int b = 0; b < bins; b++)
        {
            double center = min + (b + 0.5) / bins * (max - min);
            // The test flips when the tip lies on the min side of the guard.
            boolean onBlade = tipT > guardT ? center > guardT + (tipT - guardT) * 0.2 : center < guardT - (guardT - tipT) * 0.2;
            if (onBlade && spread[b] > 0)
            {
                widths.add(spread[b]);
            }
        }
        widths.sort(Double::compare);
        // For an even count this takes the upper of the two middle values.
        float width = widths.isEmpty() ? 0.04f : (float) Math.max(0.015, Math.min(0.2, widths.get(widths.size() / 2)));
        // axis line anchors at the guard slab
        Vector3f guardRaw = new Vector3f((float) (mx + ax * guardT), (float) (my + ay * guardT), (float) (mz + az * guardT));
        return new BladeAxis(guard, tip, width, guardRaw);
    }

    private static void collect(List<class_777> quads, List<float[]> out)
    {
        // A null list adds nothing.
        if (quads == null)
        {
            return;
        }
        for (var q : quads)
        {
            int[] v = q.method_3357();
            int stride = v.length / 4;
            for (int k = 0; k < 4; k++)
            {
                int o = k * stride;
                out.add(new float[]{Float.intBitsToFloat(v[o]), Float.intBitsToFloat(v[o + 1]), Float.intBitsToFloat(v[o + 2])});
            }
        }
    }
}
