// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * One per process: the creator of each {@link Config}, and a pool of idle players per creator.
 */
public final class ToroExo {
    private static ToroExo toroExo;

    private final Context context;
    private final Map<Config, ExoCreator> creators = new HashMap<>();
    private final Map<ExoCreator, Deque<SimpleExoPlayer>> pools = new HashMap<>();

    private ToroExo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToroExo with(Context context) {
        if (toroExo == null) {
            toroExo = new ToroExo(context);
        }
        return toroExo;
    }

    public ExoCreator getCreator(Config config) {
        ExoCreator creator = creators.get(config);
        if (creator == null) {
            creator = new DefaultExoCreator(context, config);
            creators.put(config, creator);
        }
        return creator;
    }

    SimpleExoPlayer requestPlayer(ExoCreator creator) {
        Deque<SimpleExoPlayer> pool = pools.get(creator);
        SimpleExoPlayer player = pool == null ? null : pool.poll();
        return player != null ? player : creator.createPlayer();
    }

    /**
     * Stops the player and keeps it for the next request of the same creator.
     */
    void releasePlayer(ExoCreator creator, SimpleExoPlayer player) {
        player.stop(true);
        Deque<SimpleExoPlayer> pool = pools.get(creator);
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(creator, pool);
        }
        pool.push(player);
    }

    /**
     * Releases every pooled player.
     */
    public void cleanUp() {
        for (Deque<SimpleExoPlayer> pool : pools.values()) {
            for (SimpleExoPlayer player : pool) {
                player.release();
            }
            pool.clear();
        }
    }
}
