package aam.allabout.me.util.audio.recorder.engine

import java.io.File

/**
 * Records the microphone into a file.
 */
interface AudioRecorder {
	fun start(file: File)
	fun pause()
	fun stop()
	fun release()
}
