/*
 * Configures a toolbar view once, at construction, from the constructor arguments: height,
 * background, titles, icons, right text, next button, divider and tint, each applied to a child
 * view found by id under the root view. When an AppBarLayout is given, an offset listener
 * cross-fades the expanded and collapsed titles as the bar scrolls, and in expanded mode with a
 * left icon it also swaps the left and home icons. After construction, the public setters change
 * title, subtitle, tint, icon visibility and click handling. Calling release() removes the
 * listener and drops both view references, after which every lookup yields null and the setters do
 * nothing.
 */
package all.me.core.ui.widgets.toolbar

import all.me.core.locale.LocaleUtils
import all.me.core.ui.Resources2.ColorRes
import all.me.core.ui.Resources2.Dimens
import all.me.core.ui.Resources2.Id
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.makeGone
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.setVisibleOrGone
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.utils.ResourceUtils

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * A leftIconRes or titleRes of 0 means none, and a non-null title string takes precedence over
 * titleRes.
 */
open class ToolbarConfig(
    toolbar: View?,
    private var appBarLayout: AppBarLayout? = null,
    expanded: Boolean = false,
    homeIconType: ToolbarHomeIconType = ToolbarHomeIconType.ICON_UNDEFINED,
    leftIconRes: Int = 0,
    private val rightMenuDrawableRes: ToolbarRightIconType = ToolbarRightIconType.ICON_UNDEFINED,
    title: String? = null,
    titleRes: Int = 0,
    backgroundColorRes: Int = ColorRes.primary,
    tintColorRes: Int? = null,
    private val rightText: String? = null,
    private val rightTextResId: Int = 0,
    private val titleGravity: Int = Gravity.CENTER,
    dividerVisible: Boolean = false
) {

    /**
     * Kept so release() can unregister exactly the listener that init added.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * The tint applied last; setTintColor compares against it and skips repeated values.
     */
    private var tintColor: Int? = null
    private var rootView: View? = toolbar
    private val homeDrawableRes: ToolbarHomeIconType = homeIconType

    init {
        rootView?.let {
            // set height
            val newHeight =
                if (expanded) ResourceUtils.getDimenPixelSize(Dimens.toolbar_expanded_height)
                else ResourceUtils.getDimenPixelSize(Dimens.toolbar_collapsed_height)
            // Assumes the toolbar already has layout params; reassigning them makes the view
            // request a new layout with the new height.
            it.layoutParams = it.layoutParams.apply {
                height = newHeight
            }
            // set background
            it.setBackgroundColor(ResourceUtils.getColor(backgroundColorRes))
            // setup expanded title
            getExpandedTitleView()?.let { expandedTitleView ->
                if (expanded && hasTitle(title, titleRes)) {
                    expandedTitleView.show()
                    expandedTitleView.text = resolveTitle(title, titleRes)
                } else {
                    expandedTitleView.hide()
                }
            }
            // setup collapsed title
            getCollapsedTitleView()?.let { collapsedTitleView ->
                if (hasTitle(title, titleRes)) {
                    collapsedTitleView.text = resolveTitle(title, titleRes)
                    collapsedTitleView.gravity = titleGravity
                    // Only START gravity changes the layout: the start constraint is tied to the
                    // parent and a horizontal padding is added. Other gravities only set the text
                    // gravity.
                    if (titleGravity == Gravity.START) {
                        (collapsedTitleView.layoutParams as ConstraintLayout.LayoutParams).startToStart = 0
                        // add padding
                        collapsedTitleView.setPadding(
                            ResourceUtils.getDimenPixelSize(Dimens.paddingHorizontalMedium),
                            0,
                            0,
                            0
                        )
                    }
                }
            }
            // setup left icon
            getLeftIconView()?.let { leftIconView ->
                setIconResource(leftIconView, leftIconRes)
            }
            // setup right icon
            getRightIconView()?.let { rightIconView ->
                setIconResource(rightIconView, rightMenuDrawableRes.iconRes)
            }
            // setup right text
            getRightTextView()?.let { rightTextView ->
                if (rightText == null || rightText.isEmpty()) {
                    // A null or empty right text hides the view.
                    rightTextView.hide()
                } else {
                    rightTextView.show()
                    rightTextView.text = rightText
                }
            }

            // In expanded mode with a left icon, the home view shows the left icon instead of the
            // home icon. For example, expanded=true and leftIconRes=R gives the home view R; the
            // offset listener later fades the two apart.
            val showLeftIcon = expanded && leftIconRes != 0
            getHomeIconView()?.let { homeIconView ->
                setIconResource(
                    homeIconView,
                    if (showLeftIcon) {
                        leftIconRes
                    } else {
                        homeDrawableRes.iconRes
                    }
                )
            }
            // A zero rightTextResId leaves both buttons untouched; otherwise the real next button
            // is shown with the text and the mock one is removed from the layout.
            if (rightTextResId != 0) {
                val text = LocaleUtils.getString(rightTextResId)
                getNextButton()?.text = text
                getMockNextButton()?.text = text
                getNextButton()?.show()
                getMockNextButton()?.makeGone()
            }
            getDividerView()?.let { dividerView ->
                dividerView.setVisible(dividerVisible)
            }

            // setup tint
            setTintColor(tintColorRes?.let { colorRes -> ResourceUtils.getColor(colorRes) })

            // fade titles and icons while the app bar collapses
            appBarLayout?.let { appBar ->
                offsetListener =
                    AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                        val showExpandedTitle =
                            ((appBar.totalScrollRange + verticalOffset).toFloat() / appBar.totalScrollRange)
                        val showCollapsedTitle = 1 - showExpandedTitle
                        getExpandedTitleView()?.let {
                            it.alpha = showExpandedTitle
                        }
                        getCollapsedTitleView()?.let {
                            it.alpha = showCollapsedTitle
                        }
                        if (showLeftIcon) {
                            // If the view is expanded, left icon should be visible
                            getLeftIconView()?.alpha = showExpandedTitle
                            // Enabled only at exactly 1.0, so each icon is clickable only at its
                            // fully visible end of the scroll.
                            getLeftIconView()?.isEnabled = showExpandedTitle == 1.0f
                            // If the view is expanded, home icon should be invisible
                            getHomeIconView()?.alpha = showCollapsedTitle
                            getHomeIconView()?.isEnabled = showCollapsedTitle == 1.0f
                        }
                    }
                // The listener stays registered until release() is called.
                appBar.addOnOffsetChangedListener(offsetListener)
            }
        }
    }

    /**
     * Each getter looks the view up again on every call, and all return null once release() has
     * cleared rootView.
     */
    private fun getExpandedTitleView() = rootView?.findViewById<TextView>(Id.titleExpandedView)
    private fun getCollapsedTitleView() = rootView?.findViewById<TextView>(Id.titleCollapsedView)
    private fun getLeftIconView() = rootView?.findViewById<ImageView?>(Id.toolbarLeftMenuItem)
    private fun getRightIconView() = rootView?.findViewById<ImageView?>(Id.toolbarRightMenuItem)
    private fun getRightTextView() = rootView?.findViewById<TextView?>(Id.rightTextView)
    private fun getHomeIconView() = rootView?.findViewById<ImageView?>(Id.toolbarHomeItem)
    private fun getNextButton() = rootView?.findViewById<MeButtonOld>(Id.nextButton)
    private fun getMockNextButton() = rootView?.findViewById<MeButtonOld>(Id.mockNextButton)
    private fun getDividerView() = rootView?.findViewById<View>(Id.divider)
    protected fun getSubTitleView() = rootView?.findViewById<TextView>(Id.subTitle)
    fun getRootView(): View? = rootView

    /**
     * Passing null records no tint but leaves colors already applied to the views in place.
     */
    fun setTintColor(newTint: Int?) {
        if (tintColor == newTint) {
            return
        }
        tintColor = newTint
        tintColor?.let {
            getCollapsedTitleView()?.setTextColor(it)
            getExpandedTitleView()?.setTextColor(it)
            getHomeIconView()?.setColorFilter(it)
            getRightIconView()?.setColorFilter(it)
            getLeftIconView()?.setColorFilter(it)
        }
    }

    /**
     * An icon resource of 0 removes the view from the layout; any other value shows it with that
     * image.
     */
    private fun setIconResource(view: ImageView?, iconRes: Int) {
        view?.let {
            if (iconRes == 0) {
                view.makeGone()
            } else {
                view.show()
                view.setImageResource(iconRes)
            }
        }
    }

    /**
     * The listener receives the clicked view's id, to be compared against the Id constants.
     */
    open fun setOnIconClickListener(
        listener: (id: Int) -> Unit
    ) {
        getHomeIconView()?.setOnClickListener(listener)
        getLeftIconView()?.setOnClickListener(listener)
        getRightIconView()?.setOnClickListener(listener)
        // getNextButton() may return null; the nullable View extension below skips it in that
        // case.
        getNextButton().setOnClickListener(listener)
    }

    /**
     * The listener is removed before appBarLayout is cleared, because removal needs that
     * reference.
     */
    fun release() {
        offsetListener?.let {
            appBarLayout?.removeOnOffsetChangedListener(it)
            offsetListener = null
        }
        appBarLayout = null
        rootView = null
    }

    /**
     * Wraps the lambda in a click listener that passes the view's own id; a null receiver is
     * ignored.
     */
    protected fun View?.setOnClickListener(listener: (id: Int) -> Unit) {
        this?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                listener.invoke(view.id)
            })
        }
    }

    /**
     * Setup title logic.
     */
    private fun resolveTitle(title: String?, titleRes: Int): String {
        // A non-null title is returned even when it is empty.
        if (title != null) {
            return title
        } else if (titleRes != 0) {
            return LocaleUtils.getString(titleRes)
        }
        // Reached only when neither a title nor a resource was given; callers check hasTitle
        // first.
        com.orhanobut.logger.Logger.d("ToolbarConfig.getTitle no title, return empty string")
        return ""
    }

    private fun hasTitle(title: String?, titleRes: Int) = title != null || titleRes != 0

    /**
     * Set title.
     */
    fun setTitle(title: String) {
        // Only the text changes; a title view hidden during init stays hidden.
        getExpandedTitleView()?.text = title
        getCollapsedTitleView()?.text = title
    }

    /**
     * Set title.
     */
    fun setTitleResource(@StringRes title: Int) {
        setTitle(LocaleUtils.getString(title))
    }

    /**
     * Ids other than the three toolbar icons are ignored.
     */
    fun setIconVisible(iconId: Int, visible: Boolean) {
        when (iconId) {
            Id.toolbarHomeItem -> getHomeIconView()?.setVisibleOrGone(visible)
            Id.toolbarLeftMenuItem -> getLeftIconView()?.setVisibleOrGone(visible)
            Id.toolbarRightMenuItem -> getRightIconView()?.setVisibleOrGone(visible)
        }
    }

    fun setSubTitle(visible: Boolean, text: String) {
        // The text is set whether or not the subtitle is made visible.
        getSubTitleView()?.setVisible(visible)
        getSubTitleView()?.text = text
    }

    companion object
}
