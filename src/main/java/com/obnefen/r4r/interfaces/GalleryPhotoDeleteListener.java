/*
 * Callbacks for a gallery photo's checkbox change or deletion.
 */
package com.obnefen.r4r.interfaces;

public interface GalleryPhotoDeleteListener {
    public void checkBoxChange(int position, boolean checked);
    public void itemDeleted(int position);
}
