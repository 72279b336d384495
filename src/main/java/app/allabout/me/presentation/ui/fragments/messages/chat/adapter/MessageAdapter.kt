/*
 * Turns chat list entries into numeric view types and builds a view holder for each type from an
 * inflated layout and a set of helper binders. getItemType picks the number from the entry's class
 * and, for a ChatMessage, from its flags and content, taking the first rule that matches.
 * createViewHolder switches on the same numbers, so any new or changed type must be edited in both
 * places, or the entry falls through to the unknown-message holder. Each branch that builds
 * message helpers makes one ObjectWrapper that starts as null and hands that single wrapper to the
 * holder and to nearly every helper, so they all read one shared message slot. The helpers also
 * share this factory's glide and clickSubject, and the voice binders share the one audio listener
 * resolved from Koin.
 */
package app.allabout.me.presentation.ui.fragments.messages.chat.adapter

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyCountBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.VoiceMessageBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.PostMessageBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ChatPhotoHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.audio.AudioPlayButtonLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.audio.IncomingAudioPlayButtonLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageBubbleHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageStatusTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text.OutgoingTextLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text.IncomingTextLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text.TimeViewConstraintHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.textoffset.FullTextOffsetHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.textoffset.ShortTextOffsetHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.DateViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.EmptyMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.TextMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.LinkMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.plain.AuthorMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.plain.PlainMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.audio.AudioMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.audio.AudioStatusMessageViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.posttext.AuthorPostTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.posttext.StatusPostTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.text.AuthorTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.text.StatusTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.ImageTextViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.TwoImageTextViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.ThreeImageTextViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.MultiImageTextViewHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.SingleImageTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.DualImageTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.TripleImageTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext.MultiImageTextHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ChatReplyBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioMessageListener
import aam.allabout.me.presentation.ui.fragments.messages.model.ChatDate
import all.me.app.model.chat.ChatMessage
import all.me.app.model.utils.TypeConstants
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.utils.ObjectWrapper

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import app.allabout.me.R

import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Implementing KoinComponent is what lets the unqualified get() calls resolve from the Koin
 * container. The type numbers are local to this class: getItemType produces them and
 * createViewHolder consumes them, and nothing else here checks that the two sides agree.
 */
class MessageAdapter : BaseViewHolderFactory(), KoinComponent {

    /**
     * Resolved once, when the adapter is constructed, so Koin must already hold a definition for
     * AudioMessageListener at that point; a missing definition makes construction fail. This one
     * instance is passed to the VoiceMessageBinder of every audio holder this adapter creates,
     * incoming and outgoing alike.
     */
    private val audioListener: AudioMessageListener = get()

    // View types: 1000-1006 incoming content, 1008-1014 outgoing content, 1007/1015 deleted,
    // 1016 date, 1017 spam, 1018 system, 1020 unknown; -1 loading, -2 empty, -3 error.
    override fun getItemType(item: Entity, position: Int): Int {
        // The result comes from the first branch that matches, so the order of the checks matters.
        // For example, a ChatMessage whose author.isVerified is true, whose isOwn is false and
        // whose index is 0 with text "hi" stops at the 1017 check and never reaches the text rule
        // that would give 1000 or 1008. Any entity type not listed here, and any message that no
        // rule accepts, gets 1020.
        return when (item) {
            is ChatDate -> 1016
            is ChatMessage -> when {
                // This is checked first, so an index inside TypeConstants.range always yields
                // 1018, whatever isOwn, the author flags or the content are. An index that lies
                // both in range and in TypeConstants.types is therefore treated as a system
                // message.
                item.index in TypeConstants.range -> 1018
                // Checked before the isOwn rules, so a message with author.isVerified set gets
                // 1017 even when it is the user's own. Its content (text, photos, post,
                // attachment) is never inspected.
                item.author.isVerified -> 1017
                // This rule and the next one together cover every isOwn message. All own messages
                // therefore end up as 1015 or 1007, and the content-based codes below are reached
                // only when isOwn is false.
                item.isOwn && item.isAuthorVerified -> 1015
                item.isOwn && !item.isAuthorVerified -> 1007
                // Reached only when isOwn is false and the index is in TypeConstants.types.
                // Indices 0, 1, 12 and 13 each need their content to be present; any other index
                // in types, or a missing payload, gives 1020. Example: index 12 with post == null
                // gives 1020, not 1013.
                item.index in TypeConstants.types && item.isAuthorVerified -> when (item.index) {
                    // Both null text and empty text fail the isNullOrEmpty test and fall back to
                    // 1020. Only non-empty text reaches the text layout.
                    0 -> if (!item.text.isNullOrEmpty()) 1008 else 1020
                    // The code is picked by photo count. One photo gives 1009, two give 1010,
                    // three give 1011, and four or more give 1012. For example, seven photos still
                    // give 1012, so that holder has four image views for a message that may hold
                    // more photos.
                    1 -> when (item.photos?.size) {
                        // A null photo list (which reaches here through the safe call) and an
                        // empty one are treated alike and give 1020.
                        null, 0 -> 1020
                        1 -> 1009
                        2 -> 1010
                        3 -> 1011
                        else -> 1012
                    }
                    // Only the presence of post is checked; its contents are left to the holder
                    // that binds it.
                    12 -> if (item.post != null) 1013 else 1020
                    // Only the presence of attachment is checked. This code leads to the audio
                    // layout in createViewHolder.
                    13 -> if (item.attachment != null) 1014 else 1020
                    else -> 1020
                }
                // This mirrors the block above for isAuthorVerified == false. Every code is 8
                // lower than its counterpart: index 1 with two photos gives 1010 - 8 = 1002, and
                // index 13 with an attachment gives 1014 - 8 = 1006. The empty and missing cases
                // still give 1020.
                item.index in TypeConstants.types && !item.isAuthorVerified -> when (item.index) {
                    0 -> if (!item.text.isNullOrEmpty()) 1000 else 1020
                    1 -> when (item.photos?.size) {
                        // As above, a null or empty photo list gives 1020, not one of the image
                        // codes.
                        null, 0 -> 1020
                        1 -> 1001
                        2 -> 1002
                        3 -> 1003
                        else -> 1004
                    }
                    // As in the 1013 rule, a null post sends the message to the unknown holder.
                    12 -> if (item.post != null) 1005 else 1020
                    13 -> if (item.attachment != null) 1006 else 1020
                    else -> 1020
                }
                else -> 1020
            }
            is LoadingItem -> -1
            is ErrorItem -> -3
            is EmptyItem -> -2
            else -> 1020
        }
    }

    /**
     * Each message branch inflates its layout, looks up child views by id, wires the helpers to
     * those views, and returns one holder. Inside each run block, this is the inflated root:
     * findViewById searches its subtree, and the root is also passed as the holder's first
     * argument. Any number without a branch, including the 1020 fallback, reaches the else branch
     * and gets EmptyMessageViewHolder with the unknown-message layout.
     */
    override fun createViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*> = when (type) {
        // Date separators get only the inflated view and no shared message slot or helpers.
        1016 -> DateViewHolder(inflateView(R.layout.frame_message_date, parent))
        -3 -> createErrorViewHolder(parent)
        -1 -> createLoadingViewHolder(parent, R.layout.frame_base_loading_white)
        -2 -> createEmptyViewHolder(parent)
        // Built for messages whose author.isVerified is set, from the frame_message_spam layout.
        // It has an avatar and name but no reply, forward or status parts.
        1017 -> {
            // The value of run is what this branch returns. The inflated root serves as the
            // receiver for each findViewById lookup and as the view passed to the offset helper
            // and the holder.
            inflateView(R.layout.frame_message_spam, parent).run {
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                // No child views are registered as bubble elements for this layout, so
                // MessageBubbleBinder receives an empty array.
                val bubbleElements = arrayOf<View>()
                // This is the slot shared by every helper and the holder below. It starts as null,
                // so helpers must not assume a message is present before the holder fills it.
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                // Receives the avatar and name views, glide for images and clickSubject for taps,
                // all reading the shared slot.
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                // This is the four-argument form, which also receives the text view and the bubble
                // container. The image and audio branches use the two-argument form with only the
                // time view.
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder, textView, bubbleContainer)
                // Gets the whole inflated root, not one child. The full variant is used in the
                // branches that show the author avatar (1017, 1007, 1000); the outgoing text-style
                // branches (1015, 1008) use the short variant.
                val textOffsetHelper = FullTextOffsetHelper(this, messageHolder)
                // The first argument is the avatar view here. In the branches without an avatar it
                // is null, so SelectionCheckBoxHelper must accept a missing avatar.
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                // Bubble taps go to the shared clickSubject, and the element array lists which
                // inner views count as part of the bubble (none here).
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)

                // The helpers are passed in a fixed order: avatar, time, offset, checkbox and
                // bubble, then the shared slot.
                val baseViewHolder =
                        LinkMessageViewHolder(
                                this,
                                authorAvatar,
                                timeViewHolder,
                                textOffsetHelper,
                                checkboxHelper,
                                bubbleHelper,
                                messageHolder)

                // The label is needed because a plain return would try to return from
                // createViewHolder itself rather than end the run block.
                return@run baseViewHolder
            }
        }
        // Built for own messages whose isAuthorVerified is set. There is no avatar or name view,
        // so only time, offset, checkbox and bubble helpers exist.
        1015 -> {
            inflateView(R.layout.frame_message_outgoing_deleted, parent).run {
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                // As in the spam branch, nothing inside the bubble is registered as a bubble
                // element.
                val bubbleElements = arrayOf<View>()
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder, textView, bubbleContainer)
                // Uses the short offset variant, in line with the other branch without an avatar
                // (1008).
                val textOffsetHelper = ShortTextOffsetHelper(this, messageHolder)
                // There is no avatar in this layout, hence null.
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)

                // This holder takes no avatar binder, so it has one fewer argument than
                // AuthorMessageViewHolder in the 1007 branch.
                val baseViewHolder =
                        PlainMessageViewHolder(
                                this,
                                timeViewHolder,
                                textOffsetHelper,
                                checkboxHelper,
                                bubbleHelper,
                                messageHolder)

                return@run baseViewHolder
            }
        }
        // Built for own messages whose isAuthorVerified is false. It shows the avatar and name
        // like the spam branch but builds an AuthorMessageViewHolder.
        1007 -> {
            inflateView(R.layout.frame_message_incoming_deleted, parent).run {
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                // The name view is the only inner view registered as part of the bubble, unlike
                // the empty arrays of 1017 and 1015.
                val bubbleElements = arrayOf<View>(authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder, textView, bubbleContainer)
                val textOffsetHelper = FullTextOffsetHelper(this, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // The arguments appear in the same order as in the spam branch's
                // LinkMessageViewHolder.
                val baseViewHolder =
                    AuthorMessageViewHolder(
                        this,
                        authorAvatar,
                        timeViewHolder,
                        textOffsetHelper,
                        checkboxHelper,
                        bubbleHelper,
                        messageHolder
                    )

                return@run baseViewHolder
            }
        }
        // System messages (1018) get a single holder over the system layout, with no shared slot
        // or helpers.
        1018 -> TextMessageViewHolder(inflateView(R.layout.frame_message_system, parent))
        // Outgoing text message. It adds reply, forward, status-icon and link-text helpers to the
        // base set, with no avatar.
        1008 -> {
            inflateView(R.layout.frame_message_outgoing_text, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                // Taps on the forward and reply blocks are registered as bubble elements together
                // with the bubble itself.
                val bubbleElements = arrayOf<View>(forwardContainer, replyContainer)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                // Each holder gets its own new ChatReplyBinder. It is the only collaborator built
                // without the shared slot; it reaches the message only through ReplyLayoutBinder.
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder, textView, bubbleContainer)
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                // Text-style layouts use MessageStatusIconHelper; the image branches use
                // ImageStatusIconHelper on the same statusView id.
                val statusIcon = MessageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // Short offset, matching the other text-style branch without an avatar.
                val textOffsetHelper = ShortTextOffsetHelper(this, messageHolder)
                // R.id.textView is looked up a second time, now typed as AutoLinkTextView, so this
                // layout's textView must really be an AutoLinkTextView; any other view class would
                // fail the cast when the holder is created.
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                // Named arguments are used here, and the forward container gets both the shared
                // slot and clickSubject.
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                // In this holder the status icon sits in the position that AuthorTextHolder gives
                // to its avatar binder.
                val baseViewHolder =
                    StatusTextHolder(
                            this,
                            reply,
                            timeViewHolder,
                            checkboxHelper,
                            statusIcon,
                            bubbleHelper,
                            textOffsetHelper,
                            forwardHelper,
                            messageHolder,
                            messageTextHelper
                    )
                return@run baseViewHolder
            }
        }
        // Incoming text message. Compared with 1008 it adds the author avatar and name and drops
        // the status icon.
        1000 -> {
            inflateView(R.layout.frame_message_incoming_text, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                // The name view joins forward and reply as bubble elements, so taps on the author
                // name are handled like taps on the bubble.
                val bubbleElements = arrayOf<View>(forwardContainer, replyContainer, authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder, textView, bubbleContainer)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                // The same avatar binder setup as in the spam and deleted branches, tied to this
                // layout's views.
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // The full offset variant goes with the avatar-bearing layout, as in 1017 and
                // 1007.
                val textOffsetHelper = FullTextOffsetHelper(this, messageHolder)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)

                // The order matches StatusTextHolder, with authorAvatar in the status-icon slot.
                val baseViewHolder =
                        AuthorTextHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                authorAvatar,
                                bubbleHelper,
                                textOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                messageTextHelper
                        )

                return@run baseViewHolder
            }
        }
        // Outgoing message with exactly one photo (photos.size == 1 in getItemType). A reused
        // holder of this type therefore always shows a single-photo message.
        1009 -> {
            inflateView(R.layout.frame_message_outgoing_single_image, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                // The guideline is only looked up here and in 1001, both times for
                // ImageBubbleHelper.
                val innerGuideline = findViewById<Guideline>(R.id.innerGuideline)
                val bubbleElements = arrayOf<View>(forwardContainer, replyContainer, firstImageView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                // This is the two-argument time binder: unlike the text branches, the image
                // layouts pass no text view or bubble container to it.
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                // The image-specific status helper replaces MessageStatusIconHelper on the same
                // statusView id.
                val statusIcon = ImageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // Image text offset helper for this outgoing single-image layout; the incoming
                // counterpart is ImageLayoutHelper.
                val imageTextOffsetHelper = ImageStatusTextHelper(this, messageHolder)
                // The boolean argument is the only difference from the incoming single-image
                // branch: false here, true in 1001. The image view, bubble, guideline, glide and
                // clickSubject are wired the same way.
                val imageBubble = ImageBubbleHelper(
                        firstImageView, bubbleContainer, innerGuideline, false, messageHolder, glide, clickSubject)
                // There is no separate textView variable in image branches, but the layout still
                // needs an AutoLinkTextView with the textView id for this lookup.
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                    SingleImageTextHolder(
                        this,
                        reply,
                        timeViewHolder,
                        checkboxHelper,
                        statusIcon,
                        bubbleHelper,
                        imageTextOffsetHelper,
                        forwardHelper,
                        messageHolder,
                        imageBubble,
                        messageTextHelper
                    )
                return@run baseViewHolder
            }
        }
        // Incoming single photo. It mirrors 1009 with the avatar and name added and without a
        // status icon.
        1001 -> {
            inflateView(R.layout.frame_message_incoming_single_image, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val innerGuideline = findViewById<Guideline>(R.id.innerGuideline)
                // Here the bubble elements are reply, image and name; forwardContainer is not
                // listed, although forwardHelper below still binds it.
                val bubbleElements = arrayOf<View>(replyContainer, firstImageView, authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // Incoming image layouts use ImageLayoutHelper where the outgoing ones use
                // ImageStatusTextHelper.
                val imageTextOffsetHelper = ImageLayoutHelper(this, messageHolder)
                // The flag is true here and false in the outgoing single-image branch.
                val imageViewHolder = ImageBubbleHelper(
                        firstImageView, bubbleContainer, innerGuideline, true, messageHolder, glide, clickSubject)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                    ImageTextViewHolder(
                        this,
                        reply,
                        timeViewHolder,
                        checkboxHelper,
                        authorAvatar,
                        bubbleHelper,
                        imageTextOffsetHelper,
                        forwardHelper,
                        messageHolder,
                        imageViewHolder,
                        messageTextHelper
                    )
                return@run baseViewHolder
            }
        }
        // Outgoing message with exactly two photos.
        1010 -> {
            inflateView(R.layout.frame_message_outgoing_two_images, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val secondImageView = findViewById<ImageView>(R.id.secondImageView)
                val timeView = findViewById<TextView>(R.id.timeView)
                // The bubble is typed as plain View in the two-or-more image and audio branches,
                // so the checkbox and bubble helpers here get it without the ConstraintLayout
                // type.
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                val bubbleElements = arrayOf<View>(forwardContainer, replyContainer, firstImageView,
                        secondImageView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val statusIcon = ImageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                val imageTextOffsetHelper = ImageStatusTextHelper(this, messageHolder)
                // The number is a position: 0 for the first view and 1 for the second, matching
                // the view order. Since 1010 is chosen only for photos.size == 2, both positions
                // exist in the message this holder displays.
                val firstImage = ChatPhotoHolder(firstImageView, glide, messageHolder, 0, clickSubject)
                // The second position, 1, goes to the second image view.
                val secondImage = ChatPhotoHolder(secondImageView, glide, messageHolder, 1, clickSubject)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        DualImageTextHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                statusIcon,
                                bubbleHelper,
                                imageTextOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                firstImage,
                                secondImage,
                                messageTextHelper
                        )
                return@run baseViewHolder
            }
        }
        // Incoming message with exactly two photos. It uses the same two ChatPhotoHolder positions
        // as 1010, plus the avatar and name.
        1002 -> {
            inflateView(R.layout.frame_message_incoming_two_images, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val secondImageView = findViewById<ImageView>(R.id.secondImageView)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val bubbleElements = arrayOf<View>(replyContainer, firstImageView, secondImageView,
                        authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                val imageTextOffsetHelper = ImageLayoutHelper(this, messageHolder)
                val firstImage = ChatPhotoHolder(firstImageView, glide, messageHolder, 0, clickSubject)
                val secondImage = ChatPhotoHolder(secondImageView, glide, messageHolder, 1, clickSubject)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        TwoImageTextViewHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                authorAvatar,
                                bubbleHelper,
                                imageTextOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                firstImage,
                                secondImage,
                                messageTextHelper
                        )
                return@run baseViewHolder
            }
        }
        // Outgoing message with exactly three photos.
        1011 -> {
            inflateView(R.layout.frame_message_outgoing_three_images, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val secondImageView = findViewById<ImageView>(R.id.secondImageView)
                val thirdImageView = findViewById<ImageView>(R.id.thirdImageView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                val bubbleElements = arrayOf<View>(replyContainer, firstImageView, secondImageView,
                        thirdImageView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val statusIcon = ImageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                val imageTextOffsetHelper = ImageStatusTextHelper(this, messageHolder)
                // Positions 0, 1 and 2 follow the first, second and third image views. getItemType
                // guarantees three photos for this type.
                val firstImage = ChatPhotoHolder(firstImageView, glide, messageHolder, 0, clickSubject)
                val secondImage = ChatPhotoHolder(secondImageView, glide, messageHolder, 1, clickSubject)
                val thirdImage = ChatPhotoHolder(thirdImageView, glide, messageHolder, 2, clickSubject)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        TripleImageTextHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                statusIcon,
                                bubbleHelper,
                                imageTextOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                firstImage,
                                secondImage,
                                thirdImage,
                                messageTextHelper
                        )
                return@run baseViewHolder
            }
        }
        // Incoming message with exactly three photos, using positions 0 to 2 as in 1011.
        1003 -> {
            inflateView(R.layout.frame_message_incoming_three_images, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val secondImageView = findViewById<ImageView>(R.id.secondImageView)
                val thirdImageView = findViewById<ImageView>(R.id.thirdImageView)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val bubbleElements = arrayOf<View>(replyContainer, firstImageView, secondImageView,
                        thirdImageView, authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                val imageTextOffsetHelper = ImageLayoutHelper(this, messageHolder)
                val firstImage = ChatPhotoHolder(firstImageView, glide, messageHolder, 0, clickSubject)
                val secondImage = ChatPhotoHolder(secondImageView, glide, messageHolder, 1, clickSubject)
                val thirdImage = ChatPhotoHolder(thirdImageView, glide, messageHolder, 2, clickSubject)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        ThreeImageTextViewHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                authorAvatar,
                                bubbleHelper,
                                imageTextOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                firstImage,
                                secondImage,
                                thirdImage,
                                messageTextHelper
                        )
                return@run baseViewHolder
            }
        }
        // Outgoing message with four or more photos. Only positions 0 to 3 get their own view, so
        // further photos have no ImageView of their own.
        1012 -> {
            inflateView(R.layout.frame_message_outgoing_four_images, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val secondImageView = findViewById<ImageView>(R.id.secondImageView)
                val thirdImageView = findViewById<ImageView>(R.id.thirdImageView)
                val fourthImageView = findViewById<ImageView>(R.id.fourthImageView)
                // The count view exists only in the four-image layouts, 1012 and 1004.
                val imagesCountView = findViewById<TextView>(R.id.imagesCountView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                val bubbleElements = arrayOf<View>(replyContainer, firstImageView, secondImageView,
                        thirdImageView, fourthImageView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val statusIcon = ImageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                val imageTextOffsetHelper = ImageStatusTextHelper(this, messageHolder)
                // Worked case: with seven photos, positions 0 to 3 are bound to the four views,
                // and photos 4 to 6 are not given a view of their own anywhere in this branch.
                val firstImage = ChatPhotoHolder(firstImageView, glide, messageHolder, 0, clickSubject)
                val secondImage = ChatPhotoHolder(secondImageView, glide, messageHolder, 1, clickSubject)
                val thirdImage = ChatPhotoHolder(thirdImageView, glide, messageHolder, 2, clickSubject)
                val fourthImage = ChatPhotoHolder(fourthImageView, glide, messageHolder, 3, clickSubject)
                // The count view receives the shared slot and nothing else, with no click handling
                // wired here.
                val imagesCountHelper = ReplyCountBinder(
                        imagesCountView, messageHolder)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                // The four photo holders come before the count helper and the link-text helper in
                // the argument order.
                val baseViewHolder =
                        MultiImageTextHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                statusIcon,
                                bubbleHelper,
                                imageTextOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                firstImage,
                                secondImage,
                                thirdImage,
                                fourthImage,
                                imagesCountHelper,
                                messageTextHelper
                        )
                return@run baseViewHolder
            }
        }
        // Incoming message with four or more photos, mirroring 1012 with the avatar and name and
        // without the status icon.
        1004 -> {
            inflateView(R.layout.frame_message_incoming_four_images, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val firstImageView = findViewById<ImageView>(R.id.firstImageView)
                val secondImageView = findViewById<ImageView>(R.id.secondImageView)
                val thirdImageView = findViewById<ImageView>(R.id.thirdImageView)
                val fourthImageView = findViewById<ImageView>(R.id.fourthImageView)
                val imagesCountView = findViewById<TextView>(R.id.imagesCountView)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val bubbleElements = arrayOf<View>(replyContainer, firstImageView, secondImageView,
                        thirdImageView, fourthImageView, authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // The same ImageLayoutHelper as in the other incoming image branches, under a
                // different local name.
                val imageLayout = ImageLayoutHelper(this, messageHolder)
                val firstImage = ChatPhotoHolder(firstImageView, glide, messageHolder, 0, clickSubject)
                val secondImage = ChatPhotoHolder(secondImageView, glide, messageHolder, 1, clickSubject)
                val thirdImage = ChatPhotoHolder(thirdImageView, glide, messageHolder, 2, clickSubject)
                val fourthImage = ChatPhotoHolder(fourthImageView, glide, messageHolder, 3, clickSubject)
                // Same wiring as the outgoing count helper: only the view and the shared slot.
                val imagesCountHolder = ReplyCountBinder(
                        imagesCountView, messageHolder)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        MultiImageTextViewHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                authorAvatar,
                                bubbleHelper,
                                imageLayout,
                                forwardHelper,
                                messageHolder,
                                firstImage,
                                secondImage,
                                thirdImage,
                                fourthImage,
                                imagesCountHolder,
                                messageTextHelper
                        )

                return@run baseViewHolder
            }
        }
        // Outgoing shared-post message (index 12 with a non-null post). The post block has its own
        // inner avatar and name views.
        1013 -> {
            inflateView(R.layout.frame_message_outgoing_post, parent).run {
                val postContainer = findViewById<ConstraintLayout>(R.id.postContainer)
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                // The post's avatarView and authorNameView are looked up inside postContainer
                // rather than from the root, so these are the post block's own views. They are
                // registered as bubble elements together with the container.
                val bubbleElements = arrayOf<View>(replyContainer, postContainer, postContainer.findViewById<View>(R.id.avatarView),
                        postContainer.findViewById<View>(R.id.authorNameView))
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                // Post layouts use TimeViewConstraintHelper, not MessageTimeBinder. It receives
                // the time view, text view, bubble container and the shared slot.
                val timeViewHolder = TimeViewConstraintHelper(
                        timeView,
                        textView,
                        bubbleContainer,
                        messageHolder
                )
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val statusIcon = MessageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // This branch's offset helper is IncomingTextLayoutHelper; the incoming post
                // branch below uses OutgoingTextLayoutHelper.
                val imageTextOffsetHelper = IncomingTextLayoutHelper(this, messageHolder)
                // Binds the post block with glide and clickSubject; its argument order puts
                // clickSubject before the shared slot.
                val postHelper = PostMessageBinder(postContainer, glide, clickSubject, messageHolder)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        StatusPostTextHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                statusIcon,
                                bubbleHelper,
                                imageTextOffsetHelper,
                                forwardHelper,
                                messageHolder,
                                postHelper,
                                messageTextHelper
                        )
                return@run baseViewHolder
            }
        }
        // Incoming shared-post message. It mirrors 1013 with the message author's avatar and name
        // added and without a status icon.
        1005 -> {
            inflateView(R.layout.frame_message_incoming_post, parent).run {
                val postContainer = findViewById<ConstraintLayout>(R.id.postContainer)
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val textView = findViewById<TextView>(R.id.textView)
                val bubbleContainer = findViewById<ConstraintLayout>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                // Both the post's inner authorNameView (found inside postContainer) and the
                // root-level authorNameView appear in the array.
                val bubbleElements = arrayOf<View>(replyContainer, postContainer, postContainer.findViewById<View>(R.id.avatarView), postContainer.findViewById<View>(R.id.authorNameView), authorNameView)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = TimeViewConstraintHelper(
                        timeView,
                        textView,
                        bubbleContainer,
                        messageHolder
                )
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // The incoming post branch uses OutgoingTextLayoutHelper, the reverse pairing of
                // the 1013 branch.
                val imageTextOffsetHelper = OutgoingTextLayoutHelper(this, messageHolder)
                val postHelper = PostMessageBinder(postContainer, glide, clickSubject, messageHolder)
                val messageTextHelper = MessageLinkTextHelper(findViewById<AutoLinkTextView>(R.id.textView), messageHolder = messageHolder, clickSubject = clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder = AuthorPostTextHolder(
                        this,
                        reply,
                        timeViewHolder,
                        checkboxHelper,
                        authorAvatar,
                        bubbleHelper,
                        imageTextOffsetHelper,
                        forwardHelper,
                        messageHolder,
                        postHelper,
                        messageTextHelper
                )

                return@run baseViewHolder
            }
        }
        // Outgoing audio message (index 13 with a non-null attachment). It has no text view
        // helpers; the play button is the bubble's own content.
        1014 -> {
            inflateView(R.layout.frame_message_outgoing_audio, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                // The play button is only looked up to register it as a bubble element below; it
                // is not passed to any helper directly.
                val playButton = findViewById<View>(R.id.playButton)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val statusView = findViewById<ImageView>(R.id.statusView)
                // Forward, reply and play button make up the bubble elements.
                val bubbleElements = arrayOf<View>(forwardContainer, replyContainer, playButton)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        null, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val statusIcon = MessageStatusIconHelper(statusView, messageHolder)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // Gets the inflated root and the shared slot; the incoming branch uses
                // IncomingAudioPlayButtonLayoutHelper instead.
                val audioHelper = AudioPlayButtonLayoutHelper(this, messageHolder)
                // Gets the bubble container, not the play button, together with the adapter-wide
                // audioListener. Every audio holder from this adapter therefore reports to the
                // same listener instance.
                val voiceMessage = VoiceMessageBinder(bubbleContainer, audioListener, messageHolder, clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)
                val baseViewHolder =
                        AudioStatusMessageViewHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                statusIcon,
                                bubbleHelper,
                                audioHelper,
                                forwardHelper,
                                messageHolder,
                                voiceMessage
                        )

                return@run baseViewHolder
            }
        }
        // Incoming audio message. It mirrors 1014 with the avatar and name and without a status
        // icon.
        1006 -> {
            inflateView(R.layout.frame_message_incoming_audio, parent).run {
                val forwardContainer = findViewById<View>(R.id.forwardContainer)
                val replyContainer = findViewById<View>(R.id.replyContainer)
                val playButton = findViewById<View>(R.id.playButton)
                val authorAvatarView = findViewById<ImageView>(R.id.authorAvatarView)
                val authorNameView = findViewById<TextView>(R.id.authorNameView)
                val timeView = findViewById<TextView>(R.id.timeView)
                val bubbleContainer = findViewById<View>(R.id.bubbleContainer)
                val checkboxContainer = findViewById<View>(R.id.checkboxContainer)
                val bubbleElements = arrayOf<View>(forwardContainer, replyContainer, authorNameView, playButton)
                val messageHolder = ObjectWrapper<ChatMessage?>(null)
                val reply = ReplyLayoutBinder(replyContainer, ChatReplyBinder(), messageHolder, clickSubject)
                val timeViewHolder = MessageTimeBinder(timeView, messageHolder)
                val checkboxHelper = SelectionCheckBoxHelper(
                        authorAvatarView, bubbleContainer, checkboxContainer, clickSubject, messageHolder)
                val authorAvatar = AuthorAvatarBinder(authorAvatarView, authorNameView, glide, messageHolder, clickSubject)
                val bubbleHelper = MessageBubbleBinder(bubbleContainer, bubbleElements, messageHolder, clickSubject)
                // The incoming play-button layout helper, otherwise wired like the outgoing one.
                val audioHelper = IncomingAudioPlayButtonLayoutHelper(this, messageHolder)
                // This is the same audioListener as in the outgoing audio branch, so one listener
                // serves both directions.
                val voiceMessage = VoiceMessageBinder(bubbleContainer, audioListener, messageHolder, clickSubject)
                val forwardHelper = ForwardLayoutBinder(forwardContainer, messageHolder = messageHolder, clickSubject = clickSubject)

                // The holder takes the avatar binder where AudioStatusMessageViewHolder takes the
                // status icon; the other arguments are in the same order.
                val baseViewHolder =
                        AudioMessageViewHolder(
                                this,
                                reply,
                                timeViewHolder,
                                checkboxHelper,
                                authorAvatar,
                                bubbleHelper,
                                audioHelper,
                                forwardHelper,
                                messageHolder,
                                voiceMessage
                        )

                return@run baseViewHolder
            }
        }
        else -> EmptyMessageViewHolder(inflateView(R.layout.frame_message_unknown, parent))
    }

}
