// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Makes players and media sources for one {@link Config}.
 */
public interface ExoCreator {

    Context getContext();

    SimpleExoPlayer createPlayer();

    MediaSource createMediaSource(Uri uri, String fileExt);
}
