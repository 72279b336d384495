/*
 * Records microphone audio as AAC in MPEG-4 through one MediaRecorder at a time; start releases
 * any previous recorder, and stop releases it even when stopping throws.
 */
package aam.allabout.me.util.audio.recorder.engine

import android.media.MediaRecorder
import java.io.File

/**
 * AAC in an MPEG-4 container, as the .m4a record files expect.
 */
class AudioRecorderHelper : AudioRecorder {

	private var recorder: MediaRecorder? = null

	override fun start(file: File) {
		release()
		// The recorder is stored before it is configured, so if prepare or start throws, the next
		// release still frees it.
		MediaRecorder().also { recorder = it }.apply {
			setAudioSource(MediaRecorder.AudioSource.MIC)
			setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
			setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
			setOutputFile(file.absolutePath)
			prepare()
			start()
		}
	}

	override fun pause() {
		recorder?.pause()
	}

	override fun stop() {
		try {
			recorder?.stop()
		} finally {
			release()
		}
	}

	override fun release() {
		recorder?.release()
		recorder = null
	}
}
