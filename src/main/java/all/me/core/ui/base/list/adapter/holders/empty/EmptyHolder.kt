/*
 * Renders an empty-state row. bind shows the icon, title and subtitle only when the EmptyItem has
 * a value for each, and shows the button only when there is an action, which it stores in a field.
 * onLayoutChanged feeds button clicks into layoutChanges and reads the stored action at click
 * time, so a recycled holder emits its latest item's action.
 */
package all.me.core.ui.base.list.adapter.holders.empty

import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView

import android.view.View

open class EmptyHolder(itemView: View) : BaseViewHolder<EmptyItem>(itemView) {

    /**
     * Action of the most recently bound item; only bind writes it.
     */
    var action: ItemClick? = null
        private set

    override fun bind(data: EmptyItem, payloads: List<String>?) {

        // Visibility is set for every view on each bind, so a recycled row drops values left from
        // an earlier item.
        itemView.findViewById<SafeImageView>(R.id.iconView).setVisible(data.icon != null)
        itemView.findViewById<SafeTextView>(R.id.titleView).setVisible(data.title != null)
        itemView.findViewById<AutoLinkTextView>(R.id.subtitleView).setVisible(data.subtitle != null)

        data.icon?.let {
            itemView.findViewById<SafeImageView>(R.id.iconView).setImageResource(it)
        }

        data.title?.let {
            itemView.findViewById<SafeTextView>(R.id.titleView).setText(it)
        }

        data.subtitle?.let {
            itemView.findViewById<AutoLinkTextView>(R.id.subtitleView).setText(it)
        }

        itemView.findViewById<MeButtonOld>(R.id.shimmerButton).setVisible(data.action != null)
        this.action = data.action
        data.action?.let {
            itemView.findViewById<MeButtonOld>(R.id.shimmerButton).show()
            itemView.findViewById<MeButtonOld>(R.id.shimmerButton).setText(data.buttonText)
            this.action = data.action
        }

        subscribeLayout()
    }

    override fun onLayoutChanged() {
        layoutChanges?.let {
            // The map reads the field on each click rather than capturing it once, so later binds
            // change what is emitted.
            itemView.findViewById<MeButtonOld>(R.id.shimmerButton).clicks()
                    .map { action }
                    .subscribe(it)
        }
    }
}
