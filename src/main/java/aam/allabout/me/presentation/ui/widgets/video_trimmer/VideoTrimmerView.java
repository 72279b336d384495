/*
 * Lets the user pick a time range of a video and either save it as a trimmed file or cancel. Two
 * range-bar thumbs give percentages; these are scaled by the seek bar maximum and shifted by the
 * frame line's start offset into millisecond times. The seek bar tracks the play position inside
 * that range and is clamped to it. Save runs the cut on an I/O thread and reports through the
 * TrimCallback, which must be set before buttons or player errors fire. setVideoURI must come
 * before setMaxDuration, and release disposes every subscription and clears all view fields.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer;

import aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners.OnVideoPreparedListener;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners.RangeBarListener;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners.TrimCallback;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.model.Thumbnail;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.model.VideoDurations;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.view.FrameLineView;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.view.RangeBarView;
import aam.allabout.me.presentation.ui.widgets.video_trimmer.view.TimeLineView;
import app.allabout.me.util.callback.ViewActionListener;

import all.me.core.ui.extensions.ViewClicks;
import all.me.core.utils.StorageUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.allabout.me.R;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class VideoTrimmerView extends FrameLayout {

    /**
     * Progress is the play position in ms relative to the frame line's start offset; its max is
     * set in setMaxDuration.
     */
    SeekBar seekBar;
    RangeBarView rangeBar;
    View surfaceLayout;
    View timeText;
    VideoView videoView;
    ImageView playIcon;
    TextView sizeText;
    TextView selectionTimeText;
    TextView currentTimeText;
    FrameLineView frameLineView;
    TimeLineView timeLineView;
    View cancelButton;
    View saveButton;

    private Uri videoUri;
    private String destinationPath;

    private TrimCallback trimCallback;
    private OnVideoPreparedListener onVideoPreparedListener;

    /**
     * File size in bytes, read only on a setVideoURI call while it is still 0.
     */
    private long videoSize;

    /**
     * The playback-progress polling subscription, replaced on each startProgressUpdates call.
     */
    private io.reactivex.disposables.Disposable trimDisposable;

    /**
     * Highest position seen during the current polling run, so reported progress never moves
     * backwards within a run.
     */
    private int maxPlayPosition;

    /**
     * Captured in onPrepared; togglePlayback attaches its seek-complete listener here, so playback
     * cannot start before the video is prepared.
     */
    private MediaPlayer mediaPlayer; // used for onSeekComplete


    /**
     * Holds the click, trim and progress subscriptions until release.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public VideoTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setUp(Context context) {
        // Inflates into this view and binds the child fields before the click streams and
        // listeners below use them; setUpRangeMargins needs the bound range bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        viewBinder.onClick(view);

        addDisposable(ViewClicks.clicks(cancelButton).subscribe((Consumer<Object>) this::onCancelClicked));
        addDisposable(ViewClicks.clicks(saveButton).subscribe((Consumer<Object>) this::onSaveClicked));
        setUpListeners();

        setUpRangeMargins();
    }

    private void onCancelClicked(Object o) {
        stopPlayback();
    }

    private void onSaveClicked(Object o) {
        trimVideo();
    }


    private void addDisposable(io.reactivex.disposables.Disposable d) {
        disposables.add(d);
    }

    public void release() {
        // Clears the view fields first, then disposes every held subscription; the view cannot be
        // used afterwards.
        viewBinder.perform();

        disposables.dispose();
    }


    public void trimVideo() {
        // Pauses playback, then subscribes to the trim; onSaved, onError and onFinish arrive on
        // the main thread.
        playIcon.setVisibility(VISIBLE);
        videoView.pause();

        trimCallback.onStart();

        addDisposable(getTrimObservable().subscribe((Consumer<Uri>) trimCallback::onSaved,
                (Consumer<Throwable>) trimCallback::onError, trimCallback::onFinish));
    }

    private void setUpListeners() {
        // Single taps on the video toggle playback; onTouch feeds every touch event to this
        // detector.
        final GestureDetector detector =
                new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        togglePlayback();
                        return true;
                    }
                });

        videoView.setOnErrorListener(this::onError);
        videoView.setOnTouchListener((v, event) -> onTouch(detector, v, event));
        rangeBar.addListener(new RangeBarListener() {
            @Override public void onPressed(RangeBarView view, int index, float value) {
                // value is a percentage of the bar: with a seek bar max of 60000, a thumb at 25
                // gives 15000.
                int duration = Math.round(getSeekBarMax() / 100f * value);
                // Moving the start thumb past the play position, or the end thumb before it, drags
                // the position along; setSeekBarPosition then clamps it into the new range.
                if (index == 0) {
                    if (duration >= getSeekBarPosition()) {
                        setSeekBarPosition(duration);
                    }
                } else if (index == 1) {
                    if (duration <= getSeekBarPosition()) {
                        setSeekBarPosition(duration);
                    }
                }
                updateTrimText();
            }
            @Override public void onDragged(RangeBarView view, int index, float value) {

            }
            @Override public void onReleased(RangeBarView view, int index, float value) {
                pausePlayback();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; setProgress from code fires this callback too,
                // with fromUser false, and would otherwise loop back through setSeekBarPosition.
                if (fromUser) setSeekBarPosition(progress);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                onStartTracking();
            }
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                onStopTracking();
            }
        });
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(this::onCompletion);

        frameLineView.setTimeLineListener(this::onTimeLineScrolled);
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        trimCallback.onError(new Exception("Something went wrong reason : " + what));
        // Returning false leaves the error unhandled from the player's side.
        return false;
    }

    private static boolean onTouch(GestureDetector detector, View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Consuming every event, including the first down, keeps the rest of the gesture coming so
        // the detector can confirm single taps.
        return true;
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        // The listener is removed first so the seek back to the range start does not reach
        // onSeekComplete and restart playback.
        mediaPlayer.setOnSeekCompleteListener(null);
        seekToStart();
    }

    private void onTimeLineScrolled(long position) {
        timeLineView.setDurationOffset(position);
    }

    private void setUpRangeMargins() {
        // Half the first thumb's width becomes the side margin of the range bar, frame line and
        // time line, so thumb centres line up with the strip edges; the casts need a
        // RelativeLayout parent.
        Thumbnail thumb = rangeBar.getThumbs().get(0);
        int thumbWidth = thumb.getWidth();
        int margin = thumbWidth / 2;

        RelativeLayout.LayoutParams rpLeft = (RelativeLayout.LayoutParams) rangeBar.getLayoutParams();
        rpLeft.setMargins(margin, 0, margin, 0);
        rangeBar.setLayoutParams(rpLeft);

        RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams) frameLineView.getLayoutParams();
        lpLeft.setMargins(margin, 0, margin, 0);
        frameLineView.setLayoutParams(lpLeft);

        RelativeLayout.LayoutParams lpLeftT = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
        lpLeftT.setMargins(margin, 0, margin, 0);
        timeLineView.setLayoutParams(lpLeftT);
    }

    private float getThumbPosition(int index) {
        Thumbnail thumb = rangeBar.getThumbs().get(index);

        return thumb.percentOf(rangeBar.getMeasuredWidth());
    }

    private int getStartDurationOffset() {
        return (int)frameLineView.getStartDuration();
    }

    private int getEndDurationOffset() {
        return (int)frameLineView.getEndDuration();
    }

    private int getStartTrimDuration() {
        // Example: frame line offset 5000, seek bar max 60000 and a thumb at 10% give 5000 + 6000
        // = 11000 ms.
        int progress = Math.round((getSeekBarMax() / 100f) * getThumbPosition(0));
        return getStartDurationOffset() + progress;
    }

    private int getEndTrimDuration() {
        int progress = Math.round((getSeekBarMax() / 100f) * getThumbPosition(1));
        // Uses the second thumb's percentage, still added to the start offset.
        return getStartDurationOffset() + progress;
    }

    private int getStartPlayDuration() {
        return getStartDurationOffset() + getSeekBarPosition();
    }

    private int getEndPlayDuration() {
        return getEndTrimDuration();
    }


    private Observable<Uri> getTrimObservable() {
        // Both times are read on the calling thread when the observable is built, not when the cut
        // runs.
        final long startDuration = getStartTrimDuration();
        final long endDuration = getEndTrimDuration();

        return Observable.fromCallable((Callable<Uri>) () -> cutVideo(startDuration, endDuration))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private Uri cutVideo(long startMs, long endMs) throws IOException {
        // Runs on the I/O thread; an IOException from the cut becomes onError.
        if (startMs <= 0 && endMs >= frameLineView.getVideoDuration()) {
            // whole video selected, no trimming needed
            return videoUri;
        } else {
            // otherwise cut
            return VideoDurations.trim(videoUri.getPath(), getDestinationPath(), startMs, endMs);
        }
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            playIcon.setVisibility(VISIBLE);
            videoView.pause();
        } else {
            playIcon.setVisibility(GONE);

            // Progress of the end thumb; within 200 ms of it playback restarts from the range
            // start. Example: end 30000 and position 29850 differ by 150, so it restarts.
            int thumbPos = Math.round((getSeekBarMax() / 100f) * getThumbPosition(1));
            if (Math.abs(getSeekBarPosition() - thumbPos) <= 200) {
                // We're at the end of video
                setSeekBarPosition(0);
                videoView.seekTo(getStartTrimDuration());
            } else {
                videoView.seekTo(getStartPlayDuration());
            }

            // Playback begins only once the seek completes; before onPrepared there is no player,
            // so nothing starts.
            if (mediaPlayer != null) {
                mediaPlayer.setOnSeekCompleteListener(this::onSeekComplete);
            }
        }
    }

    private void onSeekComplete(MediaPlayer mediaPlayer) {
        // Each seek-driven start also restarts progress polling.
        videoView.start();
        startProgressUpdates();
    }

    private void stopPlayback() {
        // Stops the video and reports cancel; trimCallback must be set by now.
        videoView.stopPlayback();

        trimCallback.onCancel();
    }

    private String getDestinationPath() {
        // Computed once: the edited-media directory path with a trailing separator.
        if (destinationPath == null) {
            File file = StorageUtils.getEditedMediaDir(Objects.requireNonNull(getContext()));

            destinationPath =  file.getPath() + File.separator;

            Logger.d("%s: %s %s", "VideoTrimmerView", "Using default path", destinationPath);
        }
        return destinationPath;
    }

    private void onStartTracking() {
        videoView.pause();
        playIcon.setVisibility(VISIBLE);
    }

    private void onStopTracking() {
        videoView.pause();
        playIcon.setVisibility(VISIBLE);
    }

    private void onPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;

        // Fits the video inside surfaceLayout keeping its aspect ratio. Example: 1920x1080 (1.78)
        // in a 1080x1200 area (0.9) gives 1080x607, while a narrower video fills the height
        // instead.
        float videoProportion = mp.getVideoWidth() / (float) mp.getVideoHeight();

        int screenWidth = surfaceLayout.getWidth();
        int screenHeight = surfaceLayout.getHeight();
        float screenProportion = screenWidth / (float) screenHeight;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();

        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        videoView.setLayoutParams(lp);

        playIcon.setVisibility(VISIBLE);

        // resetPosition clamps to the start thumb and refreshes the thumbs before the range text
        // is drawn.
        resetPosition();

        updateTrimText();

        if (onVideoPreparedListener != null) {
            onVideoPreparedListener.onVideoPrepared();
        }
    }

    private void resetPosition() {
        // 0 is clamped up to the start thumb, so the seek bar begins at the selection start.
        setSeekBarPosition(0);

        videoView.seekTo(0);

        rangeBar.refreshThumbs();
    }

    private void updateTrimText() {
        selectionTimeText.setText(String.format("%s %s - %s %s",
                VideoDurations.formatTime(getStartTrimDuration()), "sec",
                VideoDurations.formatTime(getEndTrimDuration()), "sec"
        ));
    }

    private void updatePlayText() {
        currentTimeText.setText(String.format("%s %s",
                VideoDurations.formatTime(getStartPlayDuration()), "sec"
        ));
    }

    private void pausePlayback() {
        videoView.pause();
        playIcon.setVisibility(VISIBLE);
    }

    private void seekToStart() {
        videoView.seekTo(getStartTrimDuration());
    }

    private void onPlayProgress(int position) {
        if (videoView == null) {
            // no more updates are coming
            return;
        }

        // Reaching the selection end pauses the video, which also ends polling on its next tick.
        if (position >= getEndPlayDuration()) {
            videoView.pause();
            playIcon.setVisibility(VISIBLE);
        } else {
            if (seekBar != null) {
                // seekbar.setProgress counts from zero; position counts from video start
                int seek = position - getStartDurationOffset();
                // Example: offset 5000 and position 12000 give progress 7000.
                setSeekBarPosition(seek);
            }
        }
    }

    private synchronized int getSeekBarPosition() {
        return seekBar.getProgress();
    }

    private synchronized void setSeekBarPosition(int seek) {
        // Both bounds come from the thumbs without the offset. Example: max 60000 and thumbs at
        // 10% and 50% give 6000 to 30000, so 0 becomes 6000 and 45000 becomes 30000.
        int start = getStartTrimDuration() - getStartDurationOffset();
        int end = getEndTrimDuration() - getStartDurationOffset();
        if (seek <= start) {
            seek = start;
        } else if (seek >= end) {
            seek = end;
        }
        seekBar.setProgress(seek);

        updatePlayText();
    }

    private synchronized int getSeekBarMax() {
        return seekBar.getMax();
    }

    public void setVideoInformationVisibility(boolean visible) {
        timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnTrimVideoListener(TrimCallback onTrimVideoListener) {
        trimCallback = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnVideoPreparedListener onK4LVideoListener) {
        this.onVideoPreparedListener = onK4LVideoListener;
    }

    public void setMaxDuration(int maxDurationInSeconds) {
        // The limit arrives in seconds and is kept in ms; the video length is read from videoUri,
        // so setVideoURI must run first.
        int maxDuration = (int) TimeUnit.SECONDS.toMillis(maxDurationInSeconds);
        frameLineView.setMaxDuration(maxDuration);

        int videoDuration = VideoDurations.getVideoDuration(getContext(), videoUri);

        // Seek bar and range bar use the smaller of limit and video length: 60 s and a 45000 ms
        // video give 45000. The time line always gets the full length.
        if (maxDuration <= videoDuration) {
            seekBar.setMax(maxDuration);
            rangeBar.setMaxDuration(maxDuration);
        } else {
            seekBar.setMax(videoDuration);
            rangeBar.setMaxDuration(videoDuration);
        }
        timeLineView.setDurations(videoDuration);
    }

    /**
     * Sets the video to trim and shows its file size.
     *
     * @param videoURI is the selected video URI
     */
    public void setVideoURI(final Uri videoURI) {
        videoUri = videoURI;

        // Integer division rounds down: 2,500,000 bytes is 2441 KB, shown as 2 MB; below 1024 KB
        // the KB value is shown.
        if (videoSize == 0) {
            File file = new File(videoUri.getPath());
            videoSize = file.length();
            long videoSizeInKb = videoSize / 1024;

            if (videoSizeInKb >= 1024) {
                long videoSizeInMb = videoSizeInKb / 1024;
                sizeText.setText(String.format("%s %s", videoSizeInMb, "MB"));
            } else {
                sizeText.setText(String.format("%s %s", videoSizeInKb, "KB"));
            }
        }

        videoView.setVideoURI(videoUri);
        videoView.requestFocus();

        frameLineView.setVideo(videoUri);
    }

    private void startProgressUpdates() {
        // Disposes any earlier polling run before a new one starts.
        cancelProgressUpdates();

        maxPlayPosition = 0;
        // Every 30 ms on the main thread: takeUntil ends the run after the first tick seen while
        // paused, filter drops that tick and any other non-playing one, and the position is raised
        // to the running maximum before onPlayProgress.
        trimDisposable = Observable.interval(30L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .takeUntil((io.reactivex.functions.Predicate<Long>) (tick) -> videoView != null && !videoView.isPlaying())
            .filter((io.reactivex.functions.Predicate<Long>) (tick) -> videoView != null && videoView.isPlaying())
            .map((Long tick) -> videoView.getCurrentPosition())
            .map((Integer position) -> maxPlayPosition = Math.max(maxPlayPosition, position))
            .subscribe((Consumer<Integer>) (position) -> onPlayProgress(position))
        ;

        addDisposable(trimDisposable);
    }

    private void cancelProgressUpdates() {
        // Does nothing when no progress subscription exists yet. Removing also disposes it.
        if (trimDisposable != null) {
            disposables.remove(trimDisposable);
        }
    }

    ViewActionListener viewBinder = new ViewActionListener() {
        @Override
        public void onClick(View view) {
            // Binds every child by id; perform clears the same fields, and onPlayProgress checks
            // videoView for null so polling stops doing work after that.
            seekBar = view.findViewById(R.id.handlerTop);
            rangeBar = view.findViewById(R.id.timeLineBar);
            surfaceLayout = view.findViewById(R.id.layout_surface_view);
            timeText = view.findViewById(R.id.timeText);
            videoView =  view.findViewById(R.id.video_loader);
            playIcon =  view.findViewById(R.id.icon_video_play);
            sizeText = view.findViewById(R.id.textSize);
            selectionTimeText = view.findViewById(R.id.textTimeSelection);
            currentTimeText = view.findViewById(R.id.textTime);
            frameLineView = view.findViewById(R.id.frameLineView);
            timeLineView =  view.findViewById(R.id.timeLineView);
            cancelButton = view.findViewById(R.id.btCancel);
            saveButton = view.findViewById(R.id.btSave);
        }

        @Override
        public void perform() {
            seekBar = null;
            rangeBar = null;
            surfaceLayout = null;
            timeText = null;
            videoView = null;
            playIcon = null;
            sizeText = null;
            selectionTimeText = null;
            currentTimeText = null;
            frameLineView = null;
            timeLineView = null;
            cancelButton = null;
            saveButton = null;
        }
    };
}
