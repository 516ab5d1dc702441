/*
 * Writes the palette held by a resource with Java serialization, wrapped in a SerializedPalette,
 * whose custom writeObject stores it. The format matches what PaletteStreamDecoder reads.
 */
package com.mivorio.dev335074.app372076;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.f {
    @Override
    public final String a() {
        return PaletteStreamEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object obj, OutputStream outputStream) {
        return encodeStream((com.bumptech.glide.load.b.l) obj, outputStream);
    }

    private static boolean encodeStream(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream outputStream) {
        // Wrapping happens outside the try, so a problem getting the palette is thrown rather than
        // turned into false.
        SerializedPalette palette = new SerializedPalette(resource.a());
        try {
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(palette);
            // Flushing pushes the buffered object bytes into outputStream; the stream is left
            // open.
            objectOutputStream.flush();
            return true;
        } catch (IOException e) {
            // Write failures are reported only as a false result; the exception is dropped.
            return false;
        }
    }
}
