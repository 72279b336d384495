/*
 * Shows one country row: name, flag, dial code, and a check mark that takes the dial code's place
 * when the country is selected. bind stores the country, then redraws every part when payloads is
 * null, or only the parts named by the keys that CountryDiffCallback builds. Row clicks become an
 * ItemClick carrying the stored country.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries.adapter

import aam.allabout.me.R.id as ViewIds
import all.me.core.ad.Country
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.CountryUtils

import android.view.View
import android.widget.ImageView

class CountryViewHolder(itemView: View) : BaseViewHolder<Country>(itemView) {

    companion object {
    }

    private lateinit var phoneCountry: Country

    override fun onLayoutChanged() {
        // The country is read when the click happens, not when it is subscribed, so after a rebind
        // a click reports the newly bound country.
        layoutChanges?.let { ViewClicks.clicks(itemView).map { ItemClick(phoneCountry) }.subscribe(it) }
    }

    override fun bind(data: Country, payloads: List<String>?) {
        phoneCountry = data
        if (payloads == null) {
            bindName()
            bindFlag()
            bindCode()
            bindChecked()
        } else {
            payloads.forEach {
                when (it) {
                    "key_name" -> {
                        // The flag is redrawn with the name because its resource is looked up by
                        // the country name.
                        bindName()
                        bindFlag()
                    }
                    "key_code" -> bindCode()
                    "key_selected" -> bindChecked()
                }
            }
        }
    }

    private fun bindName() {
        itemView.findViewById<SafeTextView>(ViewIds.countryNameView).text = phoneCountry.fullName
    }

    private fun bindCode() {
        itemView.findViewById<SafeTextView>(ViewIds.countryCodeView).text = phoneCountry.getDialCode()
    }

    private fun bindFlag() {
        itemView.findViewById<ImageView>(ViewIds.flagView).setImageResource(CountryUtils.getFlagResource(phoneCountry.name))
    }

    /**
     * Exactly one of the check mark and the dial code is visible: selected shows the mark,
     * unselected shows the code.
     */
    private fun bindChecked() {
        itemView.findViewById<ImageView>(ViewIds.checkedView).setVisible(phoneCountry.isSelected())
        itemView.findViewById<SafeTextView>(ViewIds.countryCodeView).setVisible(!phoneCountry.isSelected())
    }
}
