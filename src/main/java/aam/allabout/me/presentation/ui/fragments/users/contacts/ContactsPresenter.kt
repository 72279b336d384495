/*
 * Presents magazine contacts by handing the sync and load use cases to the shared users presenter,
 * which does the loading. It only fixes the empty texts, the log tag and the non-fullscreen mode.
 */
package aam.allabout.me.presentation.ui.fragments.users.contacts

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.user.LoadMagazineContactsUseCase
import all.me.app.domain.usecase.user.SyncMagazineContactsUseCase
import app.allabout.me.R

class ContactsPresenter(
        syncUsersCase: SyncMagazineContactsUseCase,
        loadUsersUseCase: LoadMagazineContactsUseCase
) : BaseUsersPresenter<ContactsContract2.View>(syncUsersCase, loadUsersUseCase), ContactsContract2.Presenter {

    override fun getEmptyTextRes() = R.string.contacts_empty_other_text

    /**
     * Searches that find nothing show the same text as an empty contact list.
     */
    override fun getEmptySearchTextRes() = R.string.contacts_empty_other_text

    override val logTag = "ContactsPresenter"

    override var fullscreen = false

    companion object

}
