// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Builds the media source of a uri. Only progressive media can be built here (the served
 * ExoPlayer modules have no DASH/HLS).
 */
public interface MediaSourceBuilder {

    MediaSource buildMediaSource(Uri uri, DataSource.Factory dataSourceFactory);

    MediaSourceBuilder DEFAULT = (uri, dataSourceFactory) ->
            new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));

    /**
     * Plays the media over and over.
     */
    MediaSourceBuilder LOOPING = (uri, dataSourceFactory) ->
            new LoopingMediaSource(DEFAULT.buildMediaSource(uri, dataSourceFactory));
}
