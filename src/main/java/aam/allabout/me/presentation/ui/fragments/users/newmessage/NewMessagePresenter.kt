/*
 * Loads the current user's subscriptions through the shared users presenter and turns them into a
 * chat picker. Loaded data passes through transformData2, which may put a create-group entry
 * first. A click with id 606 opens the select-chat-users screen, and other clicks open that user's
 * messages.
 */
package aam.allabout.me.presentation.ui.fragments.users.newmessage

import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter.StringPair
import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersOpenParams
import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.createGroup.model.CreateGroupItemModel
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import com.orhanobut.logger.Logger

class NewMessagePresenter(syncUsersCase: SyncUserSubscriptionsUseCase, loadUsersUseCase: LoadUserSubscriptionsUseCase)
	: BaseUsersPresenter<NewMessageContract.View>(syncUsersCase, loadUsersUseCase), NewMessageContract.Presenter {

	/**
	 * Builds a new list rather than editing data. For example, with a view attached and 3 users
	 * the result is the create-group model followed by the 3 users, while with 1 user or no view
	 * it is a plain copy.
	 */
	override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
		Logger.d("NewMessagePresenter.transformLoadedData data size=${data.size}")

		return ArrayList<Entity>().apply {

			if (view != null && data.size >= 2)
				add(CreateGroupItemModel())

			addAll(data)
		}
	}

	companion object {
		private val tag = "NewMessagePresenter"
	}

	override fun onItemClick(itemClick: ItemClick) {
		if (itemClick.id != 606)
			openChatMessages(itemClick)
		else
			navigateTo("tag_screen_select_chat_users", SelectChatUsersOpenParams())
	}

	private fun openChatMessages(itemClick: ItemClick) {
		(itemClick.param as? User)?.id?.let {
			// When param is not a User, or its id is null, the base presenter handles the click.
			replaceScreen("tag_screen_messages", StringPair(second = it))
		} ?: super.onItemClick(itemClick)
	}

	override val logTag: String = tag
}
