/*
 * Shows a showcase list screen driven by a ShowcasePresenter. newInstance stores an
 * OpenShowcaseParams in the arguments bundle, and onInit reads it back and hands it to the
 * presenter through bindParams. The toolbar's right icon and title come from presenter answers
 * that depend on those params. The base list fragment gets its adapter, view factory setup, item
 * decoration and diff callback through the overrides here.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.HomeAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.HomeViewFactory
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.ShowcaseDiffCallback
import all.me.core.ad.Entity
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class OpenShowcaseFragment : MvpListFragment<ShowcaseContract.ShowcaseView, ShowcaseContract.ShowcasePresenter, HomeAdapter, HomeViewFactory>(), ShowcaseContract.ShowcaseView {

    companion object {
        /**
         * The params go into the bundle under the key "arg.params", and onInit reads the same key,
         * so the two must change together; the bundle can hold the object because
         * OpenShowcaseParams is Serializable.
         */
        fun newInstance(params: OpenShowcaseParams): OpenShowcaseFragment =
                OpenShowcaseFragment().withArguments(
                        "arg.params" to params
                )
    }

    override val presenterClass: KClass<ShowcaseContract.ShowcasePresenter> = ShowcaseContract.ShowcasePresenter::class
    override fun onInit() {
        super.onInit()
        // If the fragment was not built through newInstance, this throws: a null bundle fails the
        // !!, and a missing key yields null, which fails the cast.
        val params = arguments!!["arg.params"] as OpenShowcaseParams
        (presenter as ShowcaseContract.ShowcasePresenter).bindParams(params)
    }

    override fun shouldShowBottomNavigation(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_list_toolbar

    override fun createToolbar(): ToolbarConfig {
        val toolbarRightIcon =
                if ((presenter as ShowcaseContract.ShowcasePresenter).showsPlusIcon()) {
                    ToolbarRightIconType.ICON_PLUS
                } else {
                    ToolbarRightIconType.ICON_UNDEFINED
                }

        // view!! needs the fragment's view to exist when the toolbar is built; the title switches
        // to shop_this_user for the viewer's own showcase.
        return ToolbarConfig(
                toolbar = view!!.findViewById<View>(R.id.toolbar),
                rightMenuDrawableRes = toolbarRightIcon,
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                titleRes = if ((presenter as ShowcaseContract.ShowcasePresenter).isOwnShowcase()) R.string.shop_this_user else R.string.shop_showcase
        )
    }

    /**
     * No extra setup is applied to the recycler view here.
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {}

    // region Adapter

    override fun createAdapter(): HomeAdapter = HomeAdapter()

    override fun setFilter(factory: HomeViewFactory) {
        // Glide is tied to this fragment, so image loading follows the fragment's lifecycle.
        factory.glide = Glide.with(this)
    }

    override fun bindAdapter(adapter: HomeAdapter) {}

    override fun createItemDecoration(): ShowcaseSpacingDecoration =
            ShowcaseSpacingDecoration()

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback =
            ShowcaseDiffCallback(old, new)


    // V endregion Adapter


    // region Toolbar
    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            // Only the right menu item is routed to the presenter; any other id falls back to the
            // base handling.
            R.id.toolbarRightMenuItem -> (presenter as ShowcaseContract.ShowcasePresenter).onRightMenuClicked()
            else -> super.onToolbarItemSelected(itemId)
        }
    }
    // V endregion Toolbar

}
