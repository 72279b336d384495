// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

/**
 * Drives a {@link ToroPlayer} with an {@link ExoPlayable} shown in the player's PlayerView, and
 * tells the player's event listeners how playback goes.
 */
public class ExoPlayerViewHelper {
    private final ToroPlayer player;
    private final ExoPlayable playable;
    private final Set<ToroPlayer.EventListener> eventListeners = new CopyOnWriteArraySet<>();

    private final Playable.EventListener stateListener = new Playable.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            for (ToroPlayer.EventListener listener : eventListeners) {
                if (playbackState == Player.STATE_BUFFERING) {
                    listener.onBuffering();
                } else if (playbackState == Player.STATE_READY) {
                    if (playWhenReady) {
                        listener.onPlaying();
                    } else {
                        listener.onPaused();
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    listener.onCompleted();
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (ToroPlayer.EventListener listener : eventListeners) {
                listener.onFirstFrameRendered();
            }
        }
    };

    public ExoPlayerViewHelper(ToroPlayer player, ExoPlayable playable) {
        this.player = player;
        this.playable = playable;
    }

    /**
     * The container argument goes unused in this stub, while Toro's own helper keeps the container
     * it is given.
     */
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            playable.setPlaybackInfo(playbackInfo);
        }
        playable.addEventListener(stateListener);
        playable.prepare(true);
        playable.setPlayerView((PlayerView) player.getPlayerView());
    }

    public void play() {
        playable.play();
    }

    public void pause() {
        playable.pause();
    }

    public boolean isPlaying() {
        return playable.isPlaying();
    }

    public void release() {
        playable.removeEventListener(stateListener);
        playable.release();
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        return playable.getPlaybackInfo();
    }

    public VolumeInfo getVolumeInfo() {
        return playable.getVolumeInfo();
    }

    public void setVolumeInfo(VolumeInfo volumeInfo) {
        playable.setVolumeInfo(volumeInfo);
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        eventListeners.add(listener);
    }

    public void removePlayerEventListener(ToroPlayer.EventListener listener) {
        eventListeners.remove(listener);
    }
}
