/*
 * Shows one fixed localized string, by default error_unknown, when the root view is a TextView.
 * bind ignores its data, so the text never changes after creation.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder

import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View
import android.widget.TextView
import app.allabout.me.R

class TextViewHolder(itemView: View, textRes: Int = R.string.error_unknown)
    : BaseViewHolder<Entity>(itemView) {

    init {
        (itemView as? TextView)?.text = LocaleUtils.getString(textRes)
    }

    override fun bind(data: Entity, actions: List<String>?) {
    }

}
