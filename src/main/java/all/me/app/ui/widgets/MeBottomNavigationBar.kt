/*
 * Builds a bottom bar in code with two groups of views: five main items (news, hot, create post,
 * notification, profile) plus a badge, and a set of chat actions (cancel, select all, delete,
 * selected count). Clicks from any of these go through subscribeClicks into one PublishSubject,
 * which observeItemClicks hands to callers. Clicks on main-item frames also update
 * currentSelectedItem and repaint icons and title colours. The bar can collapse to zero height and
 * expand again, with or without animation, and it can be locked or switched into chat mode. The
 * selected item survives saved state as an ItemType ordinal.
 */
package all.me.app.ui.widgets

import all.me.app.ui.R
import all.me.app.ui.widgets.MeBottomNavigationBar.ItemType.*
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.*
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ScreenUtils
import all.me.core.utils.dpToPxInt
import all.me.core.utils.getColor
import all.me.core.utils.getColorStateList
import all.me.core.utils.getDrawable
import all.me.core.utils.getFont
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import io.reactivex.subjects.PublishSubject

class MeBottomNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * True while the bar is collapsed or collapsing. hide() and show() check it first, so repeated
     * calls in the same direction do nothing.
     */
    private var hidden = false
    private var locked = false
    /**
     * The running height animation, if any. It is kept so that a later hide() or show() can cancel
     * it before starting its own.
     */
    private var heightAnimator: ValueAnimator? = null
    /**
     * One-shot listener. It runs when an animated hide ends and is then cleared, so each
     * registration fires at most once.
     */
    private var hideCallback: (() -> Unit)? = null
    private lateinit var badgeView: View
    private lateinit var hotItem: FrameLayout
    private lateinit var newsItem: FrameLayout
    private lateinit var profileItem: FrameLayout
    private lateinit var createPostItem: FrameLayout
    private lateinit var notificationItem: FrameLayout
    private lateinit var chatCancelActionView: TextView
    private lateinit var chatDeleteActionView: TextView
    private lateinit var chatSelectAllActionView: TextView
    private lateinit var chatSelectedCountView: TextView
    /**
     * Every click, whether from the user or from selectItem, is pushed here as its item type.
     * Subscribers only receive clicks made after they subscribe.
     */
    private val itemClicks = PublishSubject.create<BottomNavigationItemType>()
    /**
     * Starts as TYPE_UNDEFINED, so no main item is shown as active until the first click or
     * restore.
     */
    var currentSelectedItem: BottomNavigationItemType = TYPE_UNDEFINED
        private set

    init {
        setBackgroundColor(getColor(R.color.primary))
        // initViews must run first: applyConstraints clones the current children, and every id it
        // connects has to be a child by then.
        initViews()
        applyConstraints()
    }

    fun observeItemClicks(): PublishSubject<BottomNavigationItemType> = itemClicks

    /**
     * Records the selection, then fires the matching view's click, so callers get the same
     * itemClicks emission as a real tap. Create post is never recorded as selected. Types without
     * a view, such as TYPE_BADGE or TYPE_BORDER, are only logged.
     */
    fun selectItem(itemType: BottomNavigationItemType) {
        if (itemType != TYPE_CREATE_POST) currentSelectedItem = itemType
        when (itemType) {
            TYPE_HOT -> hotItem.performClick()
            TYPE_NEWS -> newsItem.performClick()
            TYPE_PROFILE -> profileItem.performClick()
            // The create-post click stream is attached to the inner ImageView rather than the
            // frame, so the click has to go to child 0.
            TYPE_CREATE_POST -> createPostItem.getChildAt(0).performClick()
            TYPE_NOTIFICATION -> notificationItem.performClick()
            TYPE_CHAT_ACTION_CANCEL -> chatCancelActionView.performClick()
            TYPE_CHAT_ACTION_DELETE -> chatDeleteActionView.performClick()
            TYPE_CHAT_ACTION_SELECT_ALL -> chatSelectAllActionView.performClick()
            else -> com.orhanobut.logger.Logger.d("MeBottomNavigationBar.selectItem(itemType=$itemType) undefined itemType")
        }
    }

    fun setOnHideListener(listener: (() -> Unit)?) {
        this.hideCallback = listener
    }

    /**
     * Locking turns interaction off and unlocking turns it back on. Only this flag is stored; the
     * enabled state lives on the views themselves.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        if (locked) disableItems() else enableItems()
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun showBadge() = animateBadge(true)

    fun hideBadge() = animateBadge(false)

    /**
     * Despite the variable names, the animation scales the badge from 0 to 1 or from 1 to 0 about
     * its centre over 100 ms. fillAfter keeps the end scale after the animation finishes.
     */
    private fun animateBadge(show: Boolean) {
        // A hide changes visibility only when the animation ends, so this check sees the state
        // from before any running hide animation.
        if (badgeView.isVisible() == show) return
        val (fromAlpha, toAlpha) = if (show) 0f to 1f else 1f to 0f
        val anim = ScaleAnimation(fromAlpha, toAlpha, fromAlpha, toAlpha, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 100
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {}

                // A hidden badge becomes GONE only after it has shrunk, so the shrink stays
                // visible.
                override fun onAnimationEnd(animation: Animation?) {
                    if (show) badgeView.visible() else badgeView.gone()
                }
            })
        }
        // A shown badge has to be visible before it starts growing, or the animation would not be
        // seen.
        if (show) badgeView.visible()
        badgeView.startAnimation(anim)
    }

    /**
     * Collapses the bar's height to zero. With animate=false the height is set at once and
     * hideCallback is not invoked. With animate=true it goes from ScreenUtils.bottomBarHeight down
     * to 0 over 100 ms and calls hideCallback at the end.
     */
    fun hide(animate: Boolean) {
        if (hidden) return

        hidden = true
        // Stops any show animation still running, so two animators never write layoutParams.height
        // at the same time.
        heightAnimator?.cancel()

        if (!animate) {
            applyHeight(0f)
            return
        }

        heightAnimator = ValueAnimator.ofInt(ScreenUtils.bottomBarHeight, 0).apply {
            duration = 100
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // On Android, Animator.cancel() also delivers onAnimationEnd. The callback
                // therefore also runs when show() cancels this hide partway through.
                override fun onAnimationEnd(animation: Animator?) {
                    hideCallback?.invoke()
                    hideCallback = null
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            // Each frame writes the animated height back through layoutParams, which triggers a
            // new layout pass.
            addUpdateListener {
                val params = layoutParams
                params.height = it.animatedValue as Int
                layoutParams = params
            }
            start()
        }
    }

    /**
     * Mirror of hide(): it returns early unless the bar is hidden, and it cancels any running hide
     * animation first. It never invokes hideCallback.
     */
    fun show(animate: Boolean) {
        if (!hidden) return
        hidden = false

        heightAnimator?.cancel()
        if (!animate) {
            applyHeight(1f)
            return
        }

        // Animates up to ScreenUtils.bottomBarHeight over 100 ms, writing each value into
        // layoutParams.height.
        heightAnimator = ValueAnimator.ofInt(ScreenUtils.bottomBarHeight).apply {
            duration = 100

            addUpdateListener {
                val params = layoutParams
                params.height = it.animatedValue as Int
                layoutParams = params
            }
            start()
        }
    }

    /**
     * Sets the height to a share of ScreenUtils.bottomBarHeight. For example, if that height were
     * 150 px, a fraction of 0.4 would give 60 px. The hidden flag becomes true only when the
     * fraction is exactly 0, so 0.01 still counts as shown.
     */
    fun applyHeight(fraction: Float) {
        val params = layoutParams
        params.height = (ScreenUtils.bottomBarHeight * fraction).toInt()
        layoutParams = params
        hidden = fraction == 0f
    }

    fun getHidden(): Boolean = hidden

    /**
     * Create post is enabled recursively because its click stream sits on its inner ImageView, not
     * on the frame.
     */
    fun enableItems() {
        hotItem.enable()
        newsItem.enable()
        badgeView.enable()
        profileItem.enable()
        notificationItem.enable()
        createPostItem.enableRecursive()
    }

    /**
     * Chat mode shows the chat actions and hides every main item; turning it off does the reverse.
     */
    fun setChatMode(isChatMode: Boolean) {
        chatActions(isChatMode)
        mainItems(!isChatMode)
    }

    /**
     * Finds children by comparing their view id with type.labelRes, which each factory method
     * assigns as the id. Only create post also toggles its descendants, because its clickable view
     * is a child.
     */
    fun setItemEnabled(type: BottomNavigationItemType, enable: Boolean) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view.id == type.labelRes) {
                view.isEnabled = enable
                if (type == TYPE_CREATE_POST) { if (enable) view.enableRecursive() else view.disableRecursive() }
            }
        }
    }

    /**
     * Main items change the TextView at child index 1 of their frame. Chat actions change their
     * own text. Create post has no title view, so it and the remaining types only log.
     */
    fun setItemTitle(type: BottomNavigationItemType, title: Int) {
        val titleString = LocaleUtils.getString(title)
        when (type) {
            TYPE_HOT -> hotItem.setTitle(titleString)
            TYPE_NEWS -> newsItem.setTitle(titleString)
            TYPE_NOTIFICATION -> notificationItem.setTitle(titleString)
            TYPE_PROFILE -> profileItem.setTitle(titleString)
            TYPE_CHAT_ACTION_CANCEL -> chatCancelActionView.text = titleString
            TYPE_CHAT_ACTION_DELETE -> chatDeleteActionView.text = titleString
            TYPE_CHAT_ACTION_SELECT_ALL -> chatSelectAllActionView.text = titleString
            else -> com.orhanobut.logger.Logger.d("MeBottomNavigationBar.changeItemTitle type=$type has not text")
        }
    }

    /**
     * Any count of 1 or more shows the count line and lets select-all wrap its content; 0 or below
     * hides the line. The text is the localized label, a space and the number, for example
     * "<label> 3".
     */
    fun setSelectedCount(count: Int) {
        setSelectAllHeight(count >= 1)
        chatSelectedCountView.visibleOrGone(count >= 1)
        chatSelectedCountView.text = "${LocaleUtils.getString(R.string.dialog_select_selected)} $count"
    }

    /**
     * Expanded uses WRAP_CONTENT. Collapsed returns to the fixed ACTION_HEIGHT that
     * createActionView assigned.
     */
    private fun setSelectAllHeight(expanded: Boolean) {
        val expandedParams = chatSelectAllActionView.layoutParams
        expandedParams.height = if (expanded) ConstraintLayout.LayoutParams.WRAP_CONTENT else ACTION_HEIGHT
        chatSelectAllActionView.layoutParams = expandedParams
    }

    /**
     * Relies on createItemLayout adding the icon first and the title second.
     */
    private fun FrameLayout.setTitle(value: String) {
        val textView = getChildAt(1) as? TextView
        textView?.text = value
    }

    private fun chatActions(enable: Boolean) {
        chatDeleteActionView.visibleOrGone(enable)
        chatCancelActionView.visibleOrGone(enable)
        chatSelectAllActionView.visibleOrGone(enable)
        // The count line is only hidden here, never shown. Showing it is left to setSelectedCount,
        // which decides from the count.
        if (!enable) chatSelectedCountView.gone()
    }

    private fun mainItems(isVisible: Boolean) {
        hotItem.visibleOrGone(isVisible)
        newsItem.visibleOrGone(isVisible)
        profileItem.visibleOrGone(isVisible)
        createPostItem.visibleOrGone(isVisible)
        notificationItem.visibleOrGone(isVisible)
    }

    private fun View.enable() {
        isEnabled = true
    }

    // Enables the view first, then all of its descendants
    private fun View.enableRecursive() {
        isEnabled = true
        (this as? ViewGroup)?.let {
            for (i in 0 until it.childCount) {
                it.getChildAt(i).enableRecursive()
            }
        }
    }

    private fun View.disable() {
        isEnabled = false
    }

    // Disables the view first, then all of its descendants
    private fun View.disableRecursive() {
        isEnabled = false
        if (this is ViewGroup) {
            for (i in 0 until this.childCount) {
                this.getChildAt(i).disableRecursive()
            }
        }
    }

    /**
     * Child order sets drawing order: later children draw above earlier ones, so the border, added
     * last, draws on top of everything.
     */
    private fun initViews() {
        badgeView = createBadgeView()
        hotItem = createItemLayout(TYPE_HOT)
        newsItem = createItemLayout(TYPE_NEWS)
        createPostItem = createCreatePostItem()
        profileItem = createItemLayout(TYPE_PROFILE)
        notificationItem = createItemLayout(TYPE_NOTIFICATION)

        chatCancelActionView = createActionView(TYPE_CHAT_ACTION_CANCEL)
        chatDeleteActionView = createActionView(TYPE_CHAT_ACTION_DELETE)
        chatSelectAllActionView = createActionView(TYPE_CHAT_ACTION_SELECT_ALL)
        chatSelectedCountView = createSelectedCountView()

        addView(newsItem)
        addView(hotItem)
        addView(createPostItem)
        addView(notificationItem)
        addView(profileItem)
        addView(badgeView)
        addView(chatCancelActionView)
        addView(chatDeleteActionView)
        addView(chatSelectAllActionView)
        addView(chatSelectedCountView)
        addView(createBorderView())
    }

    /**
     * Clones the existing children into a ConstraintSet, connects them and applies the result in
     * one step. The five main items are linked to each other end to end, which forms a horizontal
     * chain from parent start to parent end. Their widths are 0 (match constraint), so they share
     * the width equally. All of them sit below the 1 dp border.
     */
    private fun applyConstraints() {
        ConstraintSet().apply {
            clone(this@MeBottomNavigationBar)
            //Border
            connect(TYPE_BORDER.labelRes, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(TYPE_BORDER.labelRes, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(TYPE_BORDER.labelRes, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            //News Item
            connect(TYPE_NEWS.labelRes, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(TYPE_NEWS.labelRes, ConstraintSet.TOP, TYPE_BORDER.labelRes, ConstraintSet.BOTTOM)
            connect(TYPE_NEWS.labelRes, ConstraintSet.END, TYPE_HOT.labelRes, ConstraintSet.START)

            //Hot Item
            connect(TYPE_HOT.labelRes, ConstraintSet.START, TYPE_NEWS.labelRes, ConstraintSet.END)
            connect(TYPE_HOT.labelRes, ConstraintSet.TOP, TYPE_BORDER.labelRes, ConstraintSet.BOTTOM)
            connect(TYPE_HOT.labelRes, ConstraintSet.END, TYPE_CREATE_POST.labelRes, ConstraintSet.START)

            //CreatePost Item
            connect(TYPE_CREATE_POST.labelRes, ConstraintSet.START, TYPE_HOT.labelRes, ConstraintSet.END)
            connect(TYPE_CREATE_POST.labelRes, ConstraintSet.TOP, TYPE_BORDER.labelRes, ConstraintSet.BOTTOM)
            connect(TYPE_CREATE_POST.labelRes, ConstraintSet.END, TYPE_NOTIFICATION.labelRes, ConstraintSet.START)

            //Notification Item
            connect(TYPE_NOTIFICATION.labelRes, ConstraintSet.START, TYPE_CREATE_POST.labelRes, ConstraintSet.END)
            connect(TYPE_NOTIFICATION.labelRes, ConstraintSet.TOP, TYPE_BORDER.labelRes, ConstraintSet.BOTTOM)
            connect(TYPE_NOTIFICATION.labelRes, ConstraintSet.END, TYPE_PROFILE.labelRes, ConstraintSet.START)

            //Profile Item
            connect(TYPE_PROFILE.labelRes, ConstraintSet.START, TYPE_NOTIFICATION.labelRes, ConstraintSet.END)
            connect(TYPE_PROFILE.labelRes, ConstraintSet.TOP, TYPE_BORDER.labelRes, ConstraintSet.BOTTOM)
            connect(TYPE_PROFILE.labelRes, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            //Badge
            val badgeId = TYPE_BADGE.labelRes
            val borderId = TYPE_BORDER.labelRes
            connect(badgeId, ConstraintSet.TOP, borderId, ConstraintSet.BOTTOM)
            connect(badgeId, ConstraintSet.END, TYPE_NOTIFICATION.labelRes, ConstraintSet.END)
            connect(badgeId, ConstraintSet.START, TYPE_NOTIFICATION.labelRes, ConstraintSet.START)
            connect(badgeId, ConstraintSet.BOTTOM, TYPE_NOTIFICATION.labelRes, ConstraintSet.BOTTOM)

            setHorizontalBias(badgeId, 0.6f)
            setVerticalBias(badgeId, 0.08f)

            //Chat Actions
            val selectAllId = TYPE_CHAT_ACTION_SELECT_ALL.labelRes
            connect(TYPE_CHAT_ACTION_CANCEL.labelRes, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(TYPE_CHAT_ACTION_CANCEL.labelRes, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(TYPE_CHAT_ACTION_CANCEL.labelRes, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            connect(TYPE_CHAT_ACTION_DELETE.labelRes, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(TYPE_CHAT_ACTION_DELETE.labelRes, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(TYPE_CHAT_ACTION_DELETE.labelRes, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            connect(selectAllId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(selectAllId, ConstraintSet.END, TYPE_CHAT_ACTION_DELETE.labelRes, ConstraintSet.START)
            connect(selectAllId, ConstraintSet.START, TYPE_CHAT_ACTION_CANCEL.labelRes, ConstraintSet.END)
            connect(selectAllId, ConstraintSet.BOTTOM, TYPE_CHAT_SELECTED_COUNT.labelRes, ConstraintSet.TOP)

            // A packed vertical chain of select all and the count line keeps the two stacked
            // together and centred vertically in the bar.
            createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, intArrayOf(selectAllId, TYPE_CHAT_SELECTED_COUNT.labelRes), null, ConstraintSet.CHAIN_PACKED)

            val selectedCountId = TYPE_CHAT_SELECTED_COUNT.labelRes
            connect(selectedCountId, ConstraintSet.TOP, selectAllId, ConstraintSet.BOTTOM)
            connect(selectedCountId, ConstraintSet.START, selectAllId, ConstraintSet.START)
            connect(selectedCountId, ConstraintSet.END, selectAllId, ConstraintSet.END)
            connect(selectedCountId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        }.applyTo(this@MeBottomNavigationBar)
    }

    /**
     * Starts GONE. setSelectedCount shows it and sets the text.
     */
    private fun createSelectedCountView() = SafeTextView(context).apply {
        id = TYPE_CHAT_SELECTED_COUNT.labelRes
        layoutParams = ConstraintLayout.LayoutParams(-2, -2)
        gone()
        setTextColor(getColor(R.color.regular_50))
        text = LocaleUtils.getString(TYPE_CHAT_SELECTED_COUNT.id)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, COUNT_TEXT_SIZE.toFloat())
    }

    /**
     * The background comes from type.icon, so select all, whose icon is null, has no background.
     * Delete uses a colour state list, so its text colour can follow view state such as enabled.
     * All action views start GONE until chat mode shows them.
     */
    private fun createActionView(type: BottomNavigationItemType): TextView = SafeTextView(context).apply {
        id = type.labelRes
        layoutParams = ConstraintLayout.LayoutParams(-2, ACTION_HEIGHT)
        background = type.icon
        subscribeClicks(this, type)
        gone()
        if (type == TYPE_CHAT_ACTION_DELETE)
            setTextColor(getColorStateList(R.color.delete_text_color))
        else setTextColor(getColor(R.color.regular))
        text = LocaleUtils.getString(type.id)
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ACTION_TEXT_SIZE.toFloat())
        setPadding(ACTION_PADDING, 0, ACTION_PADDING, 0)
    }

    /**
     * Only the inner ImageView subscribes to clicks, so create post has no title child and is
     * never marked as selected.
     */
    private fun createCreatePostItem() = FrameLayout(context).apply {
        id = TYPE_CREATE_POST.labelRes
        layoutParams = ConstraintLayout.LayoutParams(0, ScreenUtils.bottomBarHeight)
        addView(ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
                gravity = Gravity.CENTER
            }
            setImageResource(R.drawable.ic_create_post_plus)
            subscribeClicks(this, TYPE_CREATE_POST)
        })
    }

    /**
     * A frame of bar height with the icon at child 0 and the title at child 1. setTitle and
     * setItemState depend on this order. The frame starts with type.selectedIcon, which is the
     * same image setItemState uses for an inactive item.
     */
    private fun createItemLayout(type: BottomNavigationItemType) = FrameLayout(context).apply {
        id = type.labelRes
        layoutParams = ConstraintLayout.LayoutParams(0, ScreenUtils.bottomBarHeight)
        subscribeClicks(this, type)

        val title = createTitle(type)
        val iconView = SafeImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ICON_SIZE, ICON_SIZE).apply {
                topMargin = ICON_TOP_MARGIN
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setImageDrawable(type.selectedIcon)
        }
        addView(iconView)
        addView(title)
    }

    /**
     * Fills the frame's width, sits below the icon by TITLE_TOP_MARGIN, and cuts long titles to
     * one line with a trailing ellipsis.
     */
    private fun createTitle(type: BottomNavigationItemType) = SafeTextView(context).apply {
        layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
            topMargin = TITLE_TOP_MARGIN
        }
        text = LocaleUtils.getString(type.id)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setTypeface(getFont(R.font.font_medium), Typeface.NORMAL)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE.toFloat())
        setTextColor(getColor(R.color.regular_50))
    }

    private fun createBadgeView() = View(context).apply {
        id = TYPE_BADGE.labelRes
        layoutParams = ConstraintLayout.LayoutParams(BADGE_SIZE, BADGE_SIZE)
        background = TYPE_BADGE.icon
    }

    /**
     * Width 0 together with start and end constraints to the parent stretches the line across the
     * full bar.
     */
    private fun createBorderView() = View(context).apply {
        id = TYPE_BORDER.labelRes
        layoutParams = ConstraintLayout.LayoutParams(0, BORDER_HEIGHT)
        setBackgroundColor(getColor(R.color.regular_alpha_10))
    }

    // Clicks on main items also mark them as selected; every click is forwarded to itemClicks
    private fun subscribeClicks(view: View, type: BottomNavigationItemType) {
        view.clicks()
                .map {
                    if (type != TYPE_CREATE_POST && view is FrameLayout) {
                        currentSelectedItem = type
                        updateSelectedState()
                    }
                    type
                }
                .subscribe(itemClicks)
    }

    private fun disableItems() {

        hotItem.disable()
        newsItem.disable()
        badgeView.disable()
        notificationItem.disable()
        createPostItem.disableRecursive()
    }

    /**
     * Repaints the four main items. Exactly one is active when currentSelectedItem is one of them,
     * and none is active otherwise.
     */
    private fun updateSelectedState() {
        this.hotItem.setItemState(TYPE_HOT == currentSelectedItem, TYPE_HOT)
        this.newsItem.setItemState(TYPE_NEWS == currentSelectedItem, TYPE_NEWS)
        this.profileItem.setItemState(TYPE_PROFILE == currentSelectedItem, TYPE_PROFILE)
        this.notificationItem.setItemState(TYPE_NOTIFICATION == currentSelectedItem, TYPE_NOTIFICATION)
    }

    /**
     * Active items show type.icon with grey_2 text, and inactive items show type.selectedIcon with
     * regular_50 text. The casts depend on the child order set by createItemLayout.
     */
    private fun FrameLayout.setItemState(isActive: Boolean, type: BottomNavigationItemType) {
        if (isActive) {
            (getChildAt(0) as ImageView).setImageDrawable(type.icon)
            (getChildAt(1) as TextView).setTextColor(getColor(R.color.grey_2))
        } else {
            (getChildAt(0) as ImageView).setImageDrawable(type.selectedIcon)
            (getChildAt(1) as TextView).setTextColor(getColor(R.color.regular_50))
        }
    }

    /**
     * Stores the selection as the ordinal of ItemType.
     */
    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState(), (currentSelectedItem as ItemType).ordinal)
    }

    /**
     * Maps the saved ordinal back through ItemType.values(), so the order of enum entries has to
     * stay stable between save and restore. updateSelectedState then repaints the restored
     * selection.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentSelectedItem = ItemType.values()[savedState.itemOrdinal]
        updateSelectedState()
    }

    /**
     * Parcelable wrapper that adds one int, the selected item's ordinal, after the parent view
     * state. writeToParcel and the Parcel constructor must read and write in the same order.
     */
    class SavedState : View.BaseSavedState {

        var itemOrdinal = 0
            private set

        constructor(superState: Parcelable, itemOrdinal: Int) : super(superState) {
            this.itemOrdinal = itemOrdinal
        }

        private constructor(parcel: Parcel) : super(parcel) {
            itemOrdinal = parcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(itemOrdinal)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Required by the Parcelable contract so the framework can rebuild SavedState from a
             * Parcel.
             */
            @JvmField val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Each entry ties together a title string resource, two drawables, a view id used as the
     * child's id in the layout, and a label string. Drawables are loaded once when the enum
     * initializes, and each instance is shared wherever that entry's drawable is set.
     */
    enum class ItemType constructor(
            @param:StringRes private val titleRes: Int,
            override val icon: Drawable?,
            override val selectedIcon: Drawable?,
            @param:IdRes override val labelRes: Int,
            override val label: String
    ) : BottomNavigationItemType {

        TYPE_NEWS(R.string.navigation_bar_news_title, getDrawable(R.drawable.icon_news_active), getDrawable(R.drawable.icon_news_disabled), R.id.bottom_bar_item_news, "tag_screen_news"),
        TYPE_HOT(R.string.navigation_bar_hot_title, getDrawable(R.drawable.icon_top_active), getDrawable(R.drawable.icon_top_disabled), R.id.bottom_bar_item_hot, "tag_screen_hot"),
        TYPE_NOTIFICATION(R.string.navigation_bar_chat_title, getDrawable(R.drawable.icon_chat_active), getDrawable(R.drawable.icon_chat_disabled), R.id.bottom_bar_item_notification, "tag_screen_notifications"),
        TYPE_PROFILE(R.string.navigation_bar_me_title, getDrawable(R.drawable.icon_me_active), getDrawable(R.drawable.icon_me_disabled), R.id.bottom_bar_item_profile, "tag_screen_profile"),

        /**
         * Entries with -1 as the title have no title text. Create post and badge use only their
         * icon.
         */
        TYPE_CREATE_POST(-1, getDrawable(R.drawable.ico_add), null, R.id.bottom_bar_item_post, "tag_screen_create_post"),
        TYPE_BADGE(-1, getDrawable(R.drawable.background_badge), null, R.id.bottom_bar_badge, ""),

        TYPE_CHAT_ACTION_CANCEL(R.string.general_cancel, getDrawable(R.drawable.background_cancel_delete_chat), null, R.id.bottom_bar_item_chat_cancel, ""),
        TYPE_CHAT_ACTION_DELETE(R.string.general_delete, getDrawable(R.drawable.background_delete_chat), null, R.id.bottom_bar_item_chat_delete, ""),
        /**
         * These two have no drawable, so their views get no background.
         */
        TYPE_CHAT_SELECTED_COUNT(R.string.dialog_select_selected, null, null, R.id.bottom_bar_item_chat_selected_count, ""),
        TYPE_CHAT_ACTION_SELECT_ALL(R.string.chat_dialog_select_all, null, null, R.id.bottom_bar_item_chat_select_all, ""),

        /**
         * Has no view id. selectItem and setItemTitle fall through to logging for it, and no main
         * item is active while it is selected.
         */
        TYPE_UNDEFINED(-1, null, null, -1, ""),
        TYPE_BORDER(-1, null, null, R.id.bottom_bar_border, "");

        /**
         * Exposes the title string resource as id; callers pass it to LocaleUtils.getString.
         */
        override val id: Int
            get() = titleRes
    }

    /**
     * Pixel sizes converted from dp once, when the class loads, and shared by every bar instance.
     */
    companion object {

        private val BADGE_SIZE: Int = dpToPxInt(12)

        private val TITLE_TEXT_SIZE: Int = dpToPxInt(10)

        private val ACTION_TEXT_SIZE: Int = dpToPxInt(16)

        private val COUNT_TEXT_SIZE: Int = dpToPxInt(12)

        private val ACTION_PADDING: Int = dpToPxInt(20)

        private val ACTION_HEIGHT: Int = dpToPxInt(36)

        private val ICON_TOP_MARGIN: Int = dpToPxInt(5)

        private val ICON_SIZE: Int = dpToPxInt(24)

        private val TITLE_TOP_MARGIN: Int = dpToPxInt(32)

        private val BORDER_HEIGHT: Int = dpToPxInt(1)
    }
}
