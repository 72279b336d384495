/*
 * Full-size overlay with a tinted indeterminate progress bar, an optional text label and a dimmed
 * background. The public show, hide and setVisibility calls are forwarded to the inner
 * LoadingProgressBar. That bar reports its actual state back through visibilityListener, and
 * onVisibilityChanged then swaps the background, label and container. The overlay becomes visible
 * at once on show, but is hidden only after the inner bar reports a non-visible state.
 */
package aam.allabout.me.presentation.ui.widgets

import aam.allabout.me.R
import all.me.core.ui.extensions.hideView
import all.me.core.ui.extensions.showView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import org.jetbrains.anko.backgroundColorResource

/**
 * [FrameLayout] that contains a loaderView with a custom color and an optional text label.
 */
class SmoothProgressBar : FrameLayout {

    private lateinit var inflatedView: View

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // A clickable view consumes touches, so views under the overlay do not get them while it
        // is shown.
        isClickable = true

        inflatedView = LayoutInflater.from(context)
                .inflate(app.allabout.me.R.layout.frame_smooth_progressbar, this, true)

        val loaderView = findViewById<LoadingProgressBar>(R.id.progressView)
        loaderView.indeterminateDrawable
                .setColorFilter(ResourceUtils.getColor(app.allabout.me.R.color.common), PorterDuff.Mode.MULTIPLY)
        // This listener is the only path that hides the overlay itself, so setVisibility depends
        // on it being set here.
        loaderView.visibilityListener = { onVisibilityChanged(it) }
    }

    fun setProgressColorRes(colorRes: Int) {
        setProgressColor(ResourceUtils.getColor(colorRes))
    }

    fun setProgressColor(color: Int) {
        findViewById<LoadingProgressBar>(R.id.progressView)?.indeterminateDrawable?.apply {
            setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun onVisibilityChanged(visibility: Int) {
        fun isShown() = visibility == View.VISIBLE

        if (isShown()) {
            backgroundColorResource = app.allabout.me.R.color.regular_alpha_25
            updateTextVisibility()
            findViewById<FrameLayout>(R.id.progressContainer).showView()
        } else {
            // Clears the label so a later show does not bring back stale text.
            resetText()
            findViewById<FrameLayout>(R.id.progressContainer).hideView()
            backgroundColorResource = app.allabout.me.R.color.transparent
            setParentVisibility(visibility)
        }
    }

    private fun updateTextVisibility() {
        val tvProgressText = findViewById<SafeTextView>(R.id.progressTextView)
        when {
            // The label appears only if text was set before the bar became visible; empty text
            // keeps it hidden.
            tvProgressText.text.isNotEmpty() -> tvProgressText.showView()
            else -> resetText()
        }
    }

    private fun resetText() {
        val tvProgressText = findViewById<SafeTextView>(R.id.progressTextView).apply {
            text = ""
        }
        tvProgressText.hideView()
    }

    private fun setParentVisibility(visibility: Int) {
        // Calls FrameLayout's setVisibility directly, because going through the override below
        // would only forward to the inner bar.
        super.setVisibility(visibility)
    }

    /**
     * Shows a [FrameLayout], if it was previously hidden.
     */
    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Hides a [FrameLayout] that contains a loaderView, so that it is removed from the UI entirely.
     */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * VISIBLE shows this view first so the inner bar can appear inside it. Any other value only
     * asks the inner bar to hide, and this view follows later with the value the bar reports.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                setParentVisibility(visibility)
                findViewById<LoadingProgressBar>(R.id.progressView).show()
            }
            else -> {
                findViewById<LoadingProgressBar>(R.id.progressView).hide()
            }
        }
    }
}
