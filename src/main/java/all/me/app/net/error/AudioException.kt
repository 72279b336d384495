/*
 * Wraps a numeric audio failure code in an exception and turns it into the shared ErrorCode enum.
 * ErrorMapper calls toErrorCode when it meets this exception, and the valid codes are the
 * constants of the AudioCodes companion.
 */
package all.me.app.net.error

class AudioException(private val code: Int): Exception("Audio Error: code=${code}") {
    /**
     * Each known code maps one-to-one to an AUDIO_ ErrorCode. Any other number, for example 0 or
     * 8, falls through to AUDIO_UNKNOWN_EXCEPTION instead of failing.
     */
    fun toErrorCode(): ErrorCode = when(code) {
        AudioCodes.ERROR_CANT_CREATE_FILE -> ErrorCode.AUDIO_CANT_CREATE_FILE
        AudioCodes.ERROR_INVALID_OUTPUT_FILE -> ErrorCode.AUDIO_INVALID_OUTPUT_FILE
        AudioCodes.ERROR_RECORDER_INIT_EXCEPTION -> ErrorCode.AUDIO_RECORDER_INIT_EXCEPTION
        AudioCodes.ERROR_PLAYER_INIT_EXCEPTION -> ErrorCode.AUDIO_PLAYER_INIT_EXCEPTION
        AudioCodes.ERROR_PLAYER_DATA_SOURCE_EXCEPTION -> ErrorCode.AUDIO_PLAYER_DATA_SOURCE_EXCEPTION
        AudioCodes.ERROR_CANT_PROCESS_RECORD -> ErrorCode.AUDIO_CANT_PROCESS_RECORD
        AudioCodes.ERROR_READ_PERMISSION_DENIED -> ErrorCode.AUDIO_READ_PERMISSION_DENIED
        else -> ErrorCode.AUDIO_UNKNOWN_EXCEPTION
    }

    companion object AudioCodes {
        const val ERROR_CANT_CREATE_FILE = 1
        const val ERROR_INVALID_OUTPUT_FILE = 2

        const val ERROR_RECORDER_INIT_EXCEPTION = 3
        const val ERROR_PLAYER_INIT_EXCEPTION = 4
        const val ERROR_PLAYER_DATA_SOURCE_EXCEPTION = 5

        const val ERROR_CANT_PROCESS_RECORD = 6
        const val ERROR_READ_PERMISSION_DENIED = 7
    }
}
