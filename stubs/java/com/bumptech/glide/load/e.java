/* Stand-in for Glide's ResourceDecoder (shrunk name load.e): a small working replacement. */
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;

import java.io.IOException;

/**
 * Decodes a source into a resource.
 */
public interface e<T, Z> {
    /** Id of this decoder, part of the cache key. */
    String a();

    l<Z> a(T source, int width, int height) throws IOException;
}
