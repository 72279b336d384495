/*
 * Draws a row of dots with time labels under the video frames. setDurations chooses how far apart
 * the dots are and how often they get a label, setDurationOffset shifts the whole scale left, and
 * each change calls invalidate. onDraw then walks ticks from minus the offset up to maxDuration
 * and places each tick in proportion to the view width.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.view;

import all.me.core.utils.ResourceUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.allabout.me.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeLineView extends View {

  private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("m:ss", Locale.getDefault());
  private static final SimpleDateFormat secondFormat = new SimpleDateFormat(":ss", Locale.getDefault());

  private int labelInterval = 3;
  /**
   * Raw offset of the default zone. formatTime subtracts it so that a Date printed in local time
   * shows the elapsed time rather than a clock time.
   */
  private long timeZoneOffset;
  private long maxDuration = TimeUnit.SECONDS.toMillis(60);
  private long duration = TimeUnit.SECONDS.toMillis(60);
  private long stepMillis = TimeUnit.SECONDS.toMillis(5);
  private Paint paint;
  private Date date;
  private final Rect textBounds = new Rect();
  private float textY;
  private float dotRadius;
  private float dotY;
  private boolean durationFits = true;
  private int durationOffset;

  public TimeLineView(Context context) {
    super(context);
    init();
  }

  public TimeLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    date = new Date();
    TimeZone timeZone = TimeZone.getDefault();
    timeZoneOffset = timeZone.getRawOffset();

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setTextSize(ResourceUtils.dpToPxFloat(10));
    dotRadius = getResources().getDimensionPixelOffset(R.dimen.time_dot_size);
    // Dots sit four radii down, and label baselines sit eight radii down plus the height of a
    // lowercase letter.
    dotY = dotRadius * 4;
    paint.getTextBounds("a", 0, 1, textBounds);
    textY = dotRadius * 8 + textBounds.height();
  }

  public void setDurationOffset(long durationOffset) {
    this.durationOffset = (int) durationOffset;
    invalidate();
  }

  /**
   * A duration no longer than the current one becomes the visible span; a longer one only sets
   * maxDuration and clears durationFits. Spans up to 10 s get a labelled dot every second, up to
   * 30 s a dot every 3 s labelled every 6 s, and longer spans a dot every 5 s labelled every 15 s.
   */
  public void setDurations(long duration) {
    if (this.duration >= duration) {
      this.duration = duration;
      durationFits = true;
    } else {
      durationFits = false;
    }
    this.maxDuration = duration;
    long durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(this.duration);
    if (durationInSeconds <= 10) {
      labelInterval = 1;
      stepMillis = TimeUnit.SECONDS.toMillis(1);
    } else if (durationInSeconds <= 30) {
      labelInterval = 2;
      stepMillis = TimeUnit.SECONDS.toMillis(3);
    } else {
      labelInterval = 3;
      stepMillis = TimeUnit.SECONDS.toMillis(5);
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float width = getMeasuredWidth();
    // Example: 600 px over 60000 ms gives 0.01 px per ms, so the 5000 ms tick lands at x = 50.
    float pixelsInMilli = width / duration;
    float videoRatioRelativeToTimeline = durationFits && maxDuration != 0 ? duration / maxDuration : 1;
    long tick = -durationOffset;
    int index = 0;
    // a dot for every step, a time label on every labelInterval-th dot
    while (tick <= maxDuration) {
      float posX = tick * pixelsInMilli * videoRatioRelativeToTimeline;
      // A dot at zero is moved in by its radius so it is not cut off at the left edge.
      float dotX = tick == 0 ? dotRadius : posX;
      if (index % labelInterval == 0) {
        paint.setColor(Color.WHITE);
        // The text is the tick plus the offset, so labels keep counting from the start of the
        // video while their positions slide left.
        String s = formatTime(durationOffset + tick);
        paint.getTextBounds(s, 0, s.length(), textBounds);
        if (index != 0) {
          // Labels after the first are centred on their dot, while the first stays left-aligned at
          // its position.
          posX -= textBounds.width() / 2;
        }
        drawLabel(canvas, s, posX);
      } else {
        paint.setColor(Color.GRAY);
      }
      drawDot(canvas, dotX, dotY);
      tick += stepMillis;
      index++;
    }
  }

  private void drawDot(Canvas canvas, float posX, float posY) {
    canvas.drawCircle(posX, posY, dotRadius, paint);
  }

  private void drawLabel(Canvas canvas, String time, float posX) {
    canvas.drawText(time, posX, textY, paint);
  }

  private String formatTime(long ms) {
    // The absolute value keeps formatting working for negative ticks; times under a minute print
    // as ":ss" and longer ones as "m:ss".
    ms = Math.abs(ms);
    SimpleDateFormat format;
    if (TimeUnit.MILLISECONDS.toSeconds(ms) < 60) {
      format = secondFormat;
    } else {
      format = minuteFormat;
    }
    date.setTime(ms - timeZoneOffset);
    return format.format(date);
  }
}
