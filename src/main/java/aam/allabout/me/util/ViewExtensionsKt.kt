/*
 * Extension helpers for widgets. They turn support email addresses in auto-link text into a
 * support-contact action, expose range bar changes as a reactive stream, pick an icon from a
 * boolean, set margins through constraint layout params, and tint images only while they are
 * visible.
 */
package aam.allabout.me.util

import all.me.core.ui.extensions.isVisibleView
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.rangebar.RangeBar
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.UrlPatterns
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.allabout.me.R
import io.reactivex.Observable

fun AutoLinkTextView.setTextWithEmailHandler(text: String, @ColorRes customModeColor: Int = R.color.secondary, @ColorRes selectedStateColor: Int = R.color.secondary_50) {
	customRegex = UrlPatterns.buildCustomRegex(null, null)
	addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
	setSelectedStateColor(ResourceUtils.getColor(selectedStateColor))
	this.customModeColor = ResourceUtils.getColor(customModeColor)
	setAutoLinkOnClickListener(object : AutoLinkClickListener {
		override fun onAutoLinkClick(autoLinkMode: AutoLinkMode, matchedText: String) {
			val context = context
			// A click on any matched text other than the support address does nothing.
			if (UrlUtils.isSupportEmail(context, matchedText)) {
				UrlUtils.contactSupport(context)
			}
		}
	})
	// Text is applied only after the regex, mode, colors and listener are configured.
	setAutoLinkText(text)
}

/**
 * Each emission is a Triple whose meaning is defined by RangeBarObservable.
 */
fun RangeBar.getRangeChangeObservable(): Observable<Triple<Int, Int, Int>> = RangeBarObservable(this)

fun AppCompatImageView.changeImageResource(isFavorite: Boolean, @DrawableRes iconAfterChoose: Int, @DrawableRes iconDefault: Int){
	setImageResource(if(isFavorite) iconAfterChoose else iconDefault)
}

/**
 * Omitted margins default to 0, so calling with only marginTop = 8 also resets the left, right and
 * bottom margins to zero.
 */
fun View.setMarginsForConstraintLayoutParams(marginLeft: Int = 0, marginTop: Int = 0, marginRight: Int = 0, marginBottom: Int = 0) {
	// This is an unchecked cast: if the view's params are not ConstraintLayout.LayoutParams, a
	// ClassCastException is thrown here.
	val params = layoutParams as ConstraintLayout.LayoutParams
	params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
	// Reassigning layoutParams goes through setLayoutParams, which requests a new layout; changing
	// the margins alone would not.
	layoutParams = params
}

fun AppCompatImageView.setColorFilterIfVisible(@ColorInt color: Int) {
	if (isVisibleView(this)) {
		setColorFilter(color)
	}
}
