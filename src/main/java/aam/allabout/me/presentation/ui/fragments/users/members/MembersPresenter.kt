/*
 * Drives the members list through the shared users presenter, which syncs and loads a magazine's
 * members with the two injected use cases, and supplies the empty-state texts and log tag.
 */
package aam.allabout.me.presentation.ui.fragments.users.members

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.user.LoadMagazineMembersUseCase
import all.me.app.domain.usecase.user.SyncMagazineMembersUseCase
import app.allabout.me.R

class MembersPresenter(syncUsersCase: SyncMagazineMembersUseCase, loadUsersUseCase: LoadMagazineMembersUseCase)
	: BaseUsersPresenter<MembersContract.View>(syncUsersCase, loadUsersUseCase), MembersContract.Presenter {

	override fun getEmptyTextRes() = R.string.members_empty_other_text

	/**
	 * A search with no hits shows the same text as an empty list.
	 */
	override fun getEmptySearchTextRes() = R.string.members_empty_other_text

	override fun isHostActivity() = false

	companion object {
        private val presenterTag = "MembersPresenter"
    }

	override val logTag: String = presenterTag
}
