/*
 * Shows the input divider only while the text is empty, and hides it as soon as any character is
 * typed.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import aam.allabout.me.R.id as ViewIds
import all.me.core.ui.extensions.setVisible
import android.view.View
import io.reactivex.functions.Consumer

class InputDividerVisibilityConsumer(private val itemView: View) : Consumer<String> {

    override fun accept(s: String) {
        updateDividerVisibility(s)
    }

    private fun updateDividerVisibility(s: String) {
        itemView.findViewById<View>(ViewIds.inputDivider).setVisible(s.isEmpty())
    }
}
