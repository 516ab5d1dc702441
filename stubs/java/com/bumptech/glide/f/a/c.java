/* Stand-in for Glide's GlideAnimation (shrunk name f.a.c): a small working replacement. */
package com.bumptech.glide.f.a;

/**
 * The animation handed to a target together with a ready resource.
 */
public interface c {
}
