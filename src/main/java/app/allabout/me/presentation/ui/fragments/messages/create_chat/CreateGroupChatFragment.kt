/*
 * Lets the user name a group chat, pick an avatar and review its members, acting as the MVP view
 * for CreateChatPresenter. Title edits and avatar taps are exposed as Observables for the
 * presenter to subscribe to, and the toolbar's done item leads to presenter.onCreateClicked. The
 * presenter renders state back through calls such as showMembersCount, updateAvatar and
 * setDoneEnabled. Open params come from the fragment arguments and are handed to the presenter in
 * onInit. Members chosen elsewhere arrive through onActivityResult, and on back the current
 * selection is returned to the target fragment.
 */
package app.allabout.me.presentation.ui.fragments.messages.create_chat

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.media
import all.me.app.model.path
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatContracts.CreateChatPresenter
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatContracts.CreateChatView
import aam.allabout.me.presentation.ui.fragments.messages.create_chat.adapter.CreateChatAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserDiffCallback
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.changeVisibility
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import all.me.core.utils.firstSymbol
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import io.reactivex.Observable
import java.io.Serializable
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.fragment_create_group_chat.*
import org.jetbrains.anko.support.v4.withArguments

class CreateGroupChatFragment : MvpListFragment<CreateChatView, CreateChatPresenter, UserListAdapter, UserAdapter>(), CreateChatView {
    override fun getLayoutId(): Int = R.layout.fragment_create_group_chat
    override fun getFragment(): Fragment = this

    override val presenterClass: KClass<CreateChatPresenter> = CreateChatPresenter::class

    override fun nameChanges(): Observable<String> {
        return titleInputView.textChanges()
    }

    override fun avatarClicks(): Observable<Unit> {
        // Each debounced tap on the avatar overlay is mapped to Unit, because the presenter only
        // needs the event.
        return foregroundView.debounceClicks().map { }
    }

    /**
     * This uses view!!, so it must run only after the fragment view exists; the done text is the
     * right-hand item.
     */
    override fun createToolbar(): ToolbarConfig? {
        return ToolbarConfig(
                toolbar = view!!.findViewById<View>(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                titleRes = R.string.create_conversation_title_text,
                rightTextResId = R.string.general_done_simple,
        )
    }

    override fun shouldShowBottomNavigation(): Boolean {
        return false
    }

    override fun createAdapter(): CreateChatAdapter {
        return CreateChatAdapter()
    }

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback {
        return UserDiffCallback(old, new)
    }

    /**
     * Gives the row factory a Glide request manager bound to this fragment, so avatar loads follow
     * its lifecycle.
     */
    override fun setFilter(factory: UserAdapter) {
        factory.glide = Glide.with(this)
    }

    override fun bindAdapter(adapter: UserListAdapter) {}

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // The helper is kept in a field so onDestroyView can detach it from the old RecyclerView.
        itemTouchHelper = createSwipeCallback().also { it.attachToRecyclerView(recyclerView) }
    }

    override fun onDestroyView() {
        // Detaching before super releases the destroyed RecyclerView; setupRecyclerView attaches a
        // new helper when a view is created again.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        super.onDestroyView()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun onInit() {
        super.onInit()
        // The openParams getter reads the arguments on every access and throws if they are absent
        // or lack "arg_open_params".
        presenter.openParams = openParams
    }

    override fun setDoneEnabled(enabled: Boolean) {
        // Also uses view!!, so the presenter may call this only while the view exists.
        view!!.findViewById<Button>(R.id.nextButton).isEnabled = enabled
    }

    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            R.id.nextButton -> {
                submit()
            }
            else -> super.onToolbarItemSelected(itemId)
        }
    }

    override fun showMembersLabel(label: String) {
        textLabel.text = label
    }

    private fun submit() {
        // The keyboard is hidden before the presenter starts saving, so it does not stay over the
        // progress state.
        hideKeyboard()
        presenter.onCreateClicked()
    }

    override fun showChatTitle(title: String?) {
        titleInputView.setText(title)
    }

    override fun showMembersCount(count: Int) {
        // A count of 0 hides both the number and its label; a count of 3 shows both, with "3" as
        // the number.
        textLabelCount.changeVisibility(count > 0)
        textLabel.changeVisibility(count > 0)
        textLabelCount.text = count.toString()
    }

    override fun showSavingProgress() {
        // The ?. skips the call when progressBar resolves to null, for example once the view is
        // gone.
        progressBar?.show()
    }

    override fun hideSavingProgress() {
        progressBar?.hide()
    }

    override fun showAvatarSources() {
        hideKeyboard()
        // Shows a cancelable sheet of camera actions; the chosen action type goes to the
        // presenter, which decides how the image is obtained.
        UiBoxBuilder(requireContext())
                .bindCameraActions()
                .withCancelable(true)
                .withActionClickListener { _, actionType ->
                    presenter.onAvatarSourceSelected(actionType)
                }
                .build()
    }

    override fun updateAvatar(imageUrl: String?, title: String) {
        // The letter is visible only when there is no image and the title is non-empty; for
        // example, a null URL with title "" hides it and falls through to the default drawables.
        val isFirstSymbolVisible = imageUrl == null && title.isNotEmpty()
        firstSymbolView?.changeVisibility(isFirstSymbolVisible)
        when {
            imageUrl != null -> {
                foregroundView.foreground = ResourceUtils.getDrawable(R.drawable.foreground_create_group_chat_avatar_selected)
                // The image is center-cropped, then its corners are rounded with radiusCommon, and
                // it is drawn into avatarView under the selected foreground.
                Glide.with(this).load(imageUrl).transforms(CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusCommon))).into(avatarView)
            }
            title.isNotEmpty() -> {
                foregroundView.foreground = ResourceUtils.getDrawable(R.drawable.foreground_create_group_chat_avatar_selected)
                firstSymbolView?.text = title.firstSymbol().toUpperCase()
            }
            else -> {
                foregroundView.foreground = ResourceUtils.getDrawable(R.drawable.foreground_create_group_chat_avatar)
                foregroundView.background = ResourceUtils.getDrawable(R.drawable.background_chat_photo)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are cancelled or carry no Intent are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // The member set stored under "key_selected_users" is applied only when it casts
                // to a set of SelectedUser.
                100 -> {
                    (data.getSerializableExtra("key_selected_users") as? MutableSet<SelectedUser>)?.let {
                        presenter.setSelectedUsers(it)
                    }
                }
                613 -> {
                    val params = data.getSerializableExtra("key_gallery_selection") as? GalleryParams
                    // Only the first picked media item is used; the presenter is given its path
                    // before it is told that an avatar was selected.
                    params?.media?.firstOrNull()?.let { media ->
                        presenter.setAvatarPath(media.path)
                        updateAvatar(media.path)
                        presenter.onAvatarSelected()
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        val bundle = Intent().apply {
            // The selection is sent under the same key that the request-code 100 branch reads, and
            // it is delivered with code 101 before super handles the back press; with no target
            // fragment, nothing is sent.
            putExtra("key_selected_users", presenter.selectedUsers as Serializable)
        }
        targetFragment?.onActivityResult(101, Activity.RESULT_OK, bundle)
        return super.onBackPressed()
    }

    // Swiping a selected user to the left removes it and draws a delete label behind the row.
    private fun createSwipeCallback(): ItemTouchHelper {
        // The LEFT values passed here are overridden by getMovementFlags, which disables dragging
        // and allows a left swipe only for swipeable rows.
        return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT, ItemTouchHelper.LEFT) {

            // The colors, sizes, label and paint are built once per callback and reused on every
            // draw frame; the label's bounds are measured in the paint's init block.
            private val backgroundColor = ResourceUtils.getColor(R.color.common)
            private val textColor = ResourceUtils.getColor(R.color.primary)
            private val padding = ResourceUtils.dpToPxInt(15)
            private val offset = ResourceUtils.dpToPxInt(1)
            private val deleteText = LocaleUtils.getString(R.string.general_delete)
            private val textBounds = Rect()
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = ResourceUtils.getDimen(R.dimen.textSizeSmall)
                style = Paint.Style.FILL
                typeface = ResourceUtils.getFont(R.font.font_regular)
                getTextBounds(deleteText, 0, deleteText.length, textBounds)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The user is read before the row is removed, because afterwards the same position
                // points at the next item; the id may be null if the row is not a User.
                val position = viewHolder.adapterPosition
                val user = (adapter?.getItemAt(position) as? User)
                adapter?.removeItemAt(position)
                presenter.removeUser(user?.id)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return ItemTouchHelper.Callback.makeMovementFlags(0, if (isSwipeable(viewHolder)) ItemTouchHelper.LEFT else 0)
            }

            override fun onChildDraw(
                    canvas: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
            ) {
                val itemView = viewHolder.itemView
                // A left swipe gives a negative dX, so with right 1080 and dX -200 the delete
                // background spans 880 to 1080.
                val backgroundLeft = itemView.right + dX
                val backgroundTop = itemView.top
                val backgroundRight = itemView.right.toFloat()
                val backgroundBottom = itemView.bottom.toFloat()
                val height = itemView.height
                var textLeft = itemView.width - textBounds.width() - (padding * 2f)
                // The label starts at whichever is greater, backgroundLeft or the fixed spot; with
                // a row starting at 0, width 1080, label width 100 and padding 45, the fixed spot
                // is 890, so dX -100 draws the label at 980+45 and dX -300 keeps it at 890+45.
                textLeft = if (backgroundLeft < textLeft) textLeft else backgroundLeft
                // backgroundBottom minus half the height is the row's vertical middle; text bounds
                // lie above the baseline, so subtracting their negative exactCenterY lowers the
                // baseline to center the label, and offset lifts it by 1dp.
                val textTop = backgroundBottom - height / 2f - textBounds.exactCenterY() - offset
                paint.color = backgroundColor
                canvas.drawRect(backgroundLeft, backgroundTop.toFloat(), backgroundRight, backgroundBottom, paint)
                paint.color = textColor
                canvas.drawText(deleteText, textLeft + padding, textTop, paint)
                // super shifts the row itself by dX after the background and label are drawn.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            private fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean {
                val position = viewHolder.adapterPosition
                val user = (adapter?.getItemAt(position) as? User)
                // The Elvis operator makes a missing or non-User item unswipeable; otherwise every
                // row except the current user can be swiped away.
                return !(user?.isCurrentUser() ?: true)
            }
        })
    }

    private var itemTouchHelper: ItemTouchHelper? = null

    private val openParams: CreateGroupChatOpenParams get() = arguments!!["arg_open_params"] as CreateGroupChatOpenParams

    companion object {
        fun newInstance(createGroupChatOpenParams: CreateGroupChatOpenParams): CreateGroupChatFragment {
            return CreateGroupChatFragment().apply {
                // The params are the only argument; the openParams getter reads them back under
                // the same key.
                withArguments(
                        "arg_open_params" to createGroupChatOpenParams
                )
                // The target fragment is set only when the params' provider supplies a fragment,
                // and it receives the requestCode from the params.
                createGroupChatOpenParams.target?.getFragment()?.let {
                    setTargetFragment(it, createGroupChatOpenParams.requestCode)
                }
            }
        }
    }
}
