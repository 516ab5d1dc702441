/* Stand-in for Glide's Resource (shrunk name load.b.l): a small working replacement. */
package com.bumptech.glide.load.b;

/**
 * A loaded resource.
 */
public interface l<Z> {
    Z a();
}
