/*
 * Shows a user profile on top of an MVP base fragment: the presenter receives the user and ad ids
 * from the arguments in onInit and pushes back items, the user and dialog states. A back-stack
 * check in onCreate fixes the mode for the fragment's whole life. In tabs mode the home icon opens
 * a side drawer, the search icon can appear and the user is bound into the menu. Otherwise the
 * home icon goes back and the drawer stays locked. The counters header shows post, subscriber,
 * subscription and magazine totals and exposes debounced click streams. App bar scrolling drives
 * the toolbar background, the collapsed title and the tint.
 */
package app.allabout.me.presentation.ui.fragments.profile

import aam.allabout.me.presentation.mvp.base.MvpFragment
import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction
import aam.allabout.me.presentation.ui.fragments.profile.menu_helper.ProfileMenu
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.ProfileAdapter
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.ProfilePostsDiffCallback
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.externallinks.ExternalLinks
import aam.allabout.me.util.media.MediaViewer
import all.me.app.model.stats.User
import all.me.app.model.utils.isProfileStubShown
import all.me.app.ui.widgets.CountersView
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationController
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.CompactNumberFormatter
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.combineThree
import android.animation.ArgbEvaluator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DiffUtil
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Observable
import kotlin.math.min
import kotlin.reflect.KClass
import org.jetbrains.anko.support.v4.withArguments
import org.koin.android.ext.android.get

class ProfileTabsFragment : MvpFragment<ProfileContract.View, ProfileContract.Presenter>(), ProfileContract.View {

    companion object {
        /**
         * The user id and the optional ad id are stored under the keys that
         * createProfilePagerAdapter and onInit read back.
         */
        fun newInstance(userId: String, adId: String? = null): ProfileTabsFragment {
            return ProfileTabsFragment().withArguments(
                    "arg_user_id" to userId,
                    "arg_ad_id" to adId)
        }
    }

    override val presenterClass: KClass<ProfileContract.Presenter> = ProfileContract.Presenter::class

    /**
     * Set once in onCreate and read by the toolbar, drawer, menu binding and search handling. It
     * is true only when this is the root profile screen.
     */
    private var isTabsMode = false
    /**
     * Reused on every app bar offset change to blend the toolbar tint.
     */
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Resolved from Koin at construction. Its drawer views are attached in onViewCreated and
     * released in onDestroyView.
     */
    private val menuHelper: ProfileMenu = get()

    override fun createAdapter(): BaseAdapter<*> = createPostsAdapter()

    override fun createPagerAdapter(): MePager.PagerConfig = createProfilePagerAdapter()

    /**
     * Clicks on the count and on its title form one debounced stream, and every event becomes
     * Unit. The presenter learns only that the block was tapped. requireView throws if this is
     * called before the view exists or after it is destroyed.
     */
    override fun newsClicks(): Observable<Unit> {
        return debounceClicks(
                requireView().findViewById<SafeTextView>(R.id.newsCount),
                requireView().findViewById(R.id.newsTitle)
        )
            .map(NewsClickMapper)
    }

    override fun subscribersClicks(): Observable<Unit> {
        return debounceClicks(
                requireView().findViewById<SafeTextView>(R.id.subscribersCount),
                requireView().findViewById(R.id.subscribersTitle)
        )
            .map(SubscribersClickMapper)
    }

    override fun subscriptionsClicks(): Observable<Unit> {
        return debounceClicks(
                requireView().findViewById<SafeTextView>(R.id.subscriptionsCount),
                requireView().findViewById(R.id.subscriptionsTitle)
        )
            .map(SubscriptionsClickMapper)
    }

    override fun magazinesClicks(): Observable<Unit> {
        return debounceClicks(
                requireView().findViewById<SafeTextView>(R.id.magazinesCount),
                requireView().findViewById(R.id.magazinesTitle)
        )
            .map(MagazinesClickMapper)
    }

    override fun getMenuHelper() = menuHelper

    /**
     * Search shows only in tabs mode on someone else's profile. The user's own profile and pushed
     * profiles get no right icon.
     */
    private fun getRightIconType(): ToolbarRightIconType =
        when {
            isTabsMode && !presenter.isOwnProfile() -> ToolbarRightIconType.ICON_SEARCH_WITHOUT_STROKE
            else -> ToolbarRightIconType.ICON_UNDEFINED
        }

    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
                toolbar = requireView().findViewById(R.id.toolbar),
                homeIconType = if (isTabsMode) ToolbarHomeIconType.ICON_MENU_WITHOUT_STROKE else ToolbarHomeIconType.ICON_BACK_WITHOUT_STROKE,
                rightMenuDrawableRes = getRightIconType(),
                backgroundColorRes = R.color.transparent,
                tintColorRes = R.color.primary
        )
    }

    override fun recreateToolbarConfig() {
        Logger.d("ProfileTabsFragment.recreateToolbarConfig")
        // Hides the right icon on the user's own profile. Nothing happens while the toolbar is
        // null.
        toolbar?.setIconVisible(R.id.toolbarRightMenuItem, !presenter.isOwnProfile())
    }

    override fun calculateDiff(old: List<Entity>, new: List<Entity>): DiffUtil.Callback = ProfilePostsDiffCallback(old, new)

    override fun getHeaderView(): View? = requireView().findViewById<CountersView>(R.id.tabHeadersContainer)

    /**
     * The header is measured at exactly the screen width. A height spec of 0 is UNSPECIFIED mode,
     * so measuredHeight is the header's natural height, which openPostsScreen passes on.
     */
    override fun getLayoutHeight(): Int {
        val measureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY)
        requireView().findViewById<CountersView>(R.id.tabHeadersContainer)
            .measure(measureSpec, 0)
        return requireView().findViewById<CountersView>(R.id.tabHeadersContainer).measuredHeight
    }

    override fun shouldShowBottomNavigation(): Boolean = true

    fun createPostsAdapter() = ProfileAdapter()

    fun createProfilePagerAdapter(): ProfilePagerAdapter {
        // The `!!` throws if the fragment was created without arguments. newInstance always
        // supplies them.
        val userId: String = arguments!!["arg_user_id"] as String
        return ProfilePagerAdapter(userId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Computed before the view exists, so onViewCreated already sees the final mode.
        isTabsMode = isRootProfileScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.titleCollapsedView).setTypeface(ResourceUtils.getFont(R.font.font_regular), 0)

        menuHelper.run {
            attach(
                    drawer = requireView().findViewById(R.id.drawerLayout),
                    content = requireView().findViewById(R.id.content))

            // The drawer slide fraction moves the bottom navigation's layout offset. A closed
            // drawer (0) gives 1 and a fully open drawer (1) gives 0. Outside tabs mode the drawer
            // is locked so the menu cannot be swiped open.
            if (isTabsMode)
                setOnSlide {
                    (activity as? BottomNavigationController)?.setLayoutOffset(1F - it)
                }
            else
                lockDrawer()
        }

        // The cover and its placeholder use the same ratio, so the placeholder takes the loaded
        // cover's space.
        requireView().findViewById<DynamicImageView>(R.id.coverView).setAspectRatio(1.3392857f)
        requireView().findViewById<DynamicImageView>(R.id.coverPlaceholderView).setAspectRatio(1.3392857f)
    }

    override fun openPostsScreen() {
        (parentFragment as? PostAction.PostActionView)?.openScreen(PostsLabelItem::class.java, getLayoutHeight())
    }

    override fun onToolbarItemSelected(itemId: Int) {
        // Outside tabs mode the right item is ignored, and so is any unmatched id.
        when {
            itemId == R.id.toolbarHomeItem && isTabsMode -> menuHelper.openDrawer()
            itemId == R.id.toolbarHomeItem && !isTabsMode -> onBackPressed()
            itemId == R.id.toolbarRightMenuItem && isTabsMode -> presenter.navigateTo("tag_screen_search", "")
        }
    }

    override fun onOffsetChanged2(appBar: AppBarLayout, verticalOffset: Int) {
        // The fraction runs from 0 when fully expanded to 1 when fully collapsed, since
        // verticalOffset goes from 0 down to -totalScrollRange.
        val scrollOffset = -verticalOffset.toFloat() / appBar.totalScrollRange
        val drawable = ColorDrawable(ResourceUtils.getColor(R.color.primary)).apply {
            // The background becomes opaque after a third of the scroll. Offset 0.2 gives alpha
            // 153, and offset 0.5 gives 382, clamped to 255.
            alpha = min((255 * (3f * scrollOffset)).toInt(), 255)
        }
        requireView().findViewById<Toolbar>(R.id.headerToolbar)?.background = drawable
        requireView().findViewById<TextView>(R.id.titleCollapsedView).alpha =
                computeCollapseAlpha(scrollOffset)
        // The tint moves from primary at 0 to regular at 1, so offset 0.5 gives the midpoint
        // colour.
        toolbar?.setTintColor(argbEvaluator.evaluate(scrollOffset,
                ResourceUtils.getColor(R.color.primary),
                ResourceUtils.getColor(R.color.regular)) as Int)
    }

    /**
     * A null result from combineThree leaves the collapsed title fully transparent.
     * ScrollOffsetCalculator receives the recycler view, the margin view and the name view in that
     * order.
     */
    private fun computeCollapseAlpha(scrollOffset: Float): Float =
        combineThree(
                recyclerView,
                recyclerView?.findViewById<View>(R.id.marginView),
                recyclerView?.findViewById<View>(R.id.nameView),
                ScrollOffsetCalculator(scrollOffset)
        ) ?: 0f

    override fun onInit() {
        super.onInit()
        // The user id is required. A missing or non-string ad id reaches the presenter as null.
        presenter.onUserIdChanged(arguments!!["arg_user_id"] as String)
        presenter.onAdIdChanged(arguments?.get("arg_ad_id") as? String)
    }

    override fun setItems(items: List<Entity>) {
        super.setItems(items)
        // With no user loaded only the list updates. The cover uses the small variant, and a null
        // path is still passed to Glide.
        presenter.user?.let { user ->
            loadCover(user.cover?.small)
            requireView().findViewById<TextView>(R.id.titleCollapsedView).text = user.mention
            if (isTabsMode)
                // The menu is bound only in tabs mode, because elsewhere the drawer is locked.
                menuHelper.bindUser(user)
        }
    }

    private fun loadCover(path: String?) {
        Glide.with(this)
            .load(path)
            .into(requireView().findViewById<DynamicImageView>(R.id.coverView))
    }

    override fun onComplainSuccess() {
        // Once the fragment is detached, context is null and the dialog is skipped.
        context?.let {
            AppUtils.showComplaintsSuccessDialog(it)
        }
    }

    override fun copyToClipboard(name: String) {
        context?.let {
            ClipboardHelper.copyUserLink(it, name, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun setUserBlockedState(user: User, canBlock: Boolean) {
        // Open dialogs are dismissed first so this box is the only one shown. Box actions go to
        // the presenter together with the same user.
        dismissDialogs()
        val config = UiBoxBuilder(
                requireContext())
            .bindUser(user, canBlock)
            .withCancelable(true)
            .withActionClickListener { _: View, actionType: UiBoxItem ->
                presenter.onUserAction(user, actionType, true)
            }
            .build()
        showUiBox(config)
    }

    override fun setLockedProfileMode(lock: Boolean) {
        Logger.d("ProfileTabsFragment.setLockedProfileMode lock=$lock")
        (activity as? HomeActivity)?.setSwipeEnabled(lock)
    }

    /**
     * Reports false when the host is not HomeActivity.
     */
    override fun isBottomBarShown(): Boolean = (activity as? HomeActivity)?.isBottomBarShown() ?: false

    override fun onDestroyView() {
        // In tabs mode the drawer is locked before the helper is detached, and both happen before
        // the base view teardown.
        if (isTabsMode)
            menuHelper.lockDrawer()
        menuHelper.detach()
        super.onDestroyView()
    }

    /**
     * A true result consumes the click. Ids 5 and 19 expect a User param and id 0 a String, and a
     * wrong type throws ClassCastException. Id 5 opens the avatar in the media viewer, id 19 shows
     * the block box with canBlock false, and id 0 opens the link.
     */
    override fun interceptItemClick(itemClick: ItemClick): Boolean =
        when (itemClick.id) {
            5 -> {
                val user = itemClick.param as User
                MediaViewer.showImages(context, listOf(ImageUtils.getAvatarUrl(user.avatar)), 0)
                true
            }

            19 -> {
                val user = itemClick.param as User
                setUserBlockedState(user, false)
                true
            }

            0 -> {
                ExternalLinks.openLinkFromFragment(this, itemClick.param as String)
                true
            }

            else -> false
        }

    override fun showUser(user: User) {
        // A stub profile hides the whole counters header. A visible profile shows missing counters
        // as 0.
        when {
            user.isProfileStubShown() -> showBlockedState()
            else -> hideBlockedState()
        }
        requireView().findViewById<SafeTextView>(R.id.newsCount).text =
                CompactNumberFormatter.format((user.counter?.posts ?: 0).toLong())
        requireView().findViewById<SafeTextView>(R.id.subscribersCount).text =
                CompactNumberFormatter.format((user.counter?.user?.subscribers ?: 0).toLong())
        requireView().findViewById<SafeTextView>(R.id.subscriptionsCount).text =
                CompactNumberFormatter.format((user.counter?.user?.subscriptions ?: 0).toLong())
        requireView().findViewById<SafeTextView>(R.id.magazinesCount).text =
                CompactNumberFormatter.format((user.counter?.magazine?.count ?: 0).toLong())
    }

    /**
     * A stub profile (deleted, blocked, private) shows no counters.
     */
    private fun showBlockedState() {
        requireView().findViewById<CountersView>(R.id.tabHeadersContainer).visibility = View.GONE
    }

    private fun hideBlockedState() {
        requireView().findViewById<CountersView>(R.id.tabHeadersContainer).visibility = View.VISIBLE
    }

    private fun isRootProfileScreen(): Boolean =
        when (val count = fragmentManager?.backStackEntryCount ?: 0) {
            0 -> false
            1 -> true
            else -> {
                (1 until count).none {
                    fragmentManager?.getBackStackEntryAt(it)?.name == "tag_screen_profile"
                }
            }
        }

    override fun getLayoutId(): Int = R.layout.fragment_profile

    /**
     * No extra view holders are registered with the factory.
     */
    override fun configureAdapter(factory: BaseViewHolderFactory) {
    }
}
