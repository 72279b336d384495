package all.me.core.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object MediaScanner {
    /**
     * Tells the media store that the file at uri was added or changed, so galleries list it.
     */
    @JvmStatic
    fun scanFile(context: Context?, uri: Uri?) {
        if (context == null || uri == null) return
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }
}
