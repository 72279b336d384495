/*
 * Runs a user's magazines list on the shared magazines presenter. Editability is decided by
 * whether magazinesId is the current user. Item clicks route the same way as in the own-magazines
 * presenter. When not full screen, a SearchItem header with the magazines title is put first, both
 * on loaded data and on the owner's empty list.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.user

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesPresenter
import all.me.app.domain.usecase.magazine.LoadUserMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncUserMagazinesUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.label.SearchItem
import app.allabout.me.R

class UserMagazinesPresenter(
        syncUserMagazinesUseCase: SyncUserMagazinesUseCase,
        loadUserMagazinesUseCase: LoadUserMagazinesUseCase
) : AbstractMagazinesPresenter<UserMagazinesContract.View>(syncUserMagazinesUseCase, loadUserMagazinesUseCase), UserMagazinesContract.Presenter {
    companion object
    protected override val logTag = "UserMagazinesPresenter"
    override val emptyTitleRes = R.string.magazines_own_empty_text
    /**
     * Overrides the empty text, which the base empty item uses for users who are not the owner.
     */
    override val emptyTextRes = R.string.magazines_empty_text

    override fun onItemClick(itemClick: ItemClick) {
        when (itemClick.id) {
            100000000 -> {
                mvpDelegate.openScreen("tag_screen_user_magazines", magazinesId)
            }
            100000001 -> {
                mvpDelegate.openScreen("tag_screen_edit_magazine", null)
            }
            307 -> {
                view.showUnsubscribeDialog(itemClick.param as Magazine, false)
            }
            else -> super.onItemClick(itemClick)
        }
    }

    protected fun isHeaderShown(): Boolean {
        return false
    }

    /**
     * The toolbar icon and both header paths read this check, so it decides whether the plus icon
     * and the editable header appear.
     */
    override fun canEditMagazines(): Boolean {
        return UrlUtils.isCurrentUser(magazinesId)
    }

    // The owner sees a header with a create button followed by the empty item
    override fun createEmptyList(original: List<Entity>): List<Entity> {
        // In full screen, or for another user's list, the base empty list is used. Here original
        // only sets the header's third flag.
        if (!fullScreen && canEditMagazines()) {
            return listOf<Entity>(
                    SearchItem(LocaleUtils.getString(R.string.magazines_title_text), true, original.isNotEmpty()),
                    createEmptyItem()
            )
        }
        return super.createEmptyList(original)
    }

    /**
     * Mutates the given list and returns that same list.
     */
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        // With no attached view, or in full screen, no header is added.
        if (view != null && !fullScreen) {
            if (data.isNotEmpty() || canEditMagazines()) {
                // Arguments are evaluated before the insert, so the last flag reflects the data
                // before the header is added. Example: the owner with 0 magazines gets
                // [SearchItem(editable=true, hasItems=false)]. Another user with 3 magazines gets
                // the header followed by the 3 items, with editable=false and hasItems=true.
                // Another user with none keeps an empty list.
                data.add(0, SearchItem(LocaleUtils.getString(R.string.magazines_title_text), canEditMagazines(), data.isNotEmpty()))
            }
        }
        return data
    }
}
