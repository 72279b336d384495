/*
 * Opens an InputStream from a URL string for Glide and hands it to the callback. Glide calls
 * loadData on a worker thread. cancel only sets a flag, and loadData checks it once before the
 * connection opens. cleanup closes whatever stream loadData stored.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.glide

import androidx.annotation.WorkerThread
import com.orhanobut.logger.Logger
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.IOException
import java.io.InputStream
import java.net.URL

class PlaceDataFetcher(private val placeUrl: String?) : DataFetcher<InputStream> {

    private var stream: InputStream? = null
    /**
     * Set by cancel and read only at the start of loadData, so a cancel that arrives after the URL
     * is opened does not stop delivery.
     */
    private var cancelled = false

    companion object {}

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cancel() {
        this.cancelled = true
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            Logger.e(e, "PlaceDataFetcher")
        } finally {
            // The stream is cleared even when close throws, so a second cleanup call does nothing.
            stream = null
        }
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    @WorkerThread
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // A null or empty string fails right away without opening a connection.
        if (placeUrl.isNullOrEmpty()) {
            callback.onLoadFailed(Exception("place photoUrl is null or empty"))
            return
        }
        if (cancelled) {
            callback.onLoadFailed(Exception("operation cancelled"))
            return
        }
        try {
            stream = URL(placeUrl).openStream()
        } catch (e: IOException) {
            callback.onLoadFailed(e)
            return
        }
        callback.onDataReady(stream)
    }
}
