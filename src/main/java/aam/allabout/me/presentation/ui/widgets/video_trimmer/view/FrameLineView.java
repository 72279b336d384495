/*
 * Shows a horizontally scrolling strip of video frames and reports, in milliseconds, which part of
 * the video the visible strip covers. A width change or a reattach starts loadFrames, which reads
 * the duration on an IO thread and then builds a FrameAdapter on the main thread; each cell asks
 * FrameViewHolder to fetch, scale and cache one frame. All background reads share one
 * MediaMetadataRetriever, locked for each call and released on detach. Scrolling adds up an offset
 * that getStartDuration and getEndDuration turn into times, and setVideo and setMaxDuration need
 * to be called before the first layout.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.view;

import all.me.core.ui.widgets.safe.SafeImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.allabout.me.R;

import java.util.concurrent.TimeUnit;

public class FrameLineView extends RecyclerView {

    /**
     * Shared by every load, and each use locks on this object, so extractions on different IO
     * threads and the release on detach do not overlap.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Set when the retriever is released on detach, so the next attach knows to create a fresh
     * one.
     */
    private boolean retrieverReleased;

    private int frameHeight;

    private FrameAdapter adapter;

    /**
     * Length in milliseconds, filled in by loadFrames from the metadata; it is zero until then.
     */
    private long videoDuration;

    /**
     * Length of the window that the seven visible frames span.
     */
    private long maxDuration;

    private Uri videoUri;

    private LruCache<Long, Bitmap> frameCache;

    /**
     * Horizontal pixels scrolled, summed from each onScrolled dx; start and end times are derived
     * from it.
     */
    private int scrollOffset = 0;

    private TimeLineListener timeLineListener;


    public void setTimeLineListener(TimeLineListener listener) {
        this.timeLineListener = listener;
    }

    public FrameLineView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLineView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
        setLayoutManager(new LinearLayoutManager(getContext(),  OrientationHelper.HORIZONTAL, false));

        // The budget is an eighth of the heap limit in bytes, capped to the int range; with a 256
        // MB limit the cache holds about 32 MB of frames.
        final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        final int cacheSize = maxMemory / 8;
        frameCache = new LruCache<Long, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Long key, Bitmap bitmap) {
                // Entries are weighed by their pixel byte count, so they are measured in the same
                // unit as the byte budget.
                return getByteSize(key, bitmap);
            }

            protected int getByteSize(Long __, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;

                // The listener gets the new start time after every scroll step.
                if (timeLineListener != null) {
                    timeLineListener.onScroll(getStartDuration());
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a retriever released on detach is replaced. Frames reload here if a video and a
        // width are already known, because onSizeChanged may not fire again.
        if (retrieverReleased) {
            retriever = new MediaMetadataRetriever();
            retrieverReleased = false;
            if (videoUri != null && getWidth() > 0)
                loadFrames(getWidth());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final MediaMetadataRetriever current = retriever;
        // Locking waits for any running setDataSource or frame extraction on this retriever before
        // releasing it; a failed release is only logged.
        synchronized (current) {
            try {
                current.release();
            } catch (Exception e) {
                logLoadError(e);
            }
        }
        retrieverReleased = true;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    private int getRecyclerWidth() {
        // Falls back to 1 before the adapter exists, so the scroll percentage never divides by
        // zero.
        return adapter != null ? adapter.getTotalWidth() : 1;
    }

    private float getPercentScrollOffset() {
        return (float) scrollOffset / (float) getRecyclerWidth() * 100;
    }

    private float getPercentWidthShown() {
        // Share of the whole strip that the visible frames cover: 14000 of 60000 ms gives about
        // 23.3, and a video no longer than maxDuration is shown in full.
        return getVideoDuration() <= maxDuration ? 100 : (float) maxDuration / getVideoDuration() * 100;
    }

    public long getStartDuration() {
        // Example: 600 px scrolled of a 3000 px strip is 20%, so a 60000 ms video starts at 12000
        // ms.
        return Math.round(getVideoDuration() / 100f * getPercentScrollOffset());
    }

    public long getEndDuration() {
        // Continuing that example, 20% plus 23.3% of 60000 ms ends at about 26000 ms.
        return Math.round(getVideoDuration() / 100f * (getPercentScrollOffset() + getPercentWidthShown()));
    }

    private void cacheFrame(Long timeInMillis, Bitmap bitmap) {
        // Null frames and keys already cached are skipped, so the first bitmap stored for a time
        // is kept.
        if (bitmap != null && getCachedFrame(timeInMillis) == null) {
            frameCache.put(timeInMillis, bitmap);
        }
    }

    private Bitmap getCachedFrame(Long timeInMillis) {
        return frameCache.get(timeInMillis);
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The first layout arrives with oldW 0 and starts the first load; an unchanged width does
        // not reload.
        if (w != oldW)
            loadFrames(w);
    }

    private void loadFrames(final int viewWidth) {
        // Setting the source and reading the duration run on an IO thread, and the adapter is
        // built on the main thread. Any failure, such as a duration that cannot be parsed, is only
        // logged.
        io.reactivex.Observable.just(retriever)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(this::setRetrieverSource)
                .map(this::extractDuration)
                .doOnNext(this::setVideoDuration)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> setupAdapter(viewWidth, integer), FrameLineView::logLoadError);
    }

    private void setRetrieverSource(MediaMetadataRetriever retriever) {
        synchronized (retriever) {
            retriever.setDataSource(getContext(), videoUri);
        }
    }

    private Integer extractDuration(MediaMetadataRetriever retriever) {
        synchronized (retriever) {
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }
    }

    private void setVideoDuration(Integer integer) {
        videoDuration = integer;
    }

    private void setupAdapter(int viewWidth, Integer integer) {
        int frameWidth = (int) (viewWidth / 7.0f);
        int frameHeight = this.frameHeight;
        // Seven frames fill the view, each covering a seventh of maxDuration, or of the whole
        // video if it is shorter. Example: a 700 px width, a 60000 ms video and a 14000 ms max
        // give 100 px frames of 2000 ms each and 30 frames, a 3000 px strip.
        long frameDuration = integer >= maxDuration ? maxDuration / 7 : integer / 7;
        int frameCount = (int) (integer / frameDuration);
        this.adapter = new FrameAdapter(frameDuration, frameCount, frameWidth, frameHeight);

        setAdapter(adapter);
    }

    private static void logLoadError(Throwable throwable) {
        com.orhanobut.logger.Logger.e(throwable, "%s loadFrames: ", "FrameLineView");
    }

    public void setVideo(final Uri uri) {
        videoUri = uri;
    }

    private class FrameViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        io.reactivex.disposables.Disposable disposable;

        public FrameViewHolder(ImageView itemView) {
            super(itemView);

            imageView = itemView;
        }

        /**
         * Called on recycle, so a load still running for an old position cannot later put its
         * frame into this reused view.
         */
        void dispose() {
            if (disposable != null) {
                disposable.dispose();
            }
        }

        void bind(final long timeInMillis, final int frameWidth) {
            // A cached frame is shown at once. Otherwise the view is cleared first, so a recycled
            // cell does not keep showing its previous frame.
            if (getCachedFrame(timeInMillis) != null) {
                imageView.setImageBitmap(getCachedFrame(timeInMillis));
            } else {
                imageView.setImageBitmap(null);

                // Extraction and scaling run on an IO thread against the retriever that is current
                // at bind time, while caching and display happen on the main thread. A null frame
                // fails in scaling and ends in the error log.
                disposable = io.reactivex.Observable.just(retriever)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map((retriever) -> extractFrame(timeInMillis, retriever))
                        .map((bitmap) -> scaleFrame(frameWidth, bitmap))
                        .filter(this::hasImageView)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext((bitmap) -> cacheFrame(timeInMillis, bitmap))
                        .subscribe(this::showFrame, (throwable) -> logBindError(timeInMillis, throwable));
            }
        }

        private Bitmap extractFrame(long timeInMillis, MediaMetadataRetriever retriever) {
            synchronized (retriever) {
                // Takes the sync frame closest to the time, given in microseconds: 2000 ms becomes
                // 2000000.
                return retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(timeInMillis), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
        }

        private Bitmap scaleFrame(int frameWidth, Bitmap bitmap) {
            return scaleBitmap(bitmap, frameWidth);
        }

        private boolean hasImageView(Bitmap bitmap) {
            return imageView != null;
        }

        private void cacheFrame(long timeInMillis, Bitmap bitmap) {
            FrameLineView.this.cacheFrame(timeInMillis, bitmap);
        }

        private void showFrame(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

        private void logBindError(long timeInMillis, Throwable throwable) {
            com.orhanobut.logger.Logger.e(throwable, "%s: %s %s", "FrameLineView", "timeInMillis", timeInMillis);
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> {

        long frameDuration;

        int frameCount;

        int frameWidth;

        int frameHeight;

        public FrameAdapter(long frameDuration, int frameCount, int frameWidth, int frameHeight) {
            this.frameDuration = frameDuration;
            this.frameCount = frameCount;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }

        int getTotalWidth() {
            // Full strip width in pixels, which is the denominator of the scroll percentage.
            return frameCount * frameWidth;
        }

        @Override
        public void onViewRecycled(FrameViewHolder holder) {
            recycleHolder(holder);
        }

        public void recycleHolder(FrameViewHolder holder) {
            holder.dispose();
            super.onViewRecycled(holder);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public FrameViewHolder createHolder(ViewGroup parent, int viewType) {
            // Each cell is a fixed frameWidth by frameHeight image, cropped to fill.
            ImageView imageView = new SafeImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LayoutParams(frameWidth, frameHeight));
            return new FrameViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(FrameViewHolder holder, int position) {
            // Cell times step by frameDuration: position 3 with 2000 ms frames shows 6000 ms.
            long timeInMillis = position * frameDuration;
            holder.bind(timeInMillis, frameWidth);
        }

        @Override
        public int getItemCount() {
            return frameCount;
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        int neww;
        int newh;


        // The longer side is scaled to wantedWidth, keeping the aspect ratio with integer
        // division: 1920x1080 at 100 gives 100x56, and 1080x1920 gives 56x100.
        if (width > height) {
            neww = (wantedWidth);
            newh = ((wantedWidth * height) / width);
        } else {
            neww = ((wantedWidth * width) / height);
            newh = (wantedWidth);
        }

        return Bitmap.createScaledBitmap(bitmap, neww, newh, false);

    }

    public interface TimeLineListener {

        /**
         * Receives the new start time in milliseconds after each scroll.
         */
        void onScroll(long duration);
    }
}
