/*
 * Shows a conversation's info screen: a header with the avatar or a first-letter placeholder, the
 * title and the member count, plus a user list. newInstance stores the ChatInfoOpenParams in the
 * arguments. onInit reads them back and hands them to the presenter, which fills the header
 * through showAvatar, showTitle and showMembersCount. formatMembersCount picks a singular, few or
 * many string from the count's last digits.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat_info

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoContract.ChatInfoPresenter
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoContract.ChatInfoView
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.adapter.ChatInfoAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserDiffCallback
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter
import aam.allabout.me.util.AppUtils
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.app.ui.widgets.ForegroundImageView
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import all.me.core.utils.firstSymbol
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import java.util.Locale
import kotlin.reflect.KClass
import org.jetbrains.anko.support.v4.withArguments

class ChatInfoFragment : MvpListFragment<ChatInfoView, ChatInfoPresenter, UserListAdapter, UserAdapter>(), ChatInfoView {

  companion object {

    fun newInstance(chatInfoOpenParams: ChatInfoOpenParams): ChatInfoFragment {
      // This key must match the one read by openParams.
      return ChatInfoFragment().withArguments("arg_open_params" to chatInfoOpenParams)
    }

  }

  override val presenterClass: KClass<ChatInfoPresenter> = ChatInfoPresenter::class

  override fun getFragment(): Fragment {
    return self()
  }

  override fun bindAdapter(adapter: UserListAdapter) {
    val userListAdapter = adapter as UserListAdapter
    setupAdapter(userListAdapter)
  }

  override fun setFilter(factory: UserAdapter) {
    val userAdapter = factory as UserAdapter
    setupGlide(userAdapter)
  }

  fun newAdapter(): UserListAdapter {
    return this.createAdapter()
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_chat_info
  }

  /**
   * view!! requires the fragment's view to already exist when the toolbar is built.
   */
  override fun createToolbar() = ToolbarConfig(
    toolbar = view!!.findViewById(R.id.toolbar),
    homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
    titleRes = R.string.conversation_info,
    dividerVisible = true
  )

  override fun shouldShowBottomNavigation() = false

  override fun createAdapter(): ChatInfoAdapter {
    return ChatInfoAdapter()
  }

  override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback =
      UserDiffCallback(old, new)

  protected fun setupAdapter(adapter: UserListAdapter) {
  }

  protected fun setupGlide(factory: UserAdapter) {
    // Binds the adapter's image loads to this fragment's lifecycle.
    factory.glide = Glide.with(this)
  }

  override fun setupRecyclerView(recyclerView: RecyclerView) {
  }

  override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

  override fun onInit() {
    super.onInit()
    // The presenter reads the params when the view attaches, after the base init.
    presenter.openParams = openParams
  }

  override fun showAvatar(avatar: String?, title: String) {
    // A null avatar skips the load and leaves the image view as it is.
    avatar?.let {
      Glide.with(this)
        .load(it)
        .transform(
          com.bumptech.glide.load.resource.bitmap.CenterCrop(),
          com.bumptech.glide.load.resource.bitmap.RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusCommon))
        )
        .into(requireView().findViewById<ForegroundImageView>(R.id.avatarView))
    }
    // The letter is always set, but it is shown only when the avatar is null or empty. For
    // example, the title "design" with no avatar shows "D".
    requireView().findViewById<SafeTextView>(R.id.textFirstSymbol).text = title
      .firstSymbol()
      .toUpperCase(Locale.US)
    requireView().findViewById<SafeTextView>(R.id.textFirstSymbol).setVisible(avatar.isNullOrEmpty())
  }

  override fun showTitle(title: String) {
    requireView().findViewById<SafeTextView>(R.id.titleTextView).text = title
  }

  override fun showMembersCount(count: Int) {
    // A count of 0 hides the label and subtitle, although the subtitle text is still set.
    val visible = count > 0
    requireView().findViewById<SafeTextView>(R.id.textLabel).setVisible(visible)
    requireView().findViewById<SafeTextView>(R.id.subTitleTextView).setVisible(visible)
    requireView().findViewById<SafeTextView>(R.id.subTitleTextView).text = formatMembersCount(count)
  }

  private fun formatMembersCount(count: Int): String {
    val lastDigit = AppUtils.lastDigit(count)
    val lastTwoDigits = AppUtils.lastTwoDigits(count)
    // The 11..19 check comes first, so when lastTwoDigits is 12 the many form wins even though the
    // last digit is 2. A lastDigit of 1 gives the one form, 2..4 the few form, and every other
    // value the many form.
    val res = when {
      lastTwoDigits in 11..19 -> R.string.chat_group_people_many_android
      lastDigit == 1 -> R.string.chat_group_people_one_android
      lastDigit in 2..4 -> R.string.chat_group_people_few_android
      else -> R.string.chat_group_people_many_android
    }
    // Each chosen string must contain one format slot for the count.
    return String.format(LocaleUtils.getString(res), count)
  }


  /**
   * Throws if the arguments are missing or hold no params under this key, so the fragment must be
   * created through newInstance.
   */
  private val openParams get() = arguments!!["arg_open_params"] as ChatInfoOpenParams


  fun self(): ChatInfoFragment {
    return this
  }
}
