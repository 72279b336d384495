/*
 * Binds one AdAction into a row, showing its text and a checked or unchecked checkbox drawable.
 * The click subscription is made once, in init, for the life of the holder. A click first marks
 * the bound action checked and redraws the box, then emits the holder's adapter position into the
 * shared subject, so bind must have run before any click.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.start.actions

import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import aam.allabout.me.R.id as ViewIds
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.imageResource

class ActionViewHolder(
		itemView: View,
		clickSubject: PublishSubject<Int>
) : RecyclerView.ViewHolder(itemView) {

	/**
	 * Last action bound or refreshed; the click handler reads it, so a recycled holder acts on its
	 * current item.
	 */
	private lateinit var action: AdAction

	init {
		// A click marks the action as checked and emits the holder position
		ViewClicks.clicks(itemView)
				.doOnNext(Consumer<Any> {
					// The row shows its check at once, before whoever listens to the subject
					// reacts to the position.
					action.setChecked(true)
					refreshAction(action)
				})
				.map(Function<Any, Int> {
					// Read at click time, not at bind time, so the value follows the holder after
					// recycling; RecyclerView gives NO_POSITION (-1) when the holder has no
					// current adapter position.
					this@ActionViewHolder.adapterPosition
				})
				.subscribe(clickSubject)
	}

	fun bind(action: AdAction) {
		val actionTitle = itemView.findViewById<SafeTextView>(ViewIds.ad_action_title_view)
		actionTitle.text = action.getActionText()
		refreshAction(action)
	}

	/**
	 * Also stores the action, which keeps the click handler pointed at the item whose state is
	 * drawn.
	 */
	private fun refreshAction(action: aam.allabout.me.presentation.ui.fragments.create_ad.start.actions.AdAction) {
		this.action = action
		itemView.findViewById<SafeImageView>(ViewIds.ad_action_radio_button).let {
			it.setImageResource(if (action.getChecked())
				R.drawable.ic_red_checkbox_checked
			else
				R.drawable.ic_gray_checkbox_unchecked)
		}
	}
}
