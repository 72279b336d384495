/*
 * Runs a start-side drawer menu for a profile and moves the content card beside it as the drawer
 * slides. attach must come first, because every view lookup and drawer call dereferences the
 * stored drawer and content with !!, and detach clears both. bindUser wires each entry so that a
 * tap records an analytics event, stores the chosen item and closes the drawer. The stored item
 * goes out through clicks only when the drawer listener reports the drawer closed, so subscribers
 * act after the drawer has shut.
 */
package aam.allabout.me.presentation.ui.fragments.profile.menu_helper

import all.me.app.analytics.Analytics.ScreenNames
import all.me.app.analytics.AnalyticsTracker
import all.me.app.model.stats.User
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setOnClick
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.textColor
import org.koin.core.KoinComponent
import org.koin.core.get

class ProfileMenuHelper : ProfileMenu, KoinComponent {
    companion object {
        /**
         * Each value is read from resources on first use and then shared by all instances; the
         * padding is a negative 2 dp.
         */
        private val MAX_RADIUS by lazy { ResourceUtils.getDimen(R.dimen.radiusBig) }
        private val CARD_VIEW_PRE_LOLLIPOP_CONTENT_PADDING_PX by lazy { -ResourceUtils.dpToPxInt(2) }
        private val DARK_GRAY_COLOR by lazy { ResourceUtils.getColor(R.color.regular_80) }
        private val LIGHT_GRAY_COLOR by lazy { ResourceUtils.getColor(R.color.regular_15) }
    }

    /**
     * Below API 21 attach gives the card negative content padding, and the slide only translates
     * it, with no scale, radius or elevation changes.
     */
    private val legacyCardView = Build.VERSION.SDK_INT < 21
    private var drawer: DrawerLayout? = null
    private fun requireDrawer() = drawer!!
    private var content: CardView? = null
    private fun requireContent() = content!!
    /**
     * Entry tapped while the drawer is open, held until onDrawerClosed emits it; a second tap
     * before the close replaces the first.
     */
    private var pendingItem: ItemClick? = null

    /**
     * Being a PublishSubject, it gives subscribers only items emitted after they subscribe, with
     * no replay.
     */
    override val clicks: PublishSubject<ItemClick> = PublishSubject.create()

    /**
     * Defaults to a no-op, and setOnSlide(null) restores that, so the slide callback can invoke it
     * without a null check.
     */
    private var onSlide: (slideOffset: Float) -> Unit = {}
    override fun setOnSlide(listener: ((slideOffset: Float) -> Unit)?) {
        onSlide = (listener ?: {})
    }

    /**
     * Fraction of the drawer width the card shifts by: the full width on legacy cards, 90% on
     * newer ones, where the card also shrinks.
     */
    private fun scaleFactor() = if (legacyCardView) 1F else 0.9F

    /**
     * Each getter searches the drawer on every access and throws if the drawer is detached or the
     * view is not found.
     */
    private val titleClickArea: View
        get() = requireDrawer().findViewById(R.id.profileMenuTitleClickArea)!!
    private val nameView: TextView
        get() = requireDrawer().findViewById(R.id.profileMenuName)!!
    private val marketButton: MeButtonOld
        get() = requireDrawer().findViewById(R.id.profileMenuMarket)!!
    private val advertisingView: SafeTextView
        get() = requireDrawer().findViewById(R.id.profileMenuAdvertising)!!
    private val myMagazinesView: SafeTextView
        get() = requireDrawer().findViewById(R.id.profileMenuMyMagazines)!!
    private val settingsView: SafeTextView
        get() = requireDrawer().findViewById(R.id.profileMenuSettings)!!
    private val editView: SafeTextView
        get() = requireDrawer().findViewById(R.id.profileMenuEdit)!!
    private val copyLinkView: SafeTextView
        get() = requireDrawer().findViewById(R.id.profileMenuCopyLink)!!
    private val logOutView: SafeTextView
        get() = requireDrawer().findViewById(R.id.profileMenuLogOut)!!

    private val analytics: AnalyticsTracker = get()

    private fun updateLayerType(slideOffset: Float) {
        // The callback fires on every slide step, so the layer type is only set when it changes:
        // hardware while any part is open, none at 0.
        val neededLayerType = if (slideOffset > 0) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE
        if (requireContent().layerType != neededLayerType)
            requireContent().setLayerType(neededLayerType, null)
    }

    private fun scaleForSlide(slideOffset: Float): Float {
        // The radius stays 0 up to 5% open, then grows linearly; at offset 0.5 it is half of
        // radiusBig.
        if (slideOffset <= 0.05F) return 0F
        return MAX_RADIUS * slideOffset
    }

    override fun attach(drawer: DrawerLayout, content: CardView) {
        this.drawer = drawer
        this.content = content
        if (legacyCardView)
            requireContent().setContentPadding(
                    CARD_VIEW_PRE_LOLLIPOP_CONTENT_PADDING_PX,
                    CARD_VIEW_PRE_LOLLIPOP_CONTENT_PADDING_PX,
                    CARD_VIEW_PRE_LOLLIPOP_CONTENT_PADDING_PX,
                    CARD_VIEW_PRE_LOLLIPOP_CONTENT_PADDING_PX
            )
        // With a transparent scrim and no drawer elevation, the moved content card is not dimmed
        // or shadowed by the drawer.
        requireDrawer().setScrimColor(Color.TRANSPARENT)
        requireDrawer().setDrawerElevation(0F)
        requireDrawer().addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                updateLayerType(slideOffset)
                // With a 300 px drawer at offset 0.5 on a newer device, the card moves 135 px,
                // scales to about 0.923, has half the maximum radius and a 15 dp elevation; at 1
                // it moves 270 px and scales to about 0.846.
                val transX = drawerView.width * slideOffset * scaleFactor()
                val scaleXY = 1 - slideOffset / 6.5F
                requireContent().translationX = transX
                if (!legacyCardView) {
                    requireContent().scaleX = scaleXY
                    requireContent().scaleY = scaleXY
                    requireContent().radius = scaleForSlide(slideOffset)
                    requireContent().cardElevation = ResourceUtils.dpToPx(30 * slideOffset)
                }

                // The outside listener runs last, after the card has been placed for this offset.
                onSlide.invoke(slideOffset)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)

                // Deliver the item chosen in the menu once, then forget it
                pendingItem?.let {
                    clicks.onNext(it)
                    pendingItem = null
                }
            }
        })
    }

    override fun bindUser(user: User) {
        bindName(user)
        setupTitleClick()
        bindAdvertising(user)
        bindMagazines(user)
        bindMarket(user)
        bindSettings(user)
        bindEdit(user)
        bindCopyLink(user)
        bindLogOut(user)
    }

    // The log out item (17) uses the inverted color scheme
    private fun getTextColor(id: Int, isDraft: Boolean): Int =
            if (id == 17)
                /**
                 * For a user with isDeletedForOwner the colors swap, so log out turns dark gray
                 * while the other entries turn light gray.
                 */
                if (isDraft) DARK_GRAY_COLOR else LIGHT_GRAY_COLOR
            else
                if (isDraft) LIGHT_GRAY_COLOR else DARK_GRAY_COLOR

    private fun setupItem(v: View, user: User, id: Int, screen: String) {
        v.setClickListener(null)
        // A tap does not emit directly; it parks the item in pendingItem and closes the drawer,
        // and onDrawerClosed then emits it.
        v.setOnClick {
            analytics.trackProfileAction(user.isCurrentUser, screen)
            pendingItem = ItemClick(user, id)
            closeDrawer()
        }
    }

    private fun setupButton(b: MeButtonOld, user: User, id: Int, screen: String) {
        setupItem(b, user, id, screen)
        // The market button is disabled for a user deleted for its owner, but its color is left
        // unchanged.
        b.isEnabled = !user.isDeletedForOwner
    }

    private fun setupTextView(t: SafeTextView, user: User, id: Int, screen: String, enabled: Boolean = true) {
        setupItem(t, user, id, screen)
        t.textColor = getTextColor(id, user.isDeletedForOwner)
        // enabled defaults to true, so log out and advertising stay enabled even when the other
        // entries are disabled for a deleted owner.
        t.isEnabled = enabled
    }

    private fun setupTitleClick() {
        titleClickArea.setOnClick { closeDrawer() }
    }

    private fun bindName(user: User) {
        nameView.text = user.mention
    }

    private fun bindAdvertising(user: User) {
        // Advertising is wired only for a shared user; otherwise hide is called instead.
        if (user.isShared)
            setupTextView(advertisingView, user, 12, ScreenNames.advertising)
        else
            advertisingView.hide()
    }

    private fun bindMagazines(user: User) {
        setupTextView(myMagazinesView, user, 25, ScreenNames.myMagazines, enabled = !user.isDeletedForOwner)
    }

    private fun bindMarket(user: User) {
        val m = marketButton
        setupButton(m, user, 13, ScreenNames.market)
    }

    private fun bindSettings(user: User) {
        setupTextView(settingsView, user, 14, ScreenNames.settings, enabled = !user.isDeletedForOwner)
    }

    private fun bindEdit(user: User) {
        setupTextView(editView, user, 15, ScreenNames.editProfile, enabled = !user.isDeletedForOwner)
    }

    private fun bindCopyLink(user: User) {
        setupTextView(copyLinkView, user, 16, ScreenNames.copyLink, enabled = !user.isDeletedForOwner)
    }

    private fun bindLogOut(user: User) {
        setupTextView(logOutView, user, 17, ScreenNames.signOut)
    }

    /**
     * Public but outside ProfileMenu; closing all drawers leads to onDrawerClosed, which delivers
     * any pending item.
     */
    fun closeDrawer() {
        requireDrawer().closeDrawers()
    }

    override fun lockDrawer() {
        // This call sets the lock mode for every drawer edge, which includes the start edge that
        // openDrawer checks.
        requireDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun openDrawer() {
        // Opening is skipped while the start drawer is locked closed.
        if (requireDrawer().getDrawerLockMode(GravityCompat.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            requireDrawer().openDrawer(GravityCompat.START)
    }

    override fun detach() {
        // After this, any call other than attach throws from the !! in requireDrawer or
        // requireContent.
        content = null
        drawer = null
    }
}
