// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

/**
 * Plays a uri through a player of the creator (taken from the {@link ToroExo} pool and given
 * back on release), shown in the player view that is set.
 */
public class ExoPlayable implements Playable {
    protected final ExoCreator creator;
    protected final Uri mediaUri;
    protected final String fileExt;

    private final Set<EventListener> listeners = new CopyOnWriteArraySet<>();
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private PlayerView playerView;

    public ExoPlayable(ExoCreator creator, Uri uri, String fileExt) {
        this.creator = creator;
        this.mediaUri = uri;
        this.fileExt = fileExt;
    }

    @Override
    public void prepare(boolean prepareSource) {
        if (player == null) {
            player = ToroExo.with(creator.getContext()).requestPlayer(creator);
            for (EventListener listener : listeners) {
                player.addListener(listener);
            }
            applyVolume();
        }
        if (prepareSource && mediaSource == null) {
            mediaSource = creator.createMediaSource(mediaUri, fileExt);
            player.setMediaSource(mediaSource, playbackInfo.getResumeWindow() == C.INDEX_UNSET);
            seekToResumePosition();
            player.prepare();
        }
        if (playerView != null && playerView.getPlayer() != player) {
            playerView.setPlayer(player);
        }
    }

    @Override
    public void setPlayerView(PlayerView playerView) {
        if (this.playerView == playerView) {
            return;
        }
        if (this.playerView != null) {
            this.playerView.setPlayer(null);
        }
        this.playerView = playerView;
        if (playerView != null && player != null) {
            playerView.setPlayer(player);
        }
    }

    @Override
    public void play() {
        // With no player, play and pause do nothing in this stub, while Toro's playable fails a
        // not-null check and throws.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void release() {
        setPlayerView(null);
        if (player != null) {
            updatePlaybackInfo();
            for (EventListener listener : listeners) {
                player.removeListener(listener);
            }
            ToroExo.with(creator.getContext()).releasePlayer(creator, player);
            player = null;
        }
        mediaSource = null;
    }

    @Override
    public PlaybackInfo getPlaybackInfo() {
        updatePlaybackInfo();
        return new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition(), playbackInfo.getVolumeInfo());
    }

    @Override
    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition(), playbackInfo.getVolumeInfo());
        applyVolume();
        if (mediaSource != null) {
            seekToResumePosition();
        }
    }

    @Override
    public VolumeInfo getVolumeInfo() {
        return playbackInfo.getVolumeInfo();
    }

    @Override
    public void setVolumeInfo(VolumeInfo volumeInfo) {
        playbackInfo.setVolumeInfo(volumeInfo);
        applyVolume();
    }

    @Override
    public void addEventListener(EventListener listener) {
        if (listeners.add(listener) && player != null) {
            player.addListener(listener);
        }
    }

    @Override
    public void removeEventListener(EventListener listener) {
        if (listeners.remove(listener) && player != null) {
            player.removeListener(listener);
        }
    }

    private void applyVolume() {
        VolumeInfo volumeInfo = playbackInfo.getVolumeInfo();
        if (player != null) {
            player.setVolume(volumeInfo.isMute() ? 0f : volumeInfo.getVolume());
        }
    }

    private void seekToResumePosition() {
        int window = playbackInfo.getResumeWindow();
        if (player != null && window != C.INDEX_UNSET) {
            player.seekTo(window, playbackInfo.getResumePosition() == C.TIME_UNSET ? 0 : playbackInfo.getResumePosition());
        }
    }

    private void updatePlaybackInfo() {
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
            return;
        }
        long position = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
        playbackInfo = new PlaybackInfo(player.getCurrentWindowIndex(), position, playbackInfo.getVolumeInfo());
    }
}
