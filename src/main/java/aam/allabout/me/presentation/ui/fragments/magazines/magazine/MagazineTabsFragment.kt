/*
 * Shows a magazine's header, counters and posts list, driven by an MVP presenter. onInit copies
 * the argument ids into the presenter. The presenter then pushes data back through showMagazine
 * and setItems, and listens to the counter click streams. App bar scrolling fades in the toolbar
 * background and collapsed title and blends the tint colour. List clicks are handled in
 * interceptItemClick, where the options menu opens a UiBox dialog whose actions go back to
 * presenter.onMagazineAction.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine

import aam.allabout.me.presentation.mvp.base.MvpFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineContract.MagazinePresenter2
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineContract.MagazineView
import app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.MagazinePostsAdapter
import app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.MagazinePostsDiffCallback
import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction.PostActionView
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.externallinks.ExternalLinks
import aam.allabout.me.util.media.MediaViewer
import all.me.app.model.magazine.Magazine
import all.me.app.model.utils.needShowStub
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.CompactNumberFormatter
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.combineThree
import android.animation.ArgbEvaluator
import android.graphics.Typeface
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
import kotlinx.android.synthetic.main.magazine_tab_header.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.min

class MagazineTabsFragment :
    MvpFragment<MagazineView, MagazinePresenter2>(),
    MagazineView {

    /**
     * One evaluator is reused on every offset callback to blend the toolbar tint.
     */
    private val argbEvaluator = ArgbEvaluator()

    companion object {

        fun newInstance(params: OpenMagazineParams) = MagazineTabsFragment().withArguments(
            "arg_params" to params
        )
    }

    /**
     * Read from the arguments on each access. It throws if the fragment was not created through
     * newInstance.
     */
    private val params: OpenMagazineParams
        get() = arguments!!.get("arg_params") as OpenMagazineParams

    override fun getLayoutId() = R.layout.magazine_tab_header

    override val presenterClass = MagazinePresenter2::class

    override fun createAdapter() = createPostsAdapter()

    override fun createPagerAdapter() = MagazinePagerAdapter(
        params = params
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cover and placeholder share one ratio, so the placeholder fills the same space the cover
        // will.
        coverView.setAspectRatio(1.2295082f)
        coverPlaceholderView.setAspectRatio(1.2295082f)
        view.findViewById<TextView>(R.id.titleCollapsedView)
            .setTypeface(ResourceUtils.getFont(R.font.font_regular), Typeface.NORMAL)
    }

    /**
     * Taps on either the count or the title are merged and debounced. They are mapped to Unit
     * because the presenter only needs to know that a tap happened.
     */
    override fun articlesClicks(): Observable<Unit> {
        val views = arrayOf<View>(text_articles_count, text_articles_title)
        return debounceClicks(*views)
            .map { }
    }

    /**
     * Works only when the parent fragment implements PostActionView; otherwise nothing happens.
     * The measured header height is passed along.
     */
    override fun openPostsScreen() {
        (parentFragment as? PostActionView)?.openScreen(PostsLabelItem::class.java, getLayoutHeight())
    }

    override fun membersClicks(): Observable<Unit> {
        val views = arrayOf<View>(text_members_count, text_members_title)
        return debounceClicks(*views)
            .map { }
    }

    override fun contactsClicks(): Observable<Unit> {
        val views = arrayOf<View>(text_contacts_count, text_contacts_title)
        return debounceClicks(*views)
            .map { }
    }

    /**
     * alpha is the scrolled fraction of the app bar, from 0 when expanded to 1 when fully
     * collapsed.
     */
    override fun onOffsetChanged2(appBar: AppBarLayout, verticalOffset: Int) {
        val colorDrawable = ColorDrawable(ResourceUtils.getColor(R.color.primary))
        val alpha = (-verticalOffset).toFloat() / appBar.totalScrollRange
        // The background reaches full opacity at about 29% of the scroll range. For example, with
        // totalScrollRange 400 an offset of -40 gives 255*0.35 = 89, and at offset -115 the value
        // is 256, so min keeps it at 255.
        colorDrawable.alpha = min((255 * (alpha * 3.5f)).toInt(), 255)
        view!!.findViewById<Toolbar?>(R.id.headerToolbar)?.background = colorDrawable
        view!!.findViewById<TextView>(R.id.titleCollapsedView).alpha = calculateTitleAlpha(alpha = alpha)
        // The tint moves from primary to regular in step with the same scroll fraction.
        toolbar?.setTintColor(argbEvaluator.evaluate(
            alpha,
            ResourceUtils.getColor(R.color.primary),
            ResourceUtils.getColor(R.color.regular)
        ) as Int)
    }

    /**
     * Maps the scroll fraction so the title fades in while the name row scrolls past. Take
     * recycler height 1000, marginView 272px, 24dp = 72px and addressView 100px: then m = 0.2 and
     * n = 0.1, so alpha 0.2 gives 0 and alpha 0.25 gives 0.5. The result is 0 when combineThree
     * yields null or any height is still 0.
     */
    private fun calculateTitleAlpha(alpha: Float): Float {
        val marginView = recyclerView?.findViewById<View>(R.id.marginView)
        val nameView = recyclerView?.findViewById<View>(R.id.addressView)
        val margin = ResourceUtils.dpToPxInt(24)
        return combineThree(recyclerView, marginView, nameView) { recycler, margin2, name ->
            if (margin2.height != 0 && recycler.height != 0 && name.height != 0) {
                val m = (margin2.height - margin).toFloat() / recycler.height
                val n = name.height.toFloat() / recycler.height
                (alpha - m) / n
            } else 0f
        } ?: 0f
    }

    /**
     * The presenter gets its magazine and ad ids from the fragment arguments here.
     */
    override fun onInit() {
        super.onInit()
        presenter.magazineId = params.magazineId
        presenter.adId = params.adId
    }

    override fun configureAdapter(factory: BaseViewHolderFactory) {
        // nothing here
    }

    override fun calculateDiff(old: List<Entity>, new: List<Entity>): DiffUtil.Callback {
        return MagazinePostsDiffCallback(old, new)
    }

    /**
     * After each list update, the collapsed title and the cover are refreshed from the presenter's
     * magazine. Nothing happens while it is null. For an open magazine, null is passed to
     * loadCover instead of the small cover URL.
     */
    override fun setItems(items: List<Entity>) {
        super.setItems(items)

        val magazine = presenter.magazine
        if (magazine != null) {
            view!!.findViewById<TextView>(R.id.titleCollapsedView).text = magazine.handle
            loadCover(if(magazine.isOpen) null else magazine.cover?.small)
        }
    }

    /**
     * context?.let skips the dialog if the fragment is no longer attached.
     */
    override fun onComplainSuccess() {
        context?.let { context ->
            AppUtils.showComplaintsSuccessDialog(context)
        }
    }

    override fun copyToClipboard(name: String) {
        context?.let { context ->
            ClipboardHelper.copyUserLink(context, name, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    /**
     * dismissDialogs runs before a new dialog is built. Every action chosen in the dialog is sent
     * to the presenter together with this magazine.
     */
    override fun showUnsubscribeDialog(magazine: Magazine, showSubscribe: Boolean) {
        dismissDialogs()
        UiBoxBuilder(requireContext())
            .bindMagazine(magazine, showSubscribe)
            .withCancelable(true)
            .withActionClickListener { _, actionType ->
                presenter.onMagazineAction(magazine, actionType)
            }
            .build()

    }

    /**
     * Returns true when the click is handled here and false for any other id, leaving it to the
     * caller. For the avatar, the param must be a Magazine, and its avatar opens as a one-image
     * gallery at index 0.
     */
    override fun interceptItemClick(itemClick: ItemClick): Boolean {
        var consumed = true
        when (itemClick.id) {
            // options menu
            307 -> onOptionsMenuClick()
            // link
            0 -> ExternalLinks.openLinkFromFragment(this, itemClick.param as String)
            // avatar image
            5 -> {
                val user = itemClick.param as Magazine
                val avatar1 = ImageUtils.getAvatarUrl(user.avatar)
                val photos1 = arrayListOf(avatar1)
                MediaViewer.showImages(context, photos1, 0)
            }
            else -> consumed = false
        }
        return consumed
    }

    /**
     * Opens the dialog without the subscribe option. If the magazine has not loaded yet, only an
     * error is logged.
     */
    private fun onOptionsMenuClick() {
        Logger.d("MagazineTabsFragment.onOptionsMenuClick")
        val magazine = presenter.magazine

        if (magazine != null) {
            showUnsubscribeDialog(magazine, false)
        } else {
            Logger.e("MagazineTabsFragment.onOptionsMenuClick magazine is null!")
        }
    }

    private fun loadCover(url: String?) {
        Glide.with(this)
            .load(url)
            .into(coverView)
    }

    /**
     * Starts with a transparent background; onOffsetChanged2 later replaces it as the app bar
     * scrolls.
     */
    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_WITHOUT_STROKE,
            tintColorRes = R.color.primary,
            backgroundColorRes = R.color.transparent
        )
    }

    /**
     * The stub hides the counters row, but the counts are still written so they are ready when
     * content shows.
     */
    override fun showMagazine(magazine: Magazine) {
        if (magazine.needShowStub()) showStub() else showContent()

        text_articles_count.text = CompactNumberFormatter.format(magazine.postCount)
        text_members_count.text = CompactNumberFormatter.format(magazine.subscriberCount)
        text_contacts_count.text = CompactNumberFormatter.format(magazine.staffCount)
    }

    /**
     * The counters row is shown with the magazine's content and hidden behind the stub.
     */
    private fun showContent() {
        tabHeadersContainer.visibility = View.VISIBLE
    }

    private fun showStub() {
        tabHeadersContainer.visibility = View.GONE
    }

    fun createPostsAdapter() = MagazinePostsAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldShowBottomNavigation(): Boolean {
        return true
    }

    /**
     * The counters row serves as the header view.
     */
    override fun getHeaderView(): View = tabHeadersContainer

    /**
     * The width is set exactly to the screen width. Height spec 0 equals MeasureSpec.UNSPECIFIED,
     * so the row reports its natural height.
     */
    override fun getLayoutHeight(): Int {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY)
        tabHeadersContainer.measure(widthSpec, 0)
        return tabHeadersContainer.measuredHeight
    }

}
