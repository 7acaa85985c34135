/*
 * Callback from the photo index to whatever opens a tapped photo, given that photo's position.
 */
package com.mivorio.dev623845.app707723;

/** Told when a photo of the index is tapped. */
public interface PhotoClickListener {
    void openContentAt(int contentIndex);
}
