/*
 * Lists users so one can be picked to start a chat, with its own layout holding a search field, a
 * back-icon toolbar and NewMessageAdapter rows. Text changes in the search field reach the base
 * view as an observable, and create() seeds the fragment with the current profile id as its parent
 * id.
 */
package aam.allabout.me.presentation.ui.fragments.users.newmessage

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import aam.allabout.me.presentation.ui.fragments.users.newmessage.adapter.NewMessageAdapter
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_new_message.*

class NewMessageFragment : AbstractUsersView<NewMessageContract.View, NewMessageContract.Presenter>(), NewMessageContract.View {

	// This reads the synthetic searchView, so it is only valid once the layout has been inflated.
	override val searchTextChanges: Observable<String>? get() {

		return searchView.textChangesObservable
	}

	override val screenTag = "tag_screen_new_message"

	override fun getLayoutId() = R.layout.fragment_new_message

	override fun createToolbar(): ToolbarConfig {
		// view!! throws if the fragment has no view yet, so the toolbar must be created after
		// inflation.
		return ToolbarConfig(view!!.findViewById(R.id.toolbar),
				title = LocaleUtils.getString(R.string.create_chat_dialog_title_text),
				homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT)
	}

	override fun createAdapter() = NewMessageAdapter()

	override val presenterClass = NewMessageContract.Presenter::class

	companion object {

		fun create(): NewMessageFragment =
				NewMessageFragment().withParentId<NewMessageFragment>(PrefUtils.getProfileIdOrEmpty())
	}
}
