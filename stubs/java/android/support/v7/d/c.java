/* Stand-in for the palette library's Target (shrunk name android.support.v7.d.c): a small working replacement. */
package android.support.v7.d;

/**
 * What a palette looks for: saturation and lightness ranges, the weights for scoring a swatch, and
 * whether a swatch picked for it is kept from other targets. Each array is min, target, max; the
 * weights are saturation, lightness, population.
 */
public final class c {
    private static final float TARGET_DARK_LUMA = 0.26f;
    private static final float MAX_DARK_LUMA = 0.45f;
    private static final float MIN_LIGHT_LUMA = 0.55f;
    private static final float TARGET_LIGHT_LUMA = 0.74f;
    private static final float MIN_NORMAL_LUMA = 0.3f;
    private static final float TARGET_NORMAL_LUMA = 0.5f;
    private static final float MAX_NORMAL_LUMA = 0.7f;
    private static final float TARGET_MUTED_SATURATION = 0.3f;
    private static final float MAX_MUTED_SATURATION = 0.4f;
    private static final float TARGET_VIBRANT_SATURATION = 1f;
    private static final float MIN_VIBRANT_SATURATION = 0.35f;
    private static final float WEIGHT_SATURATION = 0.24f;
    private static final float WEIGHT_LUMA = 0.52f;
    private static final float WEIGHT_POPULATION = 0.24f;

    /**
     * The six targets share these arrays, so writing into one target's g, h or i changes the
     * others; the library gives each target its own arrays.
     */
    private static final float[] VIBRANT = {MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f};
    private static final float[] MUTED = {0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION};
    private static final float[] LIGHT = {MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1f};
    private static final float[] NORMAL = {MIN_NORMAL_LUMA, TARGET_NORMAL_LUMA, MAX_NORMAL_LUMA};
    private static final float[] DARK = {0f, TARGET_DARK_LUMA, MAX_DARK_LUMA};
    private static final float[] WEIGHTS = {WEIGHT_SATURATION, WEIGHT_LUMA, WEIGHT_POPULATION};

    /** Light vibrant. */
    public static final c a = new c(VIBRANT, LIGHT, WEIGHTS, true);
    /** Vibrant. */
    public static final c b = new c(VIBRANT, NORMAL, WEIGHTS, true);
    /** Dark vibrant. */
    public static final c c = new c(VIBRANT, DARK, WEIGHTS, true);
    /** Light muted. */
    public static final c d = new c(MUTED, LIGHT, WEIGHTS, true);
    /** Muted. */
    public static final c e = new c(MUTED, NORMAL, WEIGHTS, true);
    /** Dark muted. */
    public static final c f = new c(MUTED, DARK, WEIGHTS, true);

    /** Saturation targets. */
    public final float[] g;
    /** Lightness targets. */
    public final float[] h;
    /** Weights. */
    public final float[] i;
    /** Exclusive. */
    public final boolean j;

    public c(float[] saturation, float[] lightness, float[] weights, boolean exclusive) {
        g = saturation;
        h = lightness;
        i = weights;
        j = exclusive;
    }
}
