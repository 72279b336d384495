/*
 * Puts plain text on the Android clipboard and shows a long toast; the three link helpers build
 * the text with ValidationUtils, then take this same path.
 */
package all.me.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object ClipboardHelper {

    fun copyProductLink(context: Context, productId: String, successText: String) {
        val text = ValidationUtils.buildMarketItemUrl(productId)
        copyTextWithToast(context, text, successText)
    }

    fun copyPostLink(context: Context, authorName: String, postId: String, successText: String) {
        val text = ValidationUtils.buildPostLink(authorName, postId)
        copyTextWithToast(context, text, successText)
    }

    fun copyUserLink(context: Context, nickName: String, successText: String) {
        val text = ValidationUtils.buildUrl(nickName)
        copyTextWithToast(context, text, successText)
    }

    /**
     * The clip carries the label "text"; setPrimaryClip replaces whatever clip was there.
     */
    fun copyText(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("text", text)
        )
    }

    /**
     * The toast is shown right after copying, with no condition on it.
     */
    fun copyTextWithToast(context: Context, text: String, successText: String) {
        copyText(context, text)
        Toast.makeText(context, successText, Toast.LENGTH_LONG).show()
    }

}
