/*
 * Binds a post model into a list row and turns taps on its views into ItemClick events with
 * integer codes. Subclasses supply the concrete views through abstract properties, several
 * nullable so a layout may omit them. bind stores the post and runs either every binder or only
 * those named by payload keys. onLayoutChanged subscribes each view's clicks to the holder's
 * ItemClick subject, and its lambdas read post when the tap happens, so bind must have run before
 * any tap. The adapter sets the detail-mode and hidden-section flags, and they take effect at the
 * next bind or onLayoutChanged.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateProvider
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostGestureListener as PostClickTouchListener
import aam.allabout.me.presentation.ui.fragments.posts.events.TrackAd as AdShownEvent
import aam.allabout.me.presentation.ui.fragments.posts.adapter.acState
import all.me.app.model.post.Post
import all.me.app.model.utils.canBusinessBeShown
import all.me.app.model.utils.canConnect
import all.me.app.model.utils.hasOriginAdminFlag
import all.me.app.model.utils.hasOriginModerFlag
import all.me.app.model.utils.isConnectedOrigin
import all.me.app.model.utils.isLiked as hasLikeFlag
import all.me.app.model.utils.isOwner
import all.me.app.model.utils.isUsersCollection
import all.me.app.model.utils.toMagazine
import all.me.app.model.utils.toUser
import all.me.app.ui.widgets.RoundedBackgroundTextView
import all.me.app.ui.widgets.bubble_actions.BubbleActions
import all.me.app.ui.widgets.buttons.MeCommentButton
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.buttons.MeLikeButton
import all.me.app.ui.widgets.buttons.MeSaveButton
import all.me.app.ui.widgets.buttons.MeShareButton
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.invisible
import all.me.core.ui.extensions.changeVisibility as showOrHide
import all.me.core.ui.extensions.visible
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.CompactNumberFormatter
import all.me.core.utils.ResourceUtils
import all.me.core.utils.UrlPatterns
import all.me.core.utils.ViewDrawableUtils
import all.me.core.utils.safeLet

import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions

import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

import app.allabout.me.R

abstract class BasePostViewHolder(itemView: View) : BaseViewHolder<Post>(itemView) {
    /**
     * Set by bind and read lazily by every click lambda and mapper, so events carry whichever post
     * is bound at tap time; a tap before the first bind would reach an uninitialized lateinit.
     */
    protected lateinit var post: Post
        private set

    /**
     * Changes status text, location, follow button and touch handling; onLayoutChanged reads it
     * once when deciding on the row touch listener, so it must be set before that call.
     */
    private var detailMode = false
    /**
     * Read by bindComments and onPostLongClick to drop the comment button and the comment menu
     * action.
     */
    private var commentsHidden = false
    private var likesHidden = false
    private var sharesHidden = false
    /**
     * Receives the ad-tracking event from emitAdEvent; when null, no such event is sent.
     */
    private var actionSubject: PublishSubject<AdShownEvent>? = null
    /**
     * Every click event in the holder goes through this getter, and all emitters use safe calls or
     * return early, so a null value silences them without error.
     */
    private val disposableSubject: PublishSubject<ItemClick>?
        get() = layoutChanges

    /**
     * Loaded once per holder; bindAdState indexes it with repost.buttonType, which must lie within
     * the array bounds.
     */
    private val actionTexts = LocaleUtils.getStringArray(R.array.new_ad_actions_texts)

    /**
     * When a subclass overrides this to true, bindStatus shows the post date instead of the
     * detail-mode connect text.
     */
    protected open val dateVisible: Boolean = false

    fun setDetailMode(detailMode: Boolean) {
        this.detailMode = detailMode
    }

    fun getDetailMode(): Boolean {
        return detailMode
    }

    fun setLikesHidden(likesHidden: Boolean) {
        this.likesHidden = likesHidden
    }

    fun setSharesHidden(sharesHidden: Boolean) {
        this.sharesHidden = sharesHidden
    }

    fun getSharesHidden(): Boolean {
        return sharesHidden
    }

    fun setCommentsHidden(hidden: Boolean) {
        this.commentsHidden = hidden
    }

    fun setActionSubject(actionSubject: PublishSubject<AdShownEvent>?) {
        this.actionSubject = actionSubject
    }

    /**
     * Subscriptions are made on each call, and the lambdas read post at tap time instead of
     * capturing it, so a rebind to another post needs no resubscription. Without a subject no view
     * gets a click stream.
     */
    override fun onLayoutChanged() {
        val subject = disposableSubject ?: return

        commentButton?.let {
            it.clicks()
                .map({ ItemClick(post, 1200) })
                .subscribe(subject)
        }

        // The code is chosen per tap: an already liked post gives 1202, otherwise 1201, so one
        // button yields both codes.
        likeButton?.let {
            it.clicks()
                .map({ if (post.hasLikeFlag()) 1202 else 1201 })
                .map({ ItemClick(post, it) })
                .subscribe(subject)
        }

        saveButton?.let {
            it.clicks()
                .map({ ItemClick(post, connectClickType) })
                .subscribe(subject)
        }
        followButton?.let {
            it.clicks()
                .map(FollowStateMapper(it))
                .subscribe(subject)
        }

        statusTextView.setAutoLinkOnClickListener(StatusLinkClickListener(subject, this))

        // Taps on either location view are merged; the chain is skipped when safeLet yields null,
        // and the filter drops taps while the post has no geoPlace.
        safeLet(geoIconView, geoAddressView) { iconView, addressView -> clicks(iconView, addressView) }
            ?.filter { post.geoPlace != null }
            ?.map({ ItemClick(post, 1210) })
            ?.subscribe(subject)

        // The state provider turns the post's ac state into a pair, and PairToEventMapper wraps
        // that pair, not the post, as the 1211 event.
        acButton.clicks()
            .map { AdStateProvider.instance.stateFor(post.acState).pairFor(post) }
            .map(PairToEventMapper.INSTANCE)
            .subscribe(subject)
        adButton.clicks()
            .map { u -> ItemClick(post, 1212) }
            .subscribe(subject)

        // Besides its 1213 click, the options icon gets a touch listener that tints it while
        // pressed; that listener returns false, so the click itself still fires.
        optionsView?.let {
            it.clicks()
                .map(MoreMenuMapper(subject, this))
                .subscribe(subject)

            it.setOnTouchListener(PostTouchListener(subject, this))
        }

        shareButton?.let {
            it.clicks()
                .map({ ItemClick(post, 1217) })
                .subscribe(subject)
        }

        clicks(authorName, avatarView)
            .map({ ItemClick(post, 1214) })
            .subscribe(subject)

        // Outside detail mode the whole row reacts: a tap emits 1206 and a long press opens the
        // bubble menu. detailMode is read only here, so changing it later neither adds nor removes
        // this listener.
        if (!detailMode) {
            itemView.setOnTouchListener(PostClickTouchListener(itemView.context, {
                disposableSubject?.onNext(ItemClick(post, 1206))
            }
                , this::onPostLongClick))
        }
    }

    /**
     * With null payloads every field is rebound; otherwise only the fields named by the keys, in
     * list order, with unknown keys ignored and repeated keys rebinding again. The follow and
     * detail visibility step, the ad event and the subclass hook run after either path.
     */
    override fun bind(post: Post, payloads: List<String>?) {
        this.post = post
        if (payloads == null) {
            // just bind all
            bindAuthor()
            bindStatus()
            // Must follow bindStatus, because the separator's visibility depends on the status
            // text just set; in the payload path that holds only if key_status comes before
            // key_date.
            bindDateSeparator()
            bindText(null)
            bindAcState()
            bindLocation()
            bindComments()
            bindLikes()
            bindSave()
            bindShare()
        } else {
            // bind what is in payload
            for (key in payloads) {
                // Image and video keys reach bindText with their key, but the base version acts
                // only on null or key_text, so for it they change nothing.
                when (key) {
                    "key_images", "key_videos", "key_text" -> bindText(key)
                    "key_author" -> bindAuthor()
                    "key_status" -> bindStatus()
                    "key_date" -> bindDateSeparator()
                    "key_ac" -> bindAcState()
                    "key_geo" -> bindLocation()
                    "key_likes" -> bindLikes()
                    "key_comments" -> bindComments()
                    "key_share" -> bindShare()
                    "key_connects" -> bindSave()
                }
            }
        }

        // Runs after the field binders, so in detail mode its settings win: the comment button is
        // made visible even if bindComments hid it, and the options icon is hidden.
        bindShareState()

        // Runs on every bind, payload binds included, so a post with a broken repost emits its
        // tracking event each time it is bound.
        emitAdEvent(post)
        onBindComplete()
    }

    protected open fun onBindComplete() {}

    // An image tap opens the post (1206); in the post viewer it opens the image at that index (1216).
    protected fun onPostImageClick(index: Int) {
        changeHeightBy(index)
    }

    /**
     * Shows the post's sourceUrl as link-detecting text. With a null or empty value the container,
     * or the text view itself when the layout has no single-text root, is hidden. A tapped URL is
     * sent trimmed with code 0, the URL string itself being the payload.
     */
    open fun bindText(key: String?) {
        if (key == null || key == "key_text") {
            val text = post.sourceUrl
            val view = postTextView
            val root = contentRoot ?: view
            if (text.isNullOrEmpty()) {
                root.gone()
                return
            }

            root.visible()
            view.setAutoLinkModes(AutoLinkMode.MODE_URL)
            view.setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
            view.setUrlModeColor(ResourceUtils.getColor(R.color.regular))
            view.setAutoLinkText(text)
            view.setAutoLinkOnClickListener(object : AutoLinkClickListener {
                override fun onAutoLinkClick(mode: AutoLinkMode, url: String) {
                    if (mode == AutoLinkMode.MODE_URL) {
                        disposableSubject?.onNext(ItemClick(url.trim(), 0))
                    }
                }
            })
        }
    }

    /**
     * Three exclusive states: a repost shows only the ad button, a shareable post shows the badge
     * and ac button, and anything else hides all three.
     */
    private fun bindAcState() {
        if (post.hasRepost()) {
            bindAdState()
        } else if (post.canShare()) {
            bindAcInfo()
        } else {
            hideAcViews()
        }
    }

    /**
     * hideAdViews leaves only the ad button visible; its label is picked from actionTexts by
     * repost.buttonType, e.g. type 0 takes the first entry.
     */
    private fun bindAdState() {
        hideAdViews()
        val repost = post.repost
        val actionText = actionTexts[repost.buttonType]
        adButton.text = actionText
    }

    /**
     * The state object chosen for the post's ac state sets the badge visibility, the badge header
     * text built from the post, and the ac button label.
     */
    private fun bindAcInfo() {
        showAcViews()
        val acState = post.acState
        val provider = AdStateProvider.instance.stateFor(acState)
        val badge = statusBadge
        badge.visibility = provider.visibility()
        badge.text = provider.headerText(post)
        acButton.text = provider.moreInfoText()
    }

    private fun hideAdViews() {
        statusBadge.gone()
        acButton.gone()
        adButton.visible()
    }

    private fun showAcViews() {
        statusBadge.visible()
        acButton.visible()
        adButton.gone()
    }

    private fun hideAcViews() {
        statusBadge.gone()
        acButton.gone()
        adButton.gone()
    }

    /**
     * Location is shown only in detail mode with a non-empty place name. An unresolved place keeps
     * the address invisible, so it still holds its space, while the other branch uses gone for
     * both views. Layouts lacking either view skip all of this.
     */
    private fun bindLocation() {
        safeLet(geoIconView, geoAddressView) { iconView, addressView ->
            if (detailMode && !post.placeName.isNullOrEmpty()) {
                iconView.visible()
                if (post.hasUnresolvedPlace()) {
                    addressView.invisible()
                } else {
                    addressView.visible()
                    val place = post.geoPlace
                    addressView.text = place?.placeName ?: ""
                }
            } else {
                iconView.gone()
                addressView.gone()
            }
        }
    }

    /**
     * Read-only posts disable the button; the count is compact-formatted when positive and left
     * blank at zero, and the checked state follows the like flag.
     */
    protected open fun bindLikes() {
        likeButton?.let {
            it.isEnabled = !post.isReadOnly
            it.text = if (post.likeCount > 0)
                CompactNumberFormatter.format(post.likeCount)
            else
                ""
            it.setChecked(post.hasLikeFlag())
        }
    }

    /**
     * The count shown is repostCount; a positive value such as 1500 is compact-formatted and puts
     * the button in its selected state, while zero clears the text and deselects it.
     */
    private fun bindComments() {
        commentButton?.let {
            if (commentsHidden) {
                it.gone()
            } else {
                it.visible()
                it.isEnabled = !post.isReadOnly
                if (post.repostCount > 0) {
                    it.text = CompactNumberFormatter.format(post.repostCount)
                    it.select()
                } else {
                    it.text = ""
                    it.deselect()
                }
            }
        }
    }

    private fun bindSave() {
        // The save button is hidden for admin or moderator origin flags or shareable posts.
        // Otherwise it is checked when the post cannot be connected (saved already, or mine).
        if (post.hasOriginAdminFlag() || post.hasOriginModerFlag() || post.canShare()) {
            saveButton?.gone()
        } else {
            saveButton?.visible()
            saveButton?.setChecked(!post.canConnect())
        }
    }

    private fun bindShare() {
        shareButton?.showOrHide(!post.isReadOnly)
    }

    /**
     * Read-only posts lose the options icon. For a known author the avatar loads with a
     * placeholder, center-cropped and then rounded by cornerRadius, and the name line shows the
     * location for a users collection or the name otherwise; a missing author gets the localized
     * unknown-author text and leaves the avatar view untouched.
     */
    private fun bindAuthor() {
        optionsView?.showOrHide(!post.isReadOnly)

        val author = post.author

        if (author != null) {
            withRequestManager { val requestManager = this
                requestManager
                    .load(author.avatar?.small)
                    .apply(RequestOptions().placeholder(R.drawable.ic_app_user))
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
                    .into(avatarView)
            }

            val authorText = author.let { user ->
                user.isUsersCollection.let {
                    if (it) {
                        user.location
                    } else {
                        user.name
                    }
                }
            }
            authorName.text = authorText
        } else {
            authorName.text = LocaleUtils2.getLocalizedString(R.string.unknown_author)
        }
    }

    /**
     * Views supplied by the subclass layout. Nullable ones may be absent and every use goes
     * through a safe call or safeLet; the non-null ones are touched directly during bind and
     * wiring.
     */
    abstract val optionsView: ImageView?
    abstract val followButton: MeFollowButton?
    abstract val cornerRadius: Int

    abstract val statusBadge: RoundedBackgroundTextView
    abstract val acButton: MeButtonOld
    abstract val adButton: MeButtonOld
    abstract val geoIconView: View?
    abstract val geoAddressView: TextView?
    abstract val dateView: TextView?
    abstract val authorName: TextView
    abstract val commentButton: MeCommentButton?
    abstract val likeButton: MeLikeButton?
    abstract val saveButton: MeSaveButton?
    abstract val avatarView: ImageView
    abstract val shareButton: MeShareButton?

    private fun bindStatus() {
        val position = post.getPosition()
        val connectsCount = (post.author?.followers) ?: 2
        if (post.hasRepost()) {
            setStatusText(R.string.general_advertisement_post)
        } else if (dateVisible) {
            val displayDate = post.displayDate
            setStatusText(displayDate)
        } else if (detailMode) {
            // positions not listed here leave the status text as it is
            when (position) {
                0, 1, 3, 20, 21, 23 -> setStatusText("")
                // Example: position 4 with an author of 1 follower picks the female connect text;
                // 2 followers or an unknown count picks the male one.
                4, 5, 7, 28, 29 -> setStatusText(connectsCount, R.string.female_type_user_connect_to,
                    R.string.male_type_user_connect_to)
                24, 25, 27 -> setStatusText(connectsCount, R.string.female_type_user_connect_to_magazine,
                    R.string.male_type_user_connect_to_magazine)
            }
        } else {
            setStatusText("")
        }
    }

    /**
     * Only a value of exactly 1 selects the first resource; every other value, zero and negatives
     * included, selects the second.
     */
    private fun setStatusText(formatRes: Int, resForMe: Int, resForOne: Int) {
        val stringResId = when (formatRes) {
            1 -> resForMe
            else -> resForOne
        }
        setStatusText(stringResId)
    }

    private fun setStatusText(statusRes: Int) {
        setStatusText(LocaleUtils.getString(statusRes))
    }

    /**
     * Each call reapplies the custom link pattern, link mode and colors before setting the text,
     * so matches in the new text are tinted and reach the listener installed in onLayoutChanged.
     */
    private fun setStatusText(statusText: String) {
        val view = statusTextView
        view.setCustomRegex(UrlPatterns.customRegex())
        view.setAutoLinkModes(AutoLinkMode.MODE_CUSTOM)
        view.setSelectedStateColor(getSelectedStateColor())
        view.setCustomModeColor(getUrlModeColor())
        view.setAutoLinkText(statusText)
    }

    /**
     * Reposts hide the separator and leave the date text as it was. Otherwise the separator shows
     * only in detail mode with non-empty status text, and the date line is refreshed; layouts
     * without a separator or date view are skipped.
     */
    private fun bindDateSeparator() {
        if (post.hasRepost()) {
            val separator = itemView.findViewById<SafeImageView>(R.id.separator)
            separator?.gone()
        } else {
            val hasStatus = statusTextView.text.isNotEmpty()
            val separator = itemView.findViewById<SafeImageView>(R.id.separator)
            separator?.showOrHide(hasStatus && detailMode)
            dateView?.text = post.displayDate
        }
    }

    abstract val statusTextView: AutoLinkTextView

    private fun getSelectedStateColor(): Int {
        return ResourceUtils.getColor(R.color.regular_alpha_60)
    }

    private fun getUrlModeColor(): Int {
        return ResourceUtils.getColor(R.color.regular)
    }

    /**
     * Looked up on each access instead of cached, like contentRoot below.
     */
    private val postTextView: AutoLinkTextView
        get() = itemView.findViewById(R.id.post_view_text)

    /**
     * Tints the options icon on press and clears the tint on release or cancel; other actions such
     * as moves leave it unchanged. Always returns false so the touch is not consumed.
     */
    private fun applyTouchColor(event: MotionEvent): Boolean {
        val iconView = optionsView
        if (iconView != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    iconView.drawable.setColorFilter(getUrlModeColor(), PorterDuff.Mode.SRC_ATOP)
                    iconView.invalidate()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    iconView.drawable.clearColorFilter()
                    iconView.invalidate()
                }
            }
        }
        return false
    }

    private val connectClickType: Int
        get() {
            // Order matters: canConnect wins over the connected check, and that wins over the
            // business (my post) check. An unmatched state is logged and falls back to 1206, the
            // plain item tap.
            return when {
                post.canConnect() -> 1203
                post.isConnectedOrigin() -> 1204
                post.canBusinessBeShown() -> 1205
                else -> {
                    com.orhanobut.logger.Logger.d("BasePostViewHolder.getConnectClickType post=$post, inconsistent post state!")
                    1206
                }
            }
        }

    /**
     * In detail mode the payload pairs the post with the given value under 1216; elsewhere it is
     * the plain 1206 post tap and the value is dropped. onPostImageClick passes an image index
     * here.
     */
    protected fun changeHeightBy(delta: Int) {
        val event = if (detailMode) {
            ItemClick(post to delta, 1216)
        } else {
            ItemClick(post, 1206)
        }
        disposableSubject?.onNext(event)
    }

    /**
     * The bubble menu is bounded by the visible rect of the nearest rootView ancestor and anchored
     * on this row's rect. Its actions reuse the codes of the matching buttons, 1200 comment, 1217
     * share and 1213 more, and the comment action is left out when comments are hidden.
     */
    protected fun onPostLongClick() {
        if (detailMode) {
            return
        }

        val rect = Rect()
        val rootView = ViewDrawableUtils.findAncestorById(itemView, R.id.rootView)

        if (rootView == null) {
            com.orhanobut.logger.Logger.d("BasePostViewHolder.onPostLongClick skipped, reason: no view")
            return
        }
        rootView.getGlobalVisibleRect(rect)

        val anchorRect = Rect()
        itemView.getGlobalVisibleRect(anchorRect)

        val menu = BubbleActions.create(itemView, rect)
            .withAnchorRect(anchorRect)
            .withIndicator(R.drawable.circle_post_menu_indicator)
        if (!commentsHidden) {
            menu.addAction(LocaleUtils2.getLocalizedString(R.string.post_menu_comment), R.drawable.ic_bubble_action_add_comment, 0, R.color.regular_6, 0,
                {
                    disposableSubject?.onNext(ItemClick(post, 1200))
                })
        }

        menu.addAction(LocaleUtils2.getLocalizedString(R.string.share_post_title), R.drawable.ic_bubble_action_share, 0, R.color.regular_6, 0,
            { disposableSubject?.onNext(ItemClick(post, 1217)) })

        menu.addAction(LocaleUtils.getString(R.string.post_menu_more), R.drawable.ic_bubble_action_show_more, 0, R.color.regular_6, 0,
            { disposableSubject?.onNext(ItemClick(post, 1213)) })

        menu.show()
    }

    /**
     * Null when the layout lacks the single-text container, in which case bindText shows or hides
     * the text view itself.
     */
    private val contentRoot: View?
        get() = itemView.findViewById<LinearLayout>(R.id.post_root_content_single_text)

    /**
     * Only posts flagged with a broken repost emit, carrying the repost id; with no subject
     * nothing is sent.
     */
    private fun emitAdEvent(post: Post) {
        if (post.isRepostBroken) {
            actionSubject?.onNext(AdShownEvent(post.repost.id))
        }
    }

    /**
     * Open so subclasses can extend the follow and detail-mode visibility step that bind runs
     * last.
     */
    protected open fun bindShareState() {
        bindFollow()
        if (detailMode) {
            commentButton?.visible()
            optionsView?.gone()
        }
    }

    /**
     * Shown only in detail mode for posts the viewer does not own. The author is tried as a user
     * first and as a magazine second; the button is bound to whichever conversion yields a value,
     * and hidden if neither does.
     */
    private fun bindFollow() {
        followButton?.let {
            if (detailMode) {
                if (post.isOwner()) {
                    it.gone()
                } else {
                    var bound = false
                    val user = post.author?.toUser()
                    if (user != null) {
                        it.setUser(user)
                        bound = true
                    }
                    if (!bound) {
                        val magazine = post.author?.toMagazine()
                        magazine?.let { m ->
                            it.setMagazine(m)
                            bound = true
                        }
                    }
                    if (!bound) {
                        it.gone()
                    }
                }
            } else {
                it.gone()
            }
        }
    }

    companion object {
        /**
         * Maps taps on status links by comparing the matched text with the localized post and
         * article patterns: 1208 for a post, 1209 for an article; any other match is ignored.
         */
        private class StatusLinkClickListener internal constructor(
            private val subject: PublishSubject<ItemClick>,
            private val holder: BasePostViewHolder) : AutoLinkClickListener {

            override fun onAutoLinkClick(mode: AutoLinkMode, matchedText: String) {
                if (matchedText == LocaleUtils.getString(R.string.pattern_regex_post)) {
                    subject.onNext(ItemClick(holder.post, 1208))
                } else if (matchedText == LocaleUtils.getString(R.string.pattern_regex_article)) {
                    subject.onNext(ItemClick(holder.post, 1209))
                }
            }
        }

        /**
         * Stateless, so one shared instance serves every holder.
         */
        private class PairToEventMapper private constructor() : Function<Pair<String, *>, ItemClick> {
            override fun apply(pair: Pair<String, *>): ItemClick {
                return toPostEvent(pair)
            }

            companion object {
                val INSTANCE = PairToEventMapper()

                fun toPostEvent(it: Pair<String, *>): ItemClick {
                    return ItemClick(it, 1211)
                }
            }
        }

        /**
         * Emits the button's state at tap time with code 1207, not the post, so the receiver
         * learns which follow state was tapped.
         */
        private class FollowStateMapper internal constructor(private val followButton: MeFollowButton) : Function<Any, ItemClick> {
            @Throws(Exception::class)
            override fun apply(o: Any): ItemClick {
                return mapToFollowEvent(o)
            }

            fun mapToFollowEvent(o: Any): ItemClick {
                return ItemClick(followButton.state, 1207)
            }
        }

        /**
         * Ignores the click value and emits the holder's current post with 1213.
         */
        private class MoreMenuMapper constructor(private val subject: PublishSubject<ItemClick>,
                                                 private val holder: BasePostViewHolder) : Function<Any, ItemClick> {
            @Throws(Exception::class)
            override fun apply(o: Any): ItemClick {
                return mapToMoreEvent(o)
            }

            fun mapToMoreEvent(it: Any): ItemClick {
                return ItemClick(holder.post, 1213)
            }
        }

        /**
         * Delegates to applyTouchColor for the press tint; its false result leaves the click to
         * the view's own handling.
         */
        private class PostTouchListener constructor(private val subject: PublishSubject<ItemClick>,
                                                    private val holder: BasePostViewHolder) : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                return holder.applyTouchColor(event)
            }
        }
    }
}

// The mapper keeps the formatted creation date in text and the sealed flag marks a post closed to
// likes, comments and sharing.
private val Post.displayDate: String get() = text
private val Post.isReadOnly: Boolean get() = isSealed
