/*
 * Events a recording holder reports to its listener: start, pause, processing, stop with the file,
 * elapsed time and errors.
 */
package aam.allabout.me.util.audio.recorder.holder

import java.io.File

interface AudioRecorderCallback {
	fun onRecordingStarted()
	fun onRecordingPaused()
	fun onRecordProcessing()
	fun onRecordFinishProcessing()
	fun onRecordingStopped(id: Long, file: File)
	fun onRecordingProgress(mills: Long)
	fun onError(throwable: Throwable)
}
