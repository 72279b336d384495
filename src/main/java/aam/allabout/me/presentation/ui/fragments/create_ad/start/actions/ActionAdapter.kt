/*
 * Shows a list of AdAction rows and forwards row clicks through a PublishSubject shared with each
 * ActionViewHolder. Selection is kept as the checked flag on the AdAction objects themselves,
 * changed in place, so the list is the only selection state.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.start.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class ActionAdapter(
		private val actions: List<AdAction>,
		private val clickSubject: PublishSubject<Int>
) : RecyclerView.Adapter<ActionViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.frame_new_ad_action, parent, false)
		return ActionViewHolder(itemView, clickSubject)
	}

	override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
		holder.bind(actions[position])
	}

	override fun getItemCount() = actions.size

	/**
	 * Clears the flag on one action and redraws only that row; the other rows are not touched.
	 */
	fun uncheckItem(position: Int) {
		actions[position].setChecked(false)
		notifyItemChanged(position)
	}

	/**
	 * Makes the choice single: for position 2 in a list of four, only index 2 ends up checked and
	 * indices 0, 1 and 3 are cleared.
	 */
	fun selectItem(position: Int) {
		actions.forEachIndexed { index, adAction ->
			adAction.setChecked(index == position)
		}
		// The whole list is refreshed because every row's flag may have changed.
		notifyDataSetChanged()
	}
}
