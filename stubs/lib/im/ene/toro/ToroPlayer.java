// Stand-in for Toro 3.7 (im.ene.toro), which no registry here serves.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * A view holder in a {@link Container} that plays media.
 */
public interface ToroPlayer {

    View getPlayerView();

    PlaybackInfo getCurrentPlaybackInfo();

    /**
     * Prepares the player, resuming from playbackInfo.
     */
    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /**
     * Whether the player would play now, usually when it is mostly visible.
     */
    boolean wantsToPlay();

    /**
     * The adapter position of the player.
     */
    int getPlayerOrder();

    interface EventListener {
        void onFirstFrameRendered();

        void onBuffering();

        void onPlaying();

        void onPaused();

        void onCompleted();
    }
}
