/* Stand-in for Glide's Encoder (shrunk name load.f): a small working replacement. */
package com.bumptech.glide.load;

import java.io.OutputStream;

/**
 * Writes data to a stream, answering whether it succeeded.
 */
public interface f<T> {
    /** Id of this encoder, part of the cache key. */
    String a();

    boolean a(T data, OutputStream os);
}
