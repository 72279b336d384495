/*
 * Shows the own-magazines list on the shared magazines view and adds a toolbar with a close icon
 * and a plus icon that opens the magazine editor. newInstance stores the user id and the search
 * flag through fillArguments. presenterClass names the contract type this view's presenter must
 * have.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.own

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import android.view.View
import app.allabout.me.R
import kotlin.reflect.KClass

class MyMagazinesFragment : AbstractMagazinesView<MyMagazinesContract.View, MyMagazinesContract.Presenter>(), MyMagazinesContract.View {
    companion object {
        fun newInstance(userId: String, searchEnabled: Boolean = true): MyMagazinesFragment {
            // The cast throws if fillArguments returns anything other than a MyMagazinesFragment.
            return MyMagazinesFragment().fillArguments<MyMagazinesFragment>(userId, searchEnabled) as MyMagazinesFragment
        }
    }

    override val presenterClass: KClass<MyMagazinesContract.Presenter> = MyMagazinesContract.Presenter::class

    override fun createToolbar(): ToolbarConfig {
        // Before the fragment view exists, view is null, so the config carries no toolbar; the
        // title and icons are still set.
        return ToolbarConfig(
                toolbar = view?.findViewById<View>(R.id.toolbar) as? View?,
                homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
                rightMenuDrawableRes = ToolbarRightIconType.ICON_PLUS,
                titleRes = R.string.magazine_sidebar_label_my_magazines
        )
    }

    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            // Opens the editor with no argument. This is the same screen tag that the presenter
            // opens for click id 100000001.
            R.id.toolbarRightMenuItem -> presenter.screenRouter.openScreen("tag_screen_edit_magazine", null)
            else -> super.onToolbarItemSelected(itemId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // newInstance passes searchEnabled as the full-screen flag, whose layout holds the search.
    override val isSearchEnabled: Boolean
        get() = isFullScreen()

}
