/*
 * Extends the shared toolbar config for the chat screen, adding a switch between text and icon
 * menus, avatar click handling and a subtitle status line. Each view property looks up its view by
 * id from the root on every access, so nothing is cached and every call tolerates a missing root.
 * The status methods share currentAnimation. Writing and recording statuses load and play a Lottie
 * animation only when it differs from the one already loaded, while online, offline and custom
 * statuses hide the animation and clear that field.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import all.me.app.ui.widgets.ForegroundImageView
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import all.me.core.utils.ResourceUtils

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.allabout.me.R

import com.airbnb.lottie.LottieAnimationView

class ChatToolbar(
    rootView: View?,
    homeDrawableRes: ToolbarHomeIconType,
    leftIconRes: Int = 0,
    rightMenuDrawableRes: ToolbarRightIconType,
    backgroundColorRes: Int = R.color.primary,
    dividerVisible: Boolean = false
) : ToolbarConfig(
    toolbar = rootView,
    homeIconType = homeDrawableRes,
    leftIconRes = leftIconRes,
    rightMenuDrawableRes = rightMenuDrawableRes,
    backgroundColorRes = backgroundColorRes,
    dividerVisible = dividerVisible
) {
    /**
     * The name of the Lottie asset currently loaded in the subtitle, or null when no animation is
     * showing. It is checked before reloading, so repeated calls do not restart playback.
     */
    private var currentAnimation: String? = null

    private val subtitleAnimationView: LottieAnimationView?
        get() = getRootView()?.findViewById(R.id.subTitleAnimationView)
    private val leftMenuTextView: TextView?
        get() = getRootView()?.findViewById(R.id.leftMenuTextView)
    private val rightDummyTextView: TextView?
        get() = getRootView()?.findViewById(R.id.rightDummyTextView)
    private val homeItemView: ImageView?
        get() = getRootView()?.findViewById(R.id.toolbarHomeItem)
    private val rightMenuItemView: ImageView?
        get() = getRootView()?.findViewById(R.id.toolbarRightMenuItem)
    private val avatarContainer: FrameLayout?
        get() = getRootView()?.findViewById(R.id.toolbarAvatarContainer)
    private val avatarView: ForegroundImageView?
        get() = getRootView()?.findViewById(R.id.toolbarAvatar)

    /**
     * Routes clicks on the avatar container and the avatar image to the same listener as the
     * toolbar icons.
     */
    override fun setOnIconClickListener(listener: (Int) -> Unit) {
        super.setOnIconClickListener(listener)
        avatarContainer.setOnClickListener(listener)
        avatarView.setOnClickListener(listener)
    }

    /**
     * Swaps the home and right icons for the left text and its dummy right counterpart;
     * showIconMenu reverses each of these four changes.
     */
    fun showTextMenu() {
        homeItemView?.hide()
        leftMenuTextView?.show()
        rightDummyTextView?.show()
        rightMenuItemView?.gone()
    }

    fun showIconMenu() {
        homeItemView?.show()
        leftMenuTextView?.hide()
        rightDummyTextView?.hide()
        rightMenuItemView?.show()
    }

    fun showWritingStatus(who: String) {
        subtitleAnimationView?.show()
        getSubTitleView()?.show()
        // Calling this again while typing continues leaves the running animation untouched;
        // switching from recording reloads and restarts it.
        if (currentAnimation != "WritingMessageAnimation.json") {
            subtitleAnimationView?.setAnimation("WritingMessageAnimation.json")
            subtitleAnimationView?.playAnimation()
            currentAnimation = "WritingMessageAnimation.json"
        }
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        getSubTitleView()?.text = who
    }

    fun showRecordingStatus(who: String) {
        subtitleAnimationView?.show()
        getSubTitleView()?.show()
        if (currentAnimation != "RecordingVoiceMessageAnimation.json") {
            subtitleAnimationView?.setAnimation("RecordingVoiceMessageAnimation.json")
            subtitleAnimationView?.playAnimation()
            currentAnimation = "RecordingVoiceMessageAnimation.json"
        }
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        getSubTitleView()?.text = who
    }

    fun showOnlineStatus() {
        subtitleAnimationView?.hide()
        getSubTitleView()?.show()
        getSubTitleView()?.text = LocaleUtils.getString(R.string.chat_status_online_now)
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        // Clearing the field means the next writing or recording status reloads and restarts its
        // animation.
        currentAnimation = null
    }

    fun showOfflineStatus() {
        subtitleAnimationView?.hide()
        getSubTitleView()?.show()
        getSubTitleView()?.text = LocaleUtils.getString(R.string.chat_status_online_offline)
        // Offline and custom statuses use the regular_50 color, unlike the secondary color of the
        // other three statuses.
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.regular_50))
        currentAnimation = null
    }

    fun showCustomStatus(text: String) {
        subtitleAnimationView?.hide()
        getSubTitleView()?.show()
        getSubTitleView()?.text = text
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.regular_50))
        currentAnimation = null
    }

    companion object
}
