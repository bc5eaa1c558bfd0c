/*
 * Carries the view and asset path for one ImageLoader request and applies the result on the main
 * thread.
 */
package com.mivorio.dev648448.app736251;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where a loaded image goes. Cells are recycled, so the drawable is set only while the view is
 * still tagged with this path.
 */
public final class ImageLoadTarget {

    final ImageView view;
    private final String path;

    public ImageLoadTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * Clearing the tag afterwards makes a repeated delivery for the same path a no-op.
     */
    void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
