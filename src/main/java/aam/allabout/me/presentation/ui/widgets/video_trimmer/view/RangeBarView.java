/*
 * Implements a two-handle range selector drawn over a strip of video frames. init loads the
 * handles from Thumbnail.createThumbnails and sets up the paint. onMeasure pins the bounds to the
 * view width and, on the first measure only, spreads the handles to the two ends. onTouchEvent
 * picks the nearest handle and drags it, keeping it inside the bounds and one second of video away
 * from the other handle. Every position reaches the registered listeners as percentOf(rightBound),
 * and onDraw dims the area outside the handles before drawing them.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.view;

import aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners.RangeBarListener;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.model.Thumbnail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.allabout.me.R;

import java.util.ArrayList;
import java.util.List;

public class RangeBarView extends View {

  /**
   * Semi-transparent fill for the dimmed regions; alpha 177 of 255 lets the frames show through.
   */
  private final Paint regularPaint = new Paint();
  private final Paint strokePaint = new Paint();
  private int frameHeight;
  private int borderWidth;

  private float thumbsWidth;
  private float leftBound;
  private float rightBound;
  private int viewWidth;
  private List<Thumbnail> thumbs;
  /**
   * Index of the handle being dragged; set to -1 after a press that missed both handles.
   */
  private int selectedThumb = 0;
  private final RectF rect = new RectF();
  private List<RangeBarListener> listeners;
  /**
   * Stays true until the first measure has placed the handles, so later measures keep the
   * positions the user dragged to.
   */
  private boolean needsLayout;
  /**
   * In milliseconds; getSecondInPx divides it by 1000 and derives the minimum gap between handles
   * from it, so set it before the user drags.
   */
  private long maxDuration;

  public RangeBarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public RangeBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setMaxDuration(long maxDuration) {
    this.maxDuration = maxDuration;
  }

  private void init() {
    thumbs = Thumbnail.createThumbnails(getResources());
    // The first thumbnail's height is taken as the handle size and reserved as extra height in
    // onMeasure.
    thumbsWidth = Thumbnail.getFirstHeight(thumbs);
    frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
    borderWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.border_width);
    setFocusable(true);
    setFocusableInTouchMode(true);
    this.needsLayout = true;
    int regularColor = ContextCompat.getColor(getContext(), R.color.regular);
    regularPaint.setAntiAlias(true);
    regularPaint.setColor(regularColor);
    regularPaint.setAlpha(177);
    int primaryColor = ContextCompat.getColor(getContext(), R.color.primary);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setAntiAlias(true);
    strokePaint.setColor(primaryColor);
    strokePaint.setAlpha(200);
    strokePaint.setStrokeWidth(borderWidth);
  }

  /**
   * Re-sends both handle positions to listeners as fractions of the current width, through the
   * same path a drag uses.
   */
  public void refreshThumbs() {
    notifyMoved(this, 0, thumbs.get(0).percentOf(rightBound));
    notifyMoved(this, 1, thumbs.get(1).percentOf(rightBound));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The width covers padding plus the suggested minimum, and the height adds the handle size to
    // the frame strip, both resolved against the parent's spec.
    viewWidth = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
    int viewHeight = resolveSizeAndState(getPaddingBottom() + getPaddingTop() + (int) thumbsWidth + frameHeight, heightMeasureSpec, 1);
    setMeasuredDimension(viewWidth, viewHeight);
    leftBound = 0;
    rightBound = viewWidth;
    if (needsLayout) {
      for (int i = 0; i < thumbs.size(); i++) {
        // Handle 0 goes to x = 0 and handle 1 to x = width, so the initial selection spans the
        // whole range.
        thumbs.get(i).setPosition(rightBound * i);
      }
      // Only the selected handle, index 0 on the first pass, is reported here.
      notifyMoved(this, selectedThumb, thumbs.get(selectedThumb).percentOf(rightBound));
      needsLayout = false;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawDimmedRegions(canvas);
    drawThumbs(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        selectedThumb = findThumbIndex(x);
        // Returning false on ACTION_DOWN tells Android this view does not want the rest of the
        // gesture.
        if (selectedThumb == -1) return false;
        Thumbnail selThumb = thumbs.get(selectedThumb);
        // The handle jumps straight to the touch point before any clamping.
        selThumb.setPosition(x);
        notifyPressed(this, selectedThumb, selThumb.percentOf(rightBound));
        return true;
      case MotionEvent.ACTION_UP:
        if (selectedThumb == -1) return false;
        selThumb = thumbs.get(selectedThumb);
        notifyReleased(this, selectedThumb, selThumb.percentOf(rightBound));
        return true;
      case MotionEvent.ACTION_MOVE:
        Thumbnail newThumb = thumbs.get(selectedThumb);
        Thumbnail oldThumb = thumbs.get(selectedThumb == 0 ? 1 : 0);
        // thumbs keep at least one second of video between them
        int movement = getSecondInPx();
        if (selectedThumb == 0) {
          // Example: width 1000 px and maxDuration 20000 give a gap of 50 px; with handle 1 at
          // 600, dragging handle 0 to 580 clamps it to 550.
          if (x >= oldThumb.getPosition() - movement) {
            newThumb.setPosition(oldThumb.getPosition() - movement);
          } else if (x <= leftBound) {
            newThumb.setPosition(leftBound);
          } else {
            newThumb.setPosition(x);
          }
        } else {
          if (x <= oldThumb.getPosition() + movement) {
            newThumb.setPosition(oldThumb.getPosition() + movement);
          } else if (x >= rightBound) {
            newThumb.setPosition(rightBound);
          } else {
            newThumb.setPosition(x);
          }
        }
        notifyMoved(this, selectedThumb, newThumb.percentOf(rightBound));
        invalidate();
        return true;
    }
    return false;
  }

  /**
   * Pixels per second of video, from the measured width divided by the duration in seconds (1000
   * px over 20 s gives 50).
   */
  private int getSecondInPx() {
    float durationInSec = maxDuration / 1000f;
    return Math.round(getMeasuredWidth() / durationInSec);
  }

  private int findThumbIndex(float x) {
    int index = -1;
    if (!thumbs.isEmpty()) {
      Thumbnail left = thumbs.get(0);
      Thumbnail right = thumbs.get(1);
      int width = left.getWidth();
      float left_distance = Math.abs(left.getPosition() - x);
      float right_distance = Math.abs(right.getPosition() - x);
      // A touch only counts when it lies within one handle width of a handle's centre.
      if (left_distance > width && right_distance > width) {
        return -1;
      }

      if (left_distance < right_distance) {
        index = left.getIndex();
      } else if (left_distance > right_distance) {
        index = right.getIndex();
      } else {
        // On a tie, such as handles resting on the same spot, the side of the touch decides, so
        // the user can pull them apart in either direction.
        index = x < left.getPosition() ? left.getIndex() : right.getIndex();
      }
    }
    return index;
  }

  /**
   * Shades the frame strip left of handle 0 and right of handle 1, skipping a side whose handle
   * sits at or beyond its bound.
   */
  private void drawDimmedRegions(Canvas canvas) {

    if (!thumbs.isEmpty()) {
      for (Thumbnail thumb : thumbs) {
        if (thumb.getIndex() == 0) {
          if (thumb.getPosition() > leftBound) {
            rect.set(0, 0, thumb.getPosition(), frameHeight);
            canvas.drawRect(rect, regularPaint);
          }
        } else {
          if (thumb.getPosition() < rightBound) {
            rect.set(thumb.getPosition(), 0, viewWidth, frameHeight);
            canvas.drawRect(rect, regularPaint);
          }
        }
      }
    }
  }

  private void drawThumbs(Canvas canvas) {
    if (!thumbs.isEmpty()) {
      for (Thumbnail thumb : thumbs) {
        int halfWidth = thumb.getWidth() / 2;

        if (thumb.getIndex() == 0) {
          // Offsets the bitmap so its centre lands on the handle position; half the width also
          // serves as the vertical offset from mid-height.
          canvas.drawBitmap(thumb.getBitmap(), thumb.getPosition() - halfWidth, getHeight() / 2 - halfWidth, null);
        } else {
          canvas.drawBitmap(thumb.getBitmap(), thumb.getPosition() - halfWidth, getHeight() / 2 - halfWidth, null);
        }
      }
    }
  }

  /**
   * The list is created on the first call; a listener added twice is notified twice.
   */
  public void addListener(final RangeBarListener listener) {
    if (this.listeners == null) this.listeners = new ArrayList<>();
    this.listeners.add(listener);
  }

  private void notifyPressed(final RangeBarView view, int index, float percent) {
    if (listeners == null) return;
    for (final RangeBarListener listener : listeners) {
      listener.onDragged(view, index, percent);
    }
  }

  /**
   * Passes each position change to every listener's onPressed callback; it does nothing until a
   * listener has been added.
   */
  private void notifyMoved(final RangeBarView view, int index, float percent) {
    if (listeners == null) return;
    for (final RangeBarListener listener : listeners) {
      listener.onPressed(view, index, percent);
    }
  }

  private void notifyReleased(final RangeBarView view, int index, float percent) {
    if (listeners == null) return;
    for (final RangeBarListener listener : listeners) {
      listener.onReleased(view, index, percent);
    }
  }

  /**
   * Returns the internal list itself, so a caller who changes it changes the handles.
   */
  public List<Thumbnail> getThumbs() {
    return thumbs;
  }

}
