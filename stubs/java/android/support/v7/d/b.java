/* Stand-in for the palette library's Palette (shrunk name android.support.v7.d.b): a small working replacement. */
package android.support.v7.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The swatch colour found for each target, looked up by the target object itself.
 */
public final class b {
    private final Map<c, Integer> colors;

    public b(Map<c, Integer> colorsByTarget) {
        colors = colorsByTarget;
    }

    public List<c> getTargets() {
        return new ArrayList<>(colors.keySet());
    }

    /** The colour of the swatch for target, or defaultColor when there is none. */
    public int getColorForTarget(c target, int defaultColor) {
        Integer color = colors.get(target);
        return color != null ? color : defaultColor;
    }
}
