/*
 * Carries a palette through Java serialization: an instance only holds the palette, and the custom
 * writeObject and readObject store it as a count followed by key and colour pairs. Keys come from
 * swatchKey, and the static swatchesByKey map, filled once when the class loads with fourteen
 * targets (six from android.support.v7.d.c and eight from ExtraPaletteTargets), turns a key back
 * into the shared target object. Only colours of those fourteen targets survive a round trip.
 */
package com.mivorio.dev335074.app372076;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializedPalette implements Serializable {
    /**
     * Filled only in the static block and never changed afterwards. If two targets yield the same
     * key, the later put replaces the earlier and the reader maps that key to the later one.
     */
    private static final Map<String, android.support.v7.d.c> swatchesByKey = new HashMap<>();

    static {
        swatchesByKey.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchesByKey.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIRST), ExtraPaletteTargets.FIRST);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.SECOND), ExtraPaletteTargets.SECOND);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.THIRD), ExtraPaletteTargets.THIRD);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.FOURTH), ExtraPaletteTargets.FOURTH);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIFTH), ExtraPaletteTargets.FIFTH);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.SIXTH), ExtraPaletteTargets.SIXTH);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.SEVENTH), ExtraPaletteTargets.SEVENTH);
        swatchesByKey.put(swatchKey(ExtraPaletteTargets.EIGHTH), ExtraPaletteTargets.EIGHTH);
    }

    /**
     * Replaced by readObject with a freshly built palette, so a deserialized instance never shares
     * the writer's palette object.
     */
    android.support.v7.d.b palette;

    public SerializedPalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * The palette is not serializable itself: writes the number of targets, then each target's
     * swatchKey with its colour.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<android.support.v7.d.c> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (android.support.v7.d.c target : targets) {
            out.writeUTF(swatchKey(target));
            // The colour written is what getColorForTarget returns for the target with 0 as the
            // second argument; readObject stores it back unchanged, zero included.
            out.writeInt(palette.getColorForTarget(target, 0));
        }
    }

    /**
     * Puts each colour back on the target that swatchesByKey holds for its key, so look-ups by the
     * known target objects find it. Colours of unknown keys are dropped.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        Map<android.support.v7.d.c, Integer> colors = new HashMap<>();
        // The loop runs exactly as many times as the written count; a count of zero or less gives
        // an empty map.
        for (int n = in.readInt(); n > 0; n--) {
            android.support.v7.d.c target = swatchesByKey.get(in.readUTF());
            // The colour is read even for an unknown key, keeping the stream aligned for the next
            // pair. Example: two pairs, one with an unknown key, leave one colour in the map.
            int color = in.readInt();
            if (target != null) {
                colors.put(target, color);
            }
        }
        palette = new android.support.v7.d.b(colors);
    }

    private static String swatchKey(final android.support.v7.d.c swatch) {
        // The key depends only on these field values, so equal values give equal keys across runs.
        // After the first "_" the expression is already a String, so each later '_' char is
        // appended as text rather than added to a number.
        return swatch.j
                + "_"
                + swatch.i[2]
                + '_'
                + swatch.i[1]
                + '_'
                + swatch.h[0]
                + '_'
                + swatch.h[1]
                + '_'
                + swatch.h[2]
                + '_'
                + swatch.i[0]
                + '_'
                + swatch.g[0]
                + '_'
                + swatch.g[1]
                + '_'
                + swatch.g[2];
    }
}
