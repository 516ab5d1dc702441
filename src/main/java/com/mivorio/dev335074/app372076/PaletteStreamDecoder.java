/*
 * Reads back a palette written by PaletteStreamEncoder: the InputStream is read with Java
 * serialization as a SerializedPalette, and its palette is passed to a new c_2. Width and height
 * are ignored.
 */
package com.mivorio.dev335074.app372076;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteStreamDecoder implements com.bumptech.glide.load.e {
    @Override
    public final String a() {
        // Returns the class's simple name, the same pattern PaletteStreamEncoder uses.
        return PaletteStreamDecoder.class.getSimpleName();
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return decodeStream((InputStream) source);
    }

    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> decodeStream(InputStream inputStream) throws IOException {
        try {
            SerializedPalette palette = (SerializedPalette) new ObjectInputStream(inputStream).readObject();
            return new c_2<>(palette.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }
}
