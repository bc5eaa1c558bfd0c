/*
 * LinearLayout that uses a single draw pass to record the largest bitmap width and height the
 * hardware-accelerated canvas accepts, storing them in TextureLimits' static fields for other
 * code. The constructors turn drawing on so that onDraw runs. After the first onDraw, the layout
 * turns drawing back off, so later passes skip it. On API levels below 14, or on a software
 * canvas, nothing is recorded.
 */
package com.mivorio.dev648448.app736251;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH /* 14 */) {
            if (canvas.isHardwareAccelerated()) {
                // Record the largest bitmap size the hardware canvas accepts.
                TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Drawing is turned off after the first pass, whether or not limits were recorded.
        setWillNotDraw(true);
    }
}
