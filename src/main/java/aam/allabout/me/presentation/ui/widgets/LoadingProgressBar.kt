/*
 * Progress bar that reports every visibility change to an optional callback, after the base class
 * has applied it, so a parent can follow its show and hide.
 */
package aam.allabout.me.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.ContentLoadingProgressBar

class LoadingProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ContentLoadingProgressBar(context, attrs) {

    var visibilityListener: ((Int) -> Unit)? = null

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        visibilityListener?.invoke(visibility)
    }
}
