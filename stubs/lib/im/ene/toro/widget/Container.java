// Stand-in for Toro 3.7 (im.ene.toro.widget), which no registry here serves.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.ene.toro.CacheManager;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

/**
 * A RecyclerView whose view holders may be {@link ToroPlayer}s. A player is initialized when its
 * view is attached and released when it is detached; when scrolling stops, the first player (by
 * order) that wants to play plays and the others pause. With a {@link CacheManager} the playback
 * state of a released player is kept and handed back when it is initialized again.
 */
public class Container extends RecyclerView {

    private final Set<ToroPlayer> players = new LinkedHashSet<>();
    private final Map<Object, PlaybackInfo> playbackInfos = new HashMap<>();
    private final Runnable updateRunnable = this::dispatchUpdate;
    private CacheManager cacheManager;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
        if (cacheManager == null) {
            playbackInfos.clear();
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && players.add((ToroPlayer) holder)) {
            ToroPlayer player = (ToroPlayer) holder;
            player.initialize(this, getPlaybackInfo(player.getPlayerOrder()));
            scheduleUpdate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && players.remove(holder)) {
            releasePlayer((ToroPlayer) holder);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateRunnable);
        for (ToroPlayer player : new ArrayList<>(players)) {
            releasePlayer(player);
        }
        players.clear();
        super.onDetachedFromWindow();
    }

    private void scheduleUpdate() {
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    /**
     * Selection is fixed here: the lowest-order player that wants to play is chosen. Toro's
     * Container lets a PlayerSelector be set to make this choice.
     */
    private void dispatchUpdate() {
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : players) {
            if (player.wantsToPlay()) {
                candidates.add(player);
            }
        }
        Collections.sort(candidates, (a, b) -> Integer.compare(a.getPlayerOrder(), b.getPlayerOrder()));
        ToroPlayer selected = candidates.isEmpty() ? null : candidates.get(0);
        for (ToroPlayer player : players) {
            if (player != selected && player.isPlaying()) {
                player.pause();
            }
        }
        if (selected != null && !selected.isPlaying()) {
            selected.play();
        }
    }

    private void releasePlayer(ToroPlayer player) {
        Object key = cacheManager == null ? null : cacheManager.getKeyForOrder(player.getPlayerOrder());
        if (key != null) {
            playbackInfos.put(key, player.getCurrentPlaybackInfo());
        }
        player.release();
    }

    private PlaybackInfo getPlaybackInfo(int order) {
        Object key = cacheManager == null ? null : cacheManager.getKeyForOrder(order);
        PlaybackInfo info = key == null ? null : playbackInfos.get(key);
        return info != null ? info : new PlaybackInfo();
    }
}
