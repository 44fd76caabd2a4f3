/*
 * Builds a flickering flame along the guard-to-tip axis of an item model out of textured quads,
 * either straight away through render() or deferred: enqueue() copies the current pose into a
 * static queue, and flush() rebuilds a pose from each copy, picks an up direction with
 * worldUpFor() and renders into the client's shared buffer source. render() derives an up, side
 * and depth basis from the pose and the blade axis, then emits ribbons, core crosses, embers and
 * sparks whose counts shrink with distance. Colours come from ramp() over RAMP, and quad() reads
 * the static bias field, which render() changes around its core pass.
 */
package ignis.flameblade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_811;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders a procedural flame effect (ribbons, core crosses, embers and sparks) around the blade
 * of an item model.
 *
 * Renders can be recorded as snapshots of their pose with enqueue() and are replayed into the
 * client's main buffer source by flush().
 */
public final class FlameRenderer {
  private FlameRenderer() {}

  /**
   * Each row is a temperature stop followed by red, green and blue in 0..1; stops must rise
   * strictly from 0 to 1 because ramp() divides by the gap between neighbouring stops.
   */
  private static final float[][] RAMP = {
    {0.00f, 0.96f, 0.88f, 1.00f},
    {0.10f, 0.82f, 0.63f, 1.00f},
    {0.28f, 0.63f, 0.31f, 0.98f},
    {0.52f, 0.45f, 0.12f, 0.86f},
    {0.78f, 0.24f, 0.02f, 0.49f},
    {1.00f, 0.08f, 0.00f, 0.16f}
  };

  /**
   * Key that burning() looks for inside a nested compound of the stack's data component.
   */
  private static final String FLAG = "votivemagicskills:flameblade";

  /**
   * One-entry cache for burning(): when the same data object is seen again, compared by identity,
   * the stored answer is returned without reading its compound.
   */
  private static class_9279 lastData;
  private static boolean lastResult;

  // captured transform for the deferred flush
  private record Pending(class_811 mode, Matrix4f pos, Matrix3f nrm, class_1087 model, class_1297 holder) {}
  /**
   * Filled by enqueue() and emptied by flush() or clearQueue(), so it holds at most 64 entries
   * between flushes.
   */
  private static final List<Pending> QUEUE = new ArrayList<>();

  /** Record a render; built for real during flush(). */
  public static void enqueue(class_811 mode, class_4587 ps, class_1087 model, class_1297 holder) {
    // Past 64 pending entries new renders are dropped silently instead of growing the list without
    // limit.
    if (QUEUE.size() >= 64) return; // runaway guard
    class_4587.class_4665 last = ps.method_23760();
    // The matrices are copied so later changes to the caller's pose stack do not alter the
    // recorded transform; model and holder are kept by reference.
    QUEUE.add(new Pending(mode, new Matrix4f(last.method_23761()), new Matrix3f(last.method_23762()), model, holder));
  }

  public static void clearQueue() {
    QUEUE.clear();
  }

  /**
   * Up direction for a queued instance: world up expressed in view space when the captured
   * translation lies nearer the holder's view-space position, otherwise plain +Y.
   */
  private static Vector3f worldUpFor(Pending p) {
    class_310 mc = class_310.method_1551();
    class_4184 cam = mc.field_1773.method_19418();
    // For a unit quaternion the conjugate is the inverse, so this rotation carries world +Y into
    // the camera's frame.
    Quaternionf inv = new Quaternionf(cam.method_23767()).conjugate();
    Vector3f worldUp = inv.transform(new Vector3f(0, 1, 0));
    if (p.holder() == null) return worldUp;

    float tickDelta = mc.method_60646().method_60637(true);
    // Holder position interpolated by the partial tick, raised by half its height, then made
    // relative to the camera.
    class_243 offset = p.holder().method_30950(tickDelta).method_1031(0, p.holder().method_17682() * 0.5, 0).method_1020(cam.method_19326());
    Vector3f f = new Vector3f((float) offset.field_1352, (float) offset.field_1351, (float) offset.field_1350);
    Vector3f lf = inv.transform(new Vector3f(f));
    Vector3f pos = p.pos().getTranslation(new Vector3f());
    // The captured translation is compared with the offset both unrotated and rotated; when it
    // lies closer to the unrotated one, plain +Y is returned instead of the rotated world up.
    if (pos.distance(lf) > pos.distance(f)) return new Vector3f(0, 1, 0);
    return worldUp;
  }

  public static void flush() {
    if (QUEUE.isEmpty()) return;
    var consumers = class_310.method_1551().method_22940().method_23000();
    for (Pending p : QUEUE) {
      class_4587 ps = new class_4587();
      // A fresh pose stack is loaded with the recorded matrices so render() sees the transform as
      // it was at enqueue time.
      ps.method_23760().method_23761().set(p.pos());
      ps.method_23760().method_23762().set(p.nrm());
      // A throwable from one instance is discarded, so the remaining entries still draw and the
      // queue is still cleared.
      try {
        render(p.mode(), ps, consumers, p.model(), worldUpFor(p));
      } catch (Throwable ignored) {}
    }
    QUEUE.clear();
    // Finishes the shared buffer source once, after all queued instances have been emitted.
    consumers.method_22993();
  }

  /**
   * False for null or empty stacks and for stacks without the component; otherwise true only when
   * the nested compound contains FLAG.
   */
  public static boolean burning(class_1799 stack) {
    if (stack == null || stack.method_7960()) return false;
    class_9279 data = stack.method_57824(class_9334.field_49628);
    if (data == null) return false;
    if (data == lastData) return lastResult;
    class_2487 root = data.method_57463();
    boolean r = root.method_10562("PublicBukkitValues").method_10545(FLAG);
    lastData = data;
    lastResult = r;
    return r;
  }

  /**
   * True for exactly four display modes; render() treats two of them, field_4322 and field_4321,
   * as first person.
   */
  public static boolean handMode(class_811 mode) {
    return mode == class_811.field_4322
        || mode == class_811.field_4321
        || mode == class_811.field_4320
        || mode == class_811.field_4323;
  }

  /**
   * Passing null makes third-person renders fall back to local +Y.
   */
  public static void render(class_811 mode, class_4587 ps, class_4597 consumers, class_1087 model) {
    render(mode, ps, consumers, model, null);
  }

  /**
   * Draws the flame around the blade of the given model through the current pose.
   */
  public static void render(class_811 mode, class_4587 ps, class_4597 consumers,
      class_1087 model, Vector3f worldUpOverride) {
    // Nothing is drawn until FlameBladeClient.ready is set.
    if (!FlameBladeClient.ready) return;
    class_4587.class_4665 pose = ps.method_23760();
    Matrix4f pos = pose.method_23761();
    float dist = new Vector3f(pos.m30(), pos.m31(), pos.m32()).length();
    // Distance of the pose origin picks the detail level, for example 10 gives 0.55, so ribbons
    // become max(4, round(6.6)) = 7 and core crosses max(6, round(12.1)) = 12.
    float lod = dist < 8.0f ? 1.0f : dist < 20.0f ? 0.55f : 0.35f;
    boolean firstPerson = mode == class_811.field_4322 || mode == class_811.field_4321;

    Vector3f localUp;
    if (firstPerson) {
      // First-person up follows the camera pitch: at 0 degrees it is (0, 1, 0), at 90 degrees (0,
      // 0, 1).
      float pitch = (float) Math.toRadians(class_310.method_1551()
          .field_1773.method_19418().method_19329());
      localUp = new Vector3f(0, (float) Math.cos(pitch), (float) Math.sin(pitch));
    } else {
      // queued instances bring the up vector from worldUpFor; otherwise local +Y
      localUp = worldUpOverride != null ? worldUpOverride : new Vector3f(0, 1, 0);
    }
    // Inverting the rotation-scale part of the pose carries the up direction from the pose's
    // output space into model space, where the blade geometry is built.
    Matrix3f ninv = new Matrix3f(pos).invert();
    Vector3f up = ninv.transform(new Vector3f(localUp));
    // A degenerate result would make normalize() produce NaN, so +Y is used instead.
    if (up.lengthSquared() < 1e-8f) up.set(0, 1, 0);
    up.normalize();

    BladeAxis axis = BladeAxis.of(model);
    Vector3f guard = new Vector3f(axis.guard);
    Vector3f tip = new Vector3f(axis.tip);
    Vector3f toW = new Vector3f(tip).sub(guard);
    float len = toW.length();
    Vector3f wdir = toW.normalize();
    Vector3f side = new Vector3f(wdir).cross(up);
    // When the blade runs parallel to up the cross product vanishes, so +Z serves as the side
    // direction.
    if (side.lengthSquared() < 1e-6f) side.set(0, 0, 1);
    side.normalize();
    // Third axis of the basis, perpendicular to both blade and side; embers use it to spread
    // sideways.
    Vector3f depth = new Vector3f(wdir).cross(side).normalize();

    // Longer blades get bigger effects, with a floor: a 1.15 blade gives 1.0, a 0.575 blade would
    // give 0.5 but is raised to 0.6.
    float scale = Math.max(0.6f, len / 1.15f);
    float bw = Math.max(0.03f, axis.width);
    // The counter is wrapped at 1,000,000 before dividing by 1000 so time stays small enough for
    // float precision in the sine terms.
    float time = (class_156.method_658() % 1_000_000L) / 1000.0f;
    class_4588 vc = consumers.getBuffer(class_1921.method_23026(FlameBladeClient.FLAME_TEX));

    // double-sided ribbons along the blade
    int ribbonSteps = Math.max(4, Math.round(12 * lod));
    for (int i = 0; i < ribbonSteps; i++) {
      // Cell centres, for 12 steps at 1/24, 3/24 and so on; halfLength of 1.25 cells makes
      // neighbouring ribbons overlap.
      float t = (i + 0.5f) / ribbonSteps;
      float fl = 0.80f + 0.20f * (float) Math.sin(time * 13.0f + i * 1.9f);
      Vector3f center = new Vector3f(wdir).mul(len * t).add(guard);
      float halfLength = len / ribbonSteps * 1.25f;
      float halfWidth = (bw * 3.0f + 0.05f) * (1.0f - 0.30f * t);
      ribbon(vc, pose, pos, center, wdir, side, up, halfLength, halfWidth, 0.22f, fl * 0.95f);
    }
    // hot core crosses along the blade
    int coreSteps = Math.max(6, Math.round(22 * lod));
    for (int i = 0; i < coreSteps; i++) {
      // Spreads crosses from 0.03 to 1.0 of the blade; coreSteps is at least 6, so the divisor is
      // never zero.
      float t = 0.03f + 0.97f * i / (coreSteps - 1);
      float fl = 0.7f + 0.3f * (float) Math.sin(time * 17.0f + i * 2.3f) * (float) Math.sin(time * 7.1f + i);
      Vector3f center = new Vector3f(wdir).mul(len * t).add(guard);
      float halfWidth = (bw * 1.6f + 0.05f) * (1.0f - 0.35f * t);
      // Core crosses are drawn centred with bias 0, and bias returns to 0.4 afterwards so embers
      // and sparks keep their upward offset.
      bias = 0.0f;
      quadCross(vc, pose, pos, center, up, side, halfWidth, halfWidth * 1.2f, 0.06f, fl * 0.60f);
      bias = 0.4f;
    }
    // rising embers; a cloud along the whole blade
    int emberSteps = Math.max(14, Math.round(95 * lod * Math.min(1.6f, scale)));
    for (int i = 0; i < emberSteps; i++) {
      // Hashes of the index alone, so each ember keeps the same speed, phase offset and blade
      // position from frame to frame.
      float h1 = hash(i * 12.9898f), h2 = hash(i * 78.233f), h3 = hash(i * 39.425f);
      float rate = 0.8f + h2 * 0.6f;
      float clock = time * rate + h1;
      // eph is the ember's looping life phase in 0..1; epos places it between 2% and 100% of the
      // blade length.
      float eph = fract(clock), epos = 0.02f + 0.98f * h3;
      float rise = 1.0f - 0.45f * epos;
      float ery = (0.55f + 0.40f * h2) * rise * scale;
      Vector3f ec = new Vector3f(wdir).mul(len * epos).add(guard);
      float ang = (float) (hash(i * 5.71f) * Math.PI * 2.0);
      // Rise direction is up tilted by at most 0.25 towards side and depth, at a fixed angle per
      // ember.
      Vector3f grad = new Vector3f(up).add(new Vector3f(side).mul((float) Math.cos(ang) * 0.25f)).add(new Vector3f(depth).mul((float) Math.sin(ang) * 0.25f)).normalize();
      float drift = (float) (Math.sin(time * 6.3 + i * 1.7) * 0.5 + Math.sin(time * 11.7 + i * 0.9) * 0.3) * 0.035f * eph;
      Vector3f across = new Vector3f(grad).cross(wdir).normalize();
      ec.add(new Vector3f(grad).mul(eph * ery)).add(new Vector3f(across).mul(drift * scale)).add(new Vector3f(wdir).mul((h1 - 0.5f) * 0.03f));
      // Size grows from 0.8 to 1.01 over the first 15% of life, then shrinks to about 0.28 at eph
      // 1.
      float growth = eph < 0.15f ? 0.8f + eph * 1.4f : 1.0f - (eph - 0.15f) * 0.85f;
      float esz = (0.075f + 0.060f * h3) * rise * growth * (0.7f + 0.3f * scale);
      float ebr = (float) Math.pow(1.0f - eph, 1.0) * 1.05f;
      // Temperature equals eph, so an ember moves from the hot end of RAMP to the dark end while
      // its brightness fades to zero and quadCross stops drawing it.
      quadCross(vc, pose, pos, ec, grad, wdir, esz, esz * 2.6f, eph, ebr);
    }
    // small sparks near the tip, skipped at low detail
    if (lod >= 0.5f) for (int i = 0; i < 5; i++) {
      float eph = fract(time * (0.9f + hash(i * 3.3f)) + hash(i * 7.7f));
      Vector3f ec = new Vector3f(wdir).mul(len * (0.75f + 0.25f * hash(i * 5.1f))).add(guard).add(new Vector3f(up).mul(eph * 0.55f * scale)).add(new Vector3f(side).mul((hash(i * 9.2f) - 0.5f) * 0.25f * eph));
      quadCross(vc, pose, pos, ec, up, side, 0.012f, 0.012f, 0.05f + eph * 0.4f, (1.0f - eph) * 1.0f);
    }
  }

  private static void sleeve(class_4588 vc, class_4587.class_4665 pose, Matrix4f matrix, Vector3f c,
      Vector3f wdir, Vector3f side, float pz, float pr, float temp, float br) {
    float[] rgb = ramp(temp, RGB);
    int cr = clamp(rgb[0] * br), cg = clamp(rgb[1] * br), cb = clamp(rgb[2] * br);
    Vector3f depth = new Vector3f(wdir).cross(side).normalize();
    Vector3f[] dirs = {side, new Vector3f(side).negate(), depth, new Vector3f(depth).negate()};
    Vector3f[] sides = {depth, depth, side, side};
    for (int k = 0; k < 4; k++) {
      Vector3f cc = new Vector3f(dirs[k]).mul(pr).add(c);
      quadAlong(vc, pose, matrix, cc, wdir, sides[k], pz, pr * 1.15f, cr, cg, cb);
    }
  }

  /**
   * Two quads share the blade axis, one spanning side and one spanning depth, so the ribbon reads
   * from any angle; nearly dark ribbons are skipped.
   */
  private static void ribbon(class_4588 vc, class_4587.class_4665 pose, Matrix4f matrix, Vector3f c, Vector3f wdir,
      Vector3f side, Vector3f up, float pz, float px, float temp, float br) {
    if (br <= 0.01f) return;
    float[] rgb = ramp(temp, RGB);
    int r = clamp(rgb[0] * br), g = clamp(rgb[1] * br), b = clamp(rgb[2] * br);
    Vector3f rc = new Vector3f(wdir).cross(side).normalize();
    quadAlong(vc, pose, matrix, c, wdir, side, pz, px, r, g, b);
    quadAlong(vc, pose, matrix, c, wdir, rc, pz, px, r, g, b);
  }

  /**
   * Emits eight vertices: the second four repeat the first four in reverse winding so the quad
   * shows from both faces; u runs across xdir, v is 1 at the guard end.
   */
  private static void quadAlong(class_4588 vc, class_4587.class_4665 pose, Matrix4f matrix, Vector3f c, Vector3f wdir,
      Vector3f xdir, float pz, float px, int r, int g, int b) {
    float sx = wdir.x * pz, sy = wdir.y * pz, sz = wdir.z * pz;
    float ux = xdir.x * px, uy = xdir.y * px, uz = xdir.z * px;
    vertex(vc, pose, matrix, c.x - sx - ux, c.y - sy - uy, c.z - sz - uz, r, g, b, 0, 1);
    vertex(vc, pose, matrix, c.x - sx + ux, c.y - sy + uy, c.z - sz + uz, r, g, b, 1, 1);
    vertex(vc, pose, matrix, c.x + sx + ux, c.y + sy + uy, c.z + sz + uz, r, g, b, 1, 0);
    vertex(vc, pose, matrix, c.x + sx - ux, c.y + sy - uy, c.z + sz - uz, r, g, b, 0, 0);
    vertex(vc, pose, matrix, c.x + sx - ux, c.y + sy - uy, c.z + sz - uz, r, g, b, 0, 0);
    vertex(vc, pose, matrix, c.x + sx + ux, c.y + sy + uy, c.z + sz + uz, r, g, b, 1, 0);
    vertex(vc, pose, matrix, c.x - sx + ux, c.y - sy + uy, c.z - sz + uz, r, g, b, 1, 1);
    vertex(vc, pose, matrix, c.x - sx - ux, c.y - sy - uy, c.z - sz - uz, r, g, b, 0, 1);
  }

  // Shifts quad() along its up axis: the bottom edge sits at (1 - bias) and the top edge at
  // (1 + bias) times the half height from the center.
  private static float bias = 0.4f;

  /**
   * Two quads standing on up, one spanning side and one spanning up crossed with side, forming an
   * X seen from above.
   */
  private static void quadCross(class_4588 vc, class_4587.class_4665 pose, Matrix4f matrix, Vector3f c, Vector3f up,
      Vector3f side, float pz, float py, float temp, float br) {
    if (br <= 0.01f) return;
    float[] rgb = ramp(temp, RGB);
    int r = clamp(rgb[0] * br), g = clamp(rgb[1] * br), b = clamp(rgb[2] * br);
    Vector3f rc = new Vector3f(up).cross(side).normalize();
    quad(vc, pose, matrix, c, side, up, pz, py, r, g, b);
    quad(vc, pose, matrix, c, rc, up, pz, py, r, g, b);
  }

  private static void quad(class_4588 vc, class_4587.class_4665 pose, Matrix4f matrix, Vector3f c, Vector3f side,
      Vector3f up, float px, float py, int r, int g, int b) {
    float sx = side.x * px, sy = side.y * px, sz = side.z * px;
    float ux = up.x * py, uy = up.y * py, uz = up.z * py;
    // With bias 0.4 and py 1 the bottom edge sits 0.6 below the centre and the top edge 1.4 above
    // it; bias 0 centres the quad.
    float b0 = 1 - bias, b1 = 1 + bias; // offset the quad toward +up by bias
    float bx = c.x - ux * b0, by = c.y - uy * b0, bz = c.z - uz * b0;
    float tx = c.x + ux * b1, ty = c.y + uy * b1, tz = c.z + uz * b1;
    vertex(vc, pose, matrix, bx - sx, by - sy, bz - sz, r, g, b, 0, 1);
    vertex(vc, pose, matrix, bx + sx, by + sy, bz + sz, r, g, b, 1, 1);
    vertex(vc, pose, matrix, tx + sx, ty + sy, tz + sz, r, g, b, 1, 0);
    vertex(vc, pose, matrix, tx - sx, ty - sy, tz - sz, r, g, b, 0, 0);
    vertex(vc, pose, matrix, tx - sx, ty - sy, tz - sz, r, g, b, 0, 0);
    vertex(vc, pose, matrix, tx + sx, ty + sy, tz + sz, r, g, b, 1, 0);
    vertex(vc, pose, matrix, bx + sx, by + sy, bz + sz, r, g, b, 1, 1);
    vertex(vc, pose, matrix, bx - sx, by - sy, bz - sz, r, g, b, 0, 1);
  }

  private static void vertex(class_4588 vc, class_4587.class_4665 pose, Matrix4f matrix, float x, float y, float z,
      int r, int g, int b, float u, float v) {
    // Every vertex gets the shared alpha, a fixed overlay and light value, and a normal of (0, 1,
    // 0) transformed by the pose.
    vc.method_22918(matrix, x, y, z).method_1336(r, g, b, alpha).method_22913(u, v).method_22922(class_4608.field_21444)
        .method_60803(15728880).method_60831(pose, 0, 1, 0);
  }

  // shared output buffer for ramp(), and the vertex alpha
  private static final float[] RGB = new float[3];
  /**
   * Applied to every vertex; nothing here changes it from 255.
   */
  private static int alpha = 255;

  /**
   * Clamps t to 0..1 and interpolates within its segment: t 0.22 lies between stops 0.10 and 0.28,
   * f = 0.667, red = 0.82 - 0.19 * 0.667 = 0.693; it writes into the shared RGB array, so callers
   * read it before the next call.
   */
  private static float[] ramp(float t, float[] out) {
    t = Math.max(0, Math.min(1, t));
    for (int i = 1; i < RAMP.length; i++) {
      if (t <= RAMP[i][0]) {
        float[] a = RAMP[i - 1], b = RAMP[i];
        float f = (t - a[0]) / (b[0] - a[0]);
        out[0] = a[1] + (b[1] - a[1]) * f;
        out[1] = a[2] + (b[2] - a[2]) * f;
        out[2] = a[3] + (b[3] - a[3]) * f;
        return out;
      }
    }
    float[] last = RAMP[RAMP.length - 1];
    out[0] = last[1];
    out[1] = last[2];
    out[2] = last[3];
    return out;
  }

  private static int clamp(float v) {
    // Scales 0..1 to a byte value and clamps: 0.5 gives round(127.5) = 128, values past 1 give
    // 255.
    return Math.max(0, Math.min(255, Math.round(v * 255)));
  }

  private static float fract(float v) {
    // Uses floor, so negatives also map into 0..1: -0.25 gives 0.75.
    return v - (float) Math.floor(v);
  }

  private static float hash(float x) {
    // Fractional part of a scaled sine, giving a value in 0..1 that is always the same for the
    // same input.
    return fract((float) Math.sin(x) * 43758.547f);
  }
}
