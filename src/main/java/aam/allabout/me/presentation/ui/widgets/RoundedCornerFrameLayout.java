/*
 * FrameLayout whose children are drawn clipped to rounded corners by a RoundedCornerClipper. Each
 * constructor builds the clipper from the XML attributes, onSizeChanged rebuilds the clip path,
 * and dispatchDraw hands the canvas to the clipper. The clipper then calls back into drawContent
 * to run the normal FrameLayout child drawing.
 */
package aam.allabout.me.presentation.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

@Deprecated
public class RoundedCornerFrameLayout extends FrameLayout implements RoundedCornerClipper.RoundedCornerHost {

    private RoundedCornerClipper clipper;

    public RoundedCornerFrameLayout(Context context) {
        super(context);
        initClipper(null);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClipper(attrs);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClipper(attrs);
    }

    private void initClipper(AttributeSet attrs) {
        clipper = new RoundedCornerClipper(this, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the clip path the same size as the view after each layout change.
        clipper.updateBounds(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipper.applyClip(canvas);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Calls super, not this.dispatchDraw, which would loop back into applyClip.
        super.dispatchDraw(canvas);
    }

    /**
     * View's own getContext already satisfies the host interface, so only this method needs
     * overriding.
     */
    @Override
    public View getView() {
        return this;
    }

}
