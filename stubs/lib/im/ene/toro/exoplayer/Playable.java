// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

/**
 * One piece of media with the player that plays it.
 */
public interface Playable {

    /**
     * Gets a player; with prepareSource also loads the media.
     */
    void prepare(boolean prepareSource);

    void setPlayerView(PlayerView playerView);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    PlaybackInfo getPlaybackInfo();

    void setPlaybackInfo(PlaybackInfo playbackInfo);

    VolumeInfo getVolumeInfo();

    void setVolumeInfo(VolumeInfo volumeInfo);

    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);

    /**
     * Gets the player's events.
     */
    interface EventListener extends Player.Listener {
    }

    /**
     * An EventListener that does nothing; override what is needed.
     */
    class DefaultEventListener implements EventListener {
    }
}
