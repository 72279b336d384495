/*
 * Streams a file as an OkHttp request body and reports upload progress to an RxJava emitter.
 * writeTo copies the file to the sink in 2048-byte chunks and emits a ProgressEvent with the
 * running percentage after each chunk. A failure inside the loop is logged and sent to onError
 * instead of being thrown.
 */
package all.me.app.net.download

import com.orhanobut.logger.Logger
import io.reactivex.ObservableEmitter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

class FileProgressBody<T>(private val file: File, private val mediaType: MediaType?, private val emitter: ObservableEmitter<ProgressEvent<T>>) : RequestBody() {

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun writeTo(sink: BufferedSink) {
        val length = file.length()
        val sizeFloat = length.toFloat()
        val buf = ByteArray(2048)
        FileInputStream(file).use { input ->
            var read = input.read(buf)
            var done = 0L
            while (read != -1) {
                try {
                    sink.write(buf, 0, read)
                    done += read
                    publishProgress(done.toFloat(), sizeFloat)
                    read = input.read(buf)
                } catch (ex: Exception) {
                    Logger.e(ex, "sinkWriteError")
                    emitter.onError(ex)
                    return
                }
            }
        }
    }

    private fun publishProgress(written: Float, total: Float) {
        // toInt below truncates the result, so 1500 of 4096 bytes gives 36.6, which is emitted as
        // 36.
        val percent = 100 * (written / total)
        emitter.onNext(ProgressEvent(true, percent.toInt()))
    }
}
