/*
 * Checks a codec and a load target under Robolectric. roundTrip writes a b built from a colour map
 * keyed by c through PaletteStreamEncoder into bytes, then reads them back through
 * PaletteStreamDecoder, so tests compare what goes in with what comes out. Other tests give the
 * encoder a stream that fails, the decoder bytes holding no b, and a PaletteTarget a listener that
 * records what it receives.
 */
package com.mivorio.dev335074.app372076;

import static org.junit.Assert.*;

import android.support.v7.d.b;
import android.support.v7.d.c;
import android.view.View;

import com.bumptech.glide.load.resource.c_2;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteCacheTest {
    /**
     * Fourteen keys, the six c fields and the eight ExtraPaletteTargets, each of which the round
     * trip must keep.
     */
    private static final c[] TARGETS = {c.a, c.b, c.c, c.d, c.e, c.f,
            ExtraPaletteTargets.FIRST, ExtraPaletteTargets.SECOND, ExtraPaletteTargets.THIRD,
            ExtraPaletteTargets.FOURTH, ExtraPaletteTargets.FIFTH, ExtraPaletteTargets.SIXTH,
            ExtraPaletteTargets.SEVENTH, ExtraPaletteTargets.EIGHTH};

    private static b roundTrip(Map<c, Integer> colors) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encoder's a must answer true for a writable stream. The decoder gets
        // Integer.MIN_VALUE for both sizes, and the result's a() is cast back to b.
        assertTrue(new PaletteStreamEncoder().a(new c_2<>(new b(colors)), out));
        return (b) new PaletteStreamDecoder()
                .a(new ByteArrayInputStream(out.toByteArray()), Integer.MIN_VALUE, Integer.MIN_VALUE).a();
    }

    @Test
    public void decodedPaletteGivesEachTargetItsColour() throws IOException {
        Map<c, Integer> colors = new HashMap<>();
        for (int n = 0; n < TARGETS.length; n++) {
            // Example: index 0 gets 0xFF000001 and index 13 gets 0xFF00000E, so every key has a
            // distinct colour and a swap between keys would show.
            colors.put(TARGETS[n], 0xFF000000 | n + 1);
        }
        b decoded = roundTrip(colors);
        for (int n = 0; n < TARGETS.length; n++) {
            // 0 is the fallback passed to the lookup, and no stored colour equals it.
            assertEquals(0xFF000000 | n + 1, decoded.getColorForTarget(TARGETS[n], 0));
        }
    }

    @Test
    public void unknownTargetIsDroppedOnDecode() throws IOException {
        // A c built here is none of the known keys, so decoding is expected to drop it and keep
        // only c.b.
        c unknown = new c(new float[] {0f, 0.6f, 1f}, new float[] {0f, 0.6f, 1f}, new float[] {1f, 0f, 0f}, true);
        Map<c, Integer> colors = new HashMap<>();
        colors.put(c.b, 0xFF112233);
        colors.put(unknown, 0xFF445566);
        b decoded = roundTrip(colors);
        assertEquals(Collections.singletonList(c.b), decoded.getTargets());
        assertEquals(0xFF112233, decoded.getColorForTarget(c.b, 0));
    }

    @Test
    public void encoderAnswersFalseWhenStreamFails() {
        // Every write throws, so the encoder has to catch the failure and answer false.
        OutputStream failing = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        assertFalse(new PaletteStreamEncoder().a(new c_2<>(new b(new HashMap<>())), failing));
    }

    @Test
    public void decoderThrowsIOExceptionWithoutPalette() throws IOException {
        ByteArrayOutputStream other = new ByteArrayOutputStream();
        new ObjectOutputStream(other).writeObject("not a palette");
        // Both an empty array and a serialized String must make the decoder throw IOException
        // instead of returning.
        for (byte[] bytes : new byte[][] {new byte[0], other.toByteArray()}) {
            try {
                new PaletteStreamDecoder().a(new ByteArrayInputStream(bytes), 1, 1);
                fail();
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void targetReportsOriginalSizeOnceAndDeliversPalette() {
        List<b> delivered = new ArrayList<>();
        PaletteTarget target = new PaletteTarget(new PaletteListener() {
            @Override
            public void onPaletteReady(b palette) {
                delivered.add(palette);
            }

            @Override
            public void onPaletteReady(b palette, View view, int variant) {
                // This target must never call the three-argument callback.
                fail();
            }
        });
        List<int[]> sizes = new ArrayList<>();
        // The size callback must fire once, with Integer.MIN_VALUE for both sides.
        target.a((w, h) -> sizes.add(new int[] {w, h}));
        assertEquals(1, sizes.size());
        assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, sizes.get(0));

        b palette = new b(new HashMap<>());
        // The listener must receive the very same object, once.
        target.a((Object) palette, null);
        assertEquals(Collections.singletonList(palette), delivered);

        // A target without a listener must take a result without throwing.
        new PaletteTarget(null).a((Object) palette, null);
    }
}
