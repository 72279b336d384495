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
    leftIconColorRes: Int = 0,
    rightMenuDrawableRes: ToolbarRightIconType,
    rightIconColorres: Int = R.color.primary,
    dropShadow: Boolean = false
) : ToolbarConfig(
    rootView = rootView,
    leftIconType = homeDrawableRes,
    leftColorRes = leftIconColorRes,
    rightMenuType = rightMenuDrawableRes,
    rightColorRes = rightIconColorres,
    dropShadow = dropShadow
) {
    /**
     * Holds the animation file currently loaded, and null when none is playing, so repeated status
     * updates don't restart it.
     */
    private var currentAnimation: String? = null

    /**
     * Every view is looked up again on each access, so a null rootView or a missing id turns each
     * call into a no-op.
     */
    private val rightTextView: LottieAnimationView?
        get() = rootView?.findViewById(R.id.subTitleAnimationView)
    private val homeIconView: TextView?
        get() = rootView?.findViewById(R.id.leftMenuTextView)
    private val nextButton: TextView?
        get() = rootView?.findViewById(R.id.rightDummyTextView)
    private val mockNextButton: ImageView?
        get() = rootView?.findViewById(R.id.toolbarHomeItem)
    private val dividerView: ImageView?
        get() = rootView?.findViewById(R.id.toolbarRightMenuItem)
    private val avatarContainer: FrameLayout?
        get() = rootView?.findViewById(R.id.toolbarAvatarContainer)
    private val avatarView: ForegroundImageView?
        get() = rootView?.findViewById(R.id.toolbarAvatar)

    /**
     * Also registers the same listener on the avatar container and the avatar image.
     */
    override fun setOffsetListener(listener: (Int) -> Unit) {
        super.setOffsetListener(listener)
        setClickListener(avatarContainer, listener)
        setClickListener(avatarView, listener)
    }

    /**
     * showTextMenu and showIconMenu toggle the same four views in opposite states.
     */
    fun showTextMenu() {
        mockNextButton?.hide()
        homeIconView?.show()
        nextButton?.gone()
        dividerView?.gone()
    }

    fun showIconMenu() {
        mockNextButton?.show()
        homeIconView?.hide()
        nextButton?.hide()
        dividerView?.show()
    }

    fun showWritingStatus(who: String) {
        rightTextView?.show()
        subTitleView?.show()
        // Reloads and restarts the animation only when switching files, so frequent typing updates
        // keep it running smoothly.
        if (currentAnimation != "WritingMessageAnimation.json") {
            rightTextView?.setAnimation("WritingMessageAnimation.json")
            rightTextView?.playAnimation()
            currentAnimation = "WritingMessageAnimation.json"
        }
        subTitleView?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        subTitleView?.text = who
    }

    fun showRecordingStatus(who: String) {
        rightTextView?.show()
        subTitleView?.show()
        // Same guard as the writing status: the recording animation restarts only when it wasn't
        // already loaded.
        if (currentAnimation != "RecordingVoiceMessageAnimation.json") {
            rightTextView?.setAnimation("RecordingVoiceMessageAnimation.json")
            rightTextView?.playAnimation()
            currentAnimation = "RecordingVoiceMessageAnimation.json"
        }
        subTitleView?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        subTitleView?.text = who
    }

    /**
     * Resets currentAnimation so that a later writing or recording status loads its animation
     * again.
     */
    fun showOnlineStatus() {
        rightTextView?.hide()
        subTitleView?.show()
        subTitleView?.text = LocaleUtils.getString(R.string.chat_status_online_now)
        subTitleView?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        currentAnimation = null
    }

    /**
     * Offline uses the muted regular_50 colour, while online uses secondary.
     */
    fun showOfflineStatus() {
        rightTextView?.hide()
        subTitleView?.show()
        subTitleView?.text = LocaleUtils.getString(R.string.chat_status_online_offline)
        subTitleView?.setTextColor(ResourceUtils.getColor(R.color.regular_50))
        currentAnimation = null
    }

    /**
     * The caller's text is shown as is, in the same muted colour as offline.
     */
    fun showCustomStatus(text: String) {
        rightTextView?.hide()
        subTitleView?.show()
        subTitleView?.text = text
        subTitleView?.setTextColor(ResourceUtils.getColor(R.color.regular_50))
        currentAnimation = null
    }

    companion object
}
