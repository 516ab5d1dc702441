/* Stand-in for Glide's SizeReadyCallback (shrunk name f.b.g): a small working replacement. */
package com.bumptech.glide.f.b;

/**
 * Told the size a target wants once it is known.
 */
public interface g {
    void a(int width, int height);
}
