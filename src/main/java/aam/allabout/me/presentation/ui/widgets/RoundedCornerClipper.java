/*
 * Clips a host view's drawing to a rounded rectangle. The constructor reads radii from
 * RoundedCornerLayout styled attributes and switches the host to a software layer. updateBounds
 * must run on every size change to rebuild the clip path, and applyClip, called from the host's
 * dispatchDraw, clips the canvas and calls back into host.drawContent to draw the children. A
 * non-negative uniform radius overrides the per-corner radii.
 */
package aam.allabout.me.presentation.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * A helper class to implement a {@link View} that has rounded
 * corners.
 *
 * <p>The idea here is to clip the drawing (in dispatchDraw()) of the host view
 * to the shape of a rounded rectangle - this creates the illusion of the view
 * having rounded corners.</p>
 *
 */
 @Deprecated
public final class RoundedCornerClipper {

    /**
     * Non-null only inside the constructor's try block; readDimension must not be called after
     * that.
     */
    private TypedArray styledAttributes;
    private final RoundedCornerHost host;

    /**
     * Without attributes this stays 0, so updateBounds builds a plain rectangle with square
     * corners.
     */
    private float cornerRadius = 0.0f;
    private float cornerRadiusTopLeft = 0.0f;
    private float cornerRadiusTopRight = 0.0f;
    private float cornerRadiusBottomLeft = 0.0f;
    private float cornerRadiusBottomRight = 0.0f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    RoundedCornerClipper(RoundedCornerHost host, AttributeSet attrs){
        this.host = host;

        if (attrs != null) {
            this.styledAttributes = host.getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    aam.allabout.me.R.styleable.RoundedCornerLayout,
                    0, 0
            );

            try {
                // The -1 default marks the uniform radius as unset so the per-corner radii apply;
                // the numbers are indexes into the styleable array.
                cornerRadius = readDimension(0, -1);

                cornerRadiusTopLeft = readDimension(3, 0);
                cornerRadiusTopRight = readDimension(4, 0);

                cornerRadiusBottomLeft = readDimension(1, 0);
                cornerRadiusBottomRight = readDimension(2, 0);

            } finally {
                // Recycled in finally so the array is returned even if a read throws.
                this.styledAttributes.recycle();
                this.styledAttributes = null;
            }
        }

        // Set whether or not attributes were given, so every host draws through a software layer.
        host.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The host gives the context for attribute lookup, the view whose layer type is set, and a
     * drawContent that draws children without calling back into applyClip.
     */
    public interface RoundedCornerHost {

        Context getContext();

        View getView();

        void drawContent(Canvas canvas);

    }

    private float readDimension(int attrId, float defaultValue) {
        return styledAttributes.getDimension(attrId, defaultValue);
    }

    /**
     * Call me in view's on sized changed
     * @param w width
     * @param h height
     */
    public void updateBounds(int w, int h){

        // Local coordinates from 0,0, matching the canvas the host's dispatchDraw receives.
        bounds.set(0, 0, w, h);

        clipPath.reset();

        // Example: cornerRadius 8 rounds all four corners by 8; a radius of -1 (attribute absent)
        // with top-left 12 uses the array below.
        if (this.cornerRadius >= 0) {
            clipPath.addRoundRect(
                    bounds,
                    this.cornerRadius,
                    this.cornerRadius,
                    Path.Direction.CW
            );
        } else {
            // Path expects x and y radii pairs, clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left.
            clipPath.addRoundRect(
                    bounds, new float[]{
                            cornerRadiusTopLeft, cornerRadiusTopLeft,
                            cornerRadiusTopRight, cornerRadiusTopRight,
                            cornerRadiusBottomRight, cornerRadiusBottomRight,
                            cornerRadiusBottomLeft, cornerRadiusBottomLeft
                    },
                    Path.Direction.CW
            );
        }

        clipPath.close();

    }

    public void applyClip(Canvas canvas) {
        // The saved count lets the clip be undone after drawing so it does not affect later
        // drawing on this canvas.
        int count = canvas.save();
        // Region.Op.REPLACE is only used below API 26
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        canvas.clipPath(clipPath);
        // Children draw inside the clip; anything outside the rounded path is discarded.
        host.drawContent(canvas);
        canvas.restoreToCount(count);
    }

}
