package all.me.core.ui.widgets

import android.text.TextWatcher

// No-op defaults, so implementers only need afterTextChanged
interface DefaultTextWatcher: TextWatcher {

    /**
     * Empty bodies: these callbacks are ignored unless overridden.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
