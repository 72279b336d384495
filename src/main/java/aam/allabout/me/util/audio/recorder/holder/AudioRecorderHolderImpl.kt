/*
 * Runs one recording at a time on an AudioRecorder, getting the target file from a
 * RecordFileProvider and reporting to at most one callback. A non-null file means a recording is
 * running and locked means it was paused; both are cleared by stop and release. A 100 ms interval
 * reports the elapsed time on the main thread until pause, stop or release disposes it.
 */
package aam.allabout.me.util.audio.recorder.holder

import aam.allabout.me.util.audio.file.RecordFileProvider
import aam.allabout.me.util.audio.recorder.engine.AudioRecorder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

class AudioRecorderHolderImpl(
	private val recorder: AudioRecorder,
	private val fileProvider: RecordFileProvider
) : AudioRecorderHolder {

	private var callback: AudioRecorderCallback? = null
	private var file: File? = null
	private var startTime = 0L
	private var locked = false
	private var progress: Disposable? = null

	override fun isRecording() = file != null

	override fun isLocked() = locked

	override fun startRecording() {
		try {
			val recordFile = fileProvider.getRecordFile()
			recorder.start(recordFile)
			// The file is stored only after the recorder started, so a failed start leaves
			// isRecording false.
			file = recordFile
			startTime = System.currentTimeMillis()
			callback?.onRecordingStarted()
			progress = Observable.interval(100, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { callback?.onRecordingProgress(System.currentTimeMillis() - startTime) }
		} catch (e: Exception) {
			release()
			callback?.onError(e)
		}
	}

	override fun pauseRecording() {
		if (!isRecording()) return
		progress?.dispose()
		recorder.pause()
		locked = true
		callback?.onRecordingPaused()
	}

	override fun stopRecording() {
		val recordFile = file ?: return
		progress?.dispose()
		callback?.onRecordProcessing()
		try {
			recorder.stop()
			// onRecordingStopped is posted to the main thread and receives the start time as its
			// id.
			AndroidSchedulers.mainThread().scheduleDirect { callback?.onRecordingStopped(startTime, recordFile) }
		} catch (e: Exception) {
			callback?.onError(e)
		}
		// State is cleared whether stopping succeeded or failed.
		file = null
		locked = false
		callback?.onRecordFinishProcessing()
	}

	override fun stop() = stopRecording()

	override fun setCallback(callback: AudioRecorderCallback) {
		this.callback = callback
	}

	override fun removeCallback(callback: AudioRecorderCallback?) {
		// A callback that is no longer the current one cannot remove its replacement.
		if (this.callback == callback) this.callback = null
	}

	override fun release() {
		progress?.dispose()
		recorder.release()
		file = null
		locked = false
	}
}
