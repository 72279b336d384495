/*
 * Reads video durations, formats times and cuts a time range of a video into a new mp4 file.
 * getDuration reads the duration metadata and turns any failure into 0. trim names its output with
 * createVideoFile, copies every track's samples from the extractor to a muxer between the two
 * times, and keeps the source rotation.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations, time texts and cutting of video files, in milliseconds.
 */
public final class VideoDurations {

    /**
     * Each sample is read whole into a buffer of this size (1 MiB) during trim.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    private VideoDurations() {
    }

    /**
     * Seconds with one decimal, e.g. 12500 gives "12.5".
     */
    public static String formatTime(long timeMs) {
        // Locale.US keeps the decimal point a dot; the float division keeps fractions.
        return String.format(Locale.US, "%.1f", timeMs / 1000f);
    }

    public static int getVideoDuration(Context context, Uri uri) {
        // The long is cast to int, so durations above Integer.MAX_VALUE milliseconds wrap.
        return (int) getDuration(context, uri);
    }

    public static long getDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0; a non-numeric one throws NumberFormatException, a
            // RuntimeException caught below, which also gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // nothing more to free
        }
    }

    public static File createVideoFile(File dir) {
        dir.mkdirs();
        @SuppressLint("SimpleDateFormat")
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        return new File(dir, name);
    }

    /**
     * Copies the samples from startMs to endMs of srcPath into a new mp4 file in the folder dstPath.
     */
    @SuppressLint("WrongConstant")
    public static Uri trim(String srcPath, String dstPath, long startMs, long endMs) throws IOException {
        File dst = createVideoFile(new File(dstPath));
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dst.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] tracks = new int[trackCount];
            // Every track is selected and added in extractor order; tracks maps each extractor
            // index to its muxer index for writeSampleData.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
            }
            String rotation;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(srcPath);
                rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            } finally {
                release(retriever);
            }
            if (rotation != null) {
                // The rotation is set before muxer.start, as MediaMuxer requires.
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }

            // Times are in microseconds, so startMs 2500 seeks to 2500000; seeking to the previous
            // sync frame can start the copy before startMs.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // The copy ends at the end of the data or at the first sample later than endMs; a
                // sample exactly at endMs is still written.
                if (info.size < 0 || extractor.getSampleTime() > endMs * 1000) {
                    break;
                }
                // Source timestamps are kept, not shifted to start at zero.
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Muxer and extractor are released even when a step throws.
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
        return Uri.fromFile(dst);
    }
}
