/* Stand-in for Glide's Key (shrunk name load.c_2): a small working replacement, the cache signature key. */
package com.bumptech.glide.load;

/**
 * Identifies cached data; two keys for the same data are equal.
 */
public interface c_2 {
}
