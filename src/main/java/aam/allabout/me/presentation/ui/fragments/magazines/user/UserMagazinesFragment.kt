/*
 * Shows a user's magazines list on the shared magazines view. The plus icon in the toolbar appears
 * only when the presenter reports the magazines as editable, and selecting it opens the editor.
 * newInstance stores the user id and the search flag through fillArguments, and searchEnabled
 * defaults to true.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.user

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import android.view.View
import app.allabout.me.R
import kotlin.reflect.KClass

class UserMagazinesFragment : AbstractMagazinesView<UserMagazinesContract.View, UserMagazinesContract.Presenter>(), UserMagazinesContract.View {
    companion object {
        fun newInstance(userId: String, searchEnabled: Boolean = true): UserMagazinesFragment {
            // The cast throws if fillArguments returns anything other than a
            // UserMagazinesFragment.
            return UserMagazinesFragment().fillArguments<UserMagazinesFragment>(userId, searchEnabled) as UserMagazinesFragment
        }
    }

    override val presenterClass: KClass<UserMagazinesContract.Presenter> = UserMagazinesContract.Presenter::class

    /**
     * presenter must be available before the toolbar is built, because it chooses the right
     * icon. The toolbar lookup gives null if the view is not yet created.
     */
    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
                toolbar = view?.findViewById<View>(R.id.toolbar) as? View?,
                homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
                rightMenuDrawableRes = if (presenter.canEditMagazines()) ToolbarRightIconType.ICON_PLUS else ToolbarRightIconType.ICON_UNDEFINED,
                titleRes = R.string.magazines_title_text
        )
    }

    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            // Opens the editor with no argument, matching the presenter's handling of click id
            // 100000001.
            R.id.toolbarRightMenuItem -> presenter.screenRouter.openScreen("tag_screen_edit_magazine", null)
            else -> super.onToolbarItemSelected(itemId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
