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
    toolbar = rootView,
    homeIconType = homeDrawableRes,
    leftIconRes = leftIconColorRes,
    rightMenuDrawableRes = rightMenuDrawableRes,
    backgroundColorRes = rightIconColorres,
    dividerVisible = dropShadow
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
        get() = getRootView()?.findViewById(R.id.subTitleAnimationView)
    private val homeIconView: TextView?
        get() = getRootView()?.findViewById(R.id.leftMenuTextView)
    private val nextButton: TextView?
        get() = getRootView()?.findViewById(R.id.rightDummyTextView)
    private val mockNextButton: ImageView?
        get() = getRootView()?.findViewById(R.id.toolbarHomeItem)
    private val dividerView: ImageView?
        get() = getRootView()?.findViewById(R.id.toolbarRightMenuItem)
    private val avatarContainer: FrameLayout?
        get() = getRootView()?.findViewById(R.id.toolbarAvatarContainer)
    private val avatarView: ForegroundImageView?
        get() = getRootView()?.findViewById(R.id.toolbarAvatar)

    /**
     * Also registers the same listener on the avatar container and the avatar image.
     */
    override fun setOnIconClickListener(listener: (Int) -> Unit) {
        super.setOnIconClickListener(listener)
        avatarContainer.setOnClickListener(listener)
        avatarView.setOnClickListener(listener)
    }

    /**
     * showTextMenu and showIconMenu toggle the same four views in opposite states.
     */
    fun showTextMenu() {
        mockNextButton?.hide()
        homeIconView?.show()
        nextButton?.show()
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
        getSubTitleView()?.show()
        // Reloads and restarts the animation only when switching files, so frequent typing updates
        // keep it running smoothly.
        if (currentAnimation != "WritingMessageAnimation.json") {
            rightTextView?.setAnimation("WritingMessageAnimation.json")
            rightTextView?.playAnimation()
            currentAnimation = "WritingMessageAnimation.json"
        }
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        getSubTitleView()?.text = who
    }

    fun showRecordingStatus(who: String) {
        rightTextView?.show()
        getSubTitleView()?.show()
        // Same guard as the writing status: the recording animation restarts only when it wasn't
        // already loaded.
        if (currentAnimation != "RecordingVoiceMessageAnimation.json") {
            rightTextView?.setAnimation("RecordingVoiceMessageAnimation.json")
            rightTextView?.playAnimation()
            currentAnimation = "RecordingVoiceMessageAnimation.json"
        }
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        getSubTitleView()?.text = who
    }

    /**
     * Resets currentAnimation so that a later writing or recording status loads its animation
     * again.
     */
    fun showOnlineStatus() {
        rightTextView?.hide()
        getSubTitleView()?.show()
        getSubTitleView()?.text = LocaleUtils.getString(R.string.chat_status_online_now)
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.secondary))
        currentAnimation = null
    }

    /**
     * Offline uses the muted regular_50 colour, while online uses secondary.
     */
    fun showOfflineStatus() {
        rightTextView?.hide()
        getSubTitleView()?.show()
        getSubTitleView()?.text = LocaleUtils.getString(R.string.chat_status_online_offline)
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.regular_50))
        currentAnimation = null
    }

    /**
     * The caller's text is shown as is, in the same muted colour as offline.
     */
    fun showCustomStatus(text: String) {
        rightTextView?.hide()
        getSubTitleView()?.show()
        getSubTitleView()?.text = text
        getSubTitleView()?.setTextColor(ResourceUtils.getColor(R.color.regular_50))
        currentAnimation = null
    }

    companion object
}
