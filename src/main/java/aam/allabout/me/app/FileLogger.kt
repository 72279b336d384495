/*
 * Log strategy that appends formatted lines to a file on external storage when DEV_LOGGING is
 * true, doing the writes on a dedicated background thread so callers don't wait on disk I/O. The
 * companion creates the directory and an empty file once, when the class first loads, so each
 * process run starts a fresh log. shareLogFile hands that file to another app through a
 * FileProvider send intent.
 */
package aam.allabout.me.app

import all.me.app.utils.PrefUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLogger : com.orhanobut.logger.LogStrategy {
    /**
     * Read once, on the first log call, so toggling the preference takes effect only in a new
     * process.
     */
    private val mLogging: Boolean by lazy { PrefUtils.getBoolean("DEV_LOGGING", false) }

    /**
     * The thread starts on the first enabled log call, and its single looper runs writes in
     * posting order. This also keeps the non-thread-safe SimpleDateFormat on one thread.
     */
    private val handler: Handler by lazy {
        val handlerThread = HandlerThread("LogThread")
        handlerThread.start()
        val looper = handlerThread.looper
        Handler(looper)
    }

    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String) {
        if (mLogging) {
            handler.post {
                appendLogLine(priority, tag, message)
            }
        }
    }

    private fun appendLogLine(priority: Int, tag: String?, message: String) {
        try {
            val date = dateFormat.format(Date())
            val thread = Thread.currentThread()
            // The thread id is always the log thread's, not the caller's. A null tag prints as the
            // text null.
            val logLine = "$date ${thread.id} $priority $tag $message\n"
            logFile.appendText(logLine)
        } catch (ignored: Throwable) {
            // ignore
        }
    }

    companion object LogSharer {

        val logFile: File
        private val LOG_DIR
                : File

        /**
         * A plain file occupying the directory path is deleted and replaced by a directory.
         * Failures are swallowed so that class loading never fails.
         */
        init {
            LOG_DIR = File(Environment.getExternalStorageDirectory(), "examplecorp")
            try {
                if (!LOG_DIR.isDirectory) {
                    LOG_DIR.delete()
                    LOG_DIR.mkdir()
                }
            } catch (ignored: Throwable) {
                // ignore
            }

            val file = File(LOG_DIR, "ExamplecorpLog.txt")
            try {
                // Deleting and then recreating the file discards the previous run's log.
                file.delete()
                file.createNewFile()
            } catch (ignored: Throwable) {
                // ignore
            }
            logFile = file
        }

        fun shareLogFile(activity: Activity) {
            val context = activity as Context
            val authority = "app.allabout.me.file_provider"
            // The authority must match a provider declared in the manifest whose paths cover
            // logFile, or getUriForFile throws IllegalArgumentException.
            val contentUri = FileProvider.getUriForFile(context, authority, logFile)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            // Without this check, startActivity would throw ActivityNotFoundException when no app
            // handles ACTION_SEND.
            if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(shareIntent)
            }
        }
    }
}
