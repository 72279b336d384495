/*
 * Runs the own-magazines list on the shared magazines presenter. It supplies the empty-state
 * resources and routes item clicks. Click id 100000000 opens the user magazines screen for
 * magazinesId, 100000001 opens the editor, 307 asks the view to confirm an unsubscribe, and every
 * other id goes to the base class. Which empty item is built depends on searchQuery and on whether
 * magazinesId belongs to the current user.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.own

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesPresenter
import all.me.app.domain.usecase.magazine.SyncUserMagazinesPageUseCase
import all.me.app.domain.usecase.magazine.UserMagazinesUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.utils.UrlUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import app.allabout.me.R

class OwnMagazinesPresenter(
        syncUserMagazinesUseCase: SyncUserMagazinesPageUseCase,
        loadUserMagazinesUseCase: UserMagazinesUseCase
) : AbstractMagazinesPresenter<MyMagazinesContract.View>(syncUserMagazinesUseCase, loadUserMagazinesUseCase), MyMagazinesContract.Presenter {

    protected override val logTag = "UserAdminMagazinesPresenter"
    override val emptyTitleRes = R.string.magazine_label_create_first
    override val emptyTitleIconRes = R.string.magazine_label_tell_everyone
    override val emptyIconRes = R.drawable.ic_illustration_magazines
    companion object {}

    override fun onItemClick(itemClick: ItemClick) {
        when (itemClick.id) {
            100000000 -> {
                mvpDelegate.openScreen("tag_screen_user_magazines", magazinesId)
            }
            // Same id as the create button of the empty item
            100000001 -> {
                mvpDelegate.openScreen("tag_screen_edit_magazine", null)
            }
            // param must be a Magazine here, or the cast throws; false is passed through unchanged
            // to the dialog.
            307 -> {
                view.showUnsubscribeDialog(itemClick.param as Magazine, false)
            }
            else -> super.onItemClick(itemClick)
        }
    }

    protected fun isHeaderShown(): Boolean {
        return false
    }

    protected override fun createEmptyItem(): EmptyItem {
        // A non-empty search gives a bare EmptyItem. For the current user's own list, the item
        // reuses the emptyTitle texts and icon and adds a create button whose click id 100000001
        // comes back through onItemClick to the editor. Any other user gets emptyTextRes and
        // emptyTextIconRes, which this class does not override.
        return if (searchQuery.isNotEmpty()) {
            EmptyItem()
        } else if (searchQuery.isEmpty() && UrlUtils.isCurrentUser(magazinesId)) {
            EmptyItem(R.string.magazine_label_create_first, R.string.magazine_label_tell_everyone, R.drawable.ic_illustration_magazines, R.string.magazine_btn_create_magazine, ItemClick(Unit, 100000001))
        } else
            EmptyItem(emptyTextRes, emptyTextIconRes, emptyIconRes)
    }
}
