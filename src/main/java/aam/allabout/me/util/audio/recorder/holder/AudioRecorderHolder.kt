package aam.allabout.me.util.audio.recorder.holder

/**
 * A voice recording: started, then paused (locked), then stopped, which hands the file to the
 * callback. While locked, stopping still delivers what was recorded.
 */
interface AudioRecorderHolder {
	fun isRecording(): Boolean
	fun isLocked(): Boolean
	fun startRecording()
	fun pauseRecording()
	fun stopRecording()
	fun stop()
	fun setCallback(callback: AudioRecorderCallback)
	fun removeCallback(callback: AudioRecorderCallback?)
	fun release()
}
