/*
 * Declares three named states for a message input, with no behavior attached.
 */
package all.me.app.ui.widgets.edittext

enum class MessageEditTextStates {
    WRITE_TEXT, RECORD_AUDIO_INITIAL, RECORD_AUDIO_RECORDING
}
