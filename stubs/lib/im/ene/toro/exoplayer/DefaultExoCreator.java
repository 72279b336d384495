// Stand-in for Toro 3.7 (im.ene.toro.exoplayer, toro-ext-exoplayer), which no registry here serves.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

class DefaultExoCreator implements ExoCreator {
    private final Context context;
    private final Config config;
    private final DataSource.Factory dataSourceFactory;

    DefaultExoCreator(Context context, Config config) {
        this.context = context.getApplicationContext();
        this.config = config;
        DataSource.Factory upstream = new DefaultDataSourceFactory(this.context, "Toro");
        this.dataSourceFactory = config.cache == null ? upstream
                : new CacheDataSource.Factory().setCache(config.cache).setUpstreamDataSourceFactory(upstream);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public SimpleExoPlayer createPlayer() {
        return new SimpleExoPlayer.Builder(context).build();
    }

    @Override
    public MediaSource createMediaSource(Uri uri, String fileExt) {
        // This stub ignores fileExt, while Toro passes it to the media source builder to tell the
        // media type.
        return config.mediaSourceBuilder.buildMediaSource(uri, dataSourceFactory);
    }
}
