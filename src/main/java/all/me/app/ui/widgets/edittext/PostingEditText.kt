/*
 * Implements a composite input for writing comments or posts, with a text field, a dismissible
 * reply-to label, a horizontal attachment strip, an add-media button and a send button. Every user
 * action and public setter writes into the one EditingData held in data, then calls the matching
 * update method, which redraws the views from that object. updateSendState is the central rule
 * that decides whether sending is possible. Instance state is saved by serializing data into
 * SavedState, and restored by swapping data and calling refreshUi.
 */
package all.me.app.ui.widgets.edittext

import all.me.app.ui.R
import all.me.app.ui.widgets.edittext.attachments.Attachment
import all.me.app.ui.widgets.edittext.attachments.AttachmentsAdapter
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.focusChanges
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.isAttached
import all.me.core.ui.extensions.requestInputFocus
import all.me.core.ui.extensions.setDrawableEnd
import all.me.core.ui.extensions.setMargins
import all.me.core.ui.extensions.setOnClick
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.DefaultTextWatcher
import all.me.core.utils.ResourceUtils
import all.me.core.utils.copyToMutableList
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable

class PostingEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val attachmentItemOffset = ResourceUtils.getDimenPixels(R.dimen.attachmentItemOffset)
        private val touchAreaSlop = ResourceUtils.dpToPxInt(20)
        /**
         * Sentinel meaning "no maxLines attribute given"; it is only read, so every instance
         * shares the value -1.
         */
        private var maxLinesDefault = -1
    }

    private val addAttachmentButton: ImageView
    private val frameText: LinearLayout
    private val replyToName: TextView
    private val attachmentRecycler: RecyclerView
    private val btnSend: FrameLayout
    private val editText: EditText
    private val btnSendIcon: ImageView
    private val loadingView: View
    private val lockView: View

    private var maxLength = -1

    private var maxLines: Int = maxLinesDefault

    /**
     * Mutated in place by the setters below; the instance is replaced only when saved state is
     * restored.
     */
    var data: EditingData = EditingData()
        private set

    /**
     * This flag indicates that send button must be enabled regardless on edit text data or blocked flag.
     */
    private var alwaysEnabledSendButton = false

    /**
     * Removal works on a copy because setAttachments clears data.attachmentList before refilling
     * it, so passing the live list would empty it.
     */
    private val attachmentsAdapter = AttachmentsAdapter { _, pos, _ ->
        val list = data.attachmentList.copyToMutableList()
        list.removeAt(pos)
        setAttachments(list)
    }


    init {
        // Inflates into this view, so the findViewById calls below resolve against the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.posting_view, this)

        addAttachmentButton = findViewById(R.id.btnAddAttachment)
        frameText = findViewById(R.id.frameText)
        replyToName = findViewById(R.id.replyToName)
        attachmentRecycler = findViewById(R.id.attachmentRecycler)
        btnSend = findViewById(R.id.btnSend)
        editText = findViewById(R.id.editText)
        btnSendIcon = findViewById(R.id.btnSendIcon)
        loadingView = findViewById(R.id.loadingView)
        lockView = findViewById(R.id.lockView)

        // Must run after the views are found, because applying attributes configures editText,
        // frameText and addAttachmentButton.
        applyAttributes(context, attrs)

        attachmentRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        attachmentRecycler.adapter = attachmentsAdapter
        // Gives every item, including the last, a right gap of attachmentItemOffset pixels and no
        // other spacing.
        attachmentRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                outRect.set(0, 0, attachmentItemOffset, 0)
            }
        })

        replyToName.setDrawableEnd(R.drawable.ic_close_reply_to)
        // Dismissing clears only the comment id; replyText stays but is hidden, because
        // updateReplyTo shows text only while an id is set.
        replyToName.setOnClick {
            data.replyCommentId = null
            updateReplyTo()
        }

        editText.addTextChangedListener(object : DefaultTextWatcher {
            // Keeps data.text in step with every edit, including programmatic setText calls, and
            // rechecks whether sending is allowed.
            override fun afterTextChanged(editable: Editable?) {
                data.text = editable.toString()
                updateSendState()
            }

        })

        frameText.setOnClick {
            showKeyboardIfAttached()
        }

        // Draws the initial state from the default data, so the reply label is hidden and the add
        // button is disabled, since a size of 0 is not less than maxPhotoCount 0.
        refreshUi()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Without XML attributes, no length filter is installed and the send button follows the
        // normal enable rules.
        attrs ?: return

        val a = context.obtainStyledAttributes(attrs, R.styleable.PostingEditText, 0, 0)

        // Defaults to Int.MAX_VALUE, so the length filter effectively allows any length when the
        // attribute is absent.
        val maxLength = a.getInt(R.styleable.PostingEditText_maxLength, Int.MAX_VALUE)
        setMaxLength(maxLength)

        setEditTextBackgroundVisible(
                a.getBoolean(R.styleable.PostingEditText_showEditTextBackground, true)
        )
        setAttachmentsButtonVisible(
                a.getBoolean(R.styleable.PostingEditText_showAttachmentsButton, true)
        )

        // Applied only when the attribute was present, so editText keeps its own default
        // otherwise.
        val maxLines = a.getInt(R.styleable.PostingEditText_maxLines, maxLinesDefault)
        if (maxLines != maxLinesDefault) {
            setMaxLines(maxLines)
        }

        val marginLeft = a.getDimensionPixelSize(R.styleable.PostingEditText_editTextMarginLeft, 0)
        setEditTextMarginLeft(marginLeft)

        alwaysEnabledSendButton =
                a.getBoolean(R.styleable.PostingEditText_alwaysEnabledSendButton, false)

        a.recycle()
    }

    private fun setMaxLength(length: Int) {
        maxLength = length
        // Replaces every existing input filter on editText with this single length filter.
        val inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))

        editText.filters = inputFilters
    }

    fun setMaxLines(maxLines: Int) {
        editText.maxLines = maxLines
    }

    fun setEditTextMarginLeft(marginLeft: Int) {
        frameText.setMargins(leftMargin = marginLeft)
    }

    fun setEditTextBackgroundVisible(editTextBackgroundVisible: Boolean) {
        val backgroundResource =
                if (editTextBackgroundVisible) R.drawable.bg_posting_edit_text else 0
        frameText.setBackgroundResource(backgroundResource)
    }

    fun setAttachmentsButtonVisible(attachmentsButtonVisible: Boolean) {
        addAttachmentButton.setVisible(attachmentsButtonVisible)
    }

    fun setHint(@StringRes hintRes: Int) {
        editText.setHint(hintRes)
    }

    /**
     * Updates data first, then the adapter, the add button, visibility and send state. For
     * example, with maxPhotoCount 3 and three items, 3 < 3 is false, so the add button is
     * disabled.
     */
    fun setAttachments(attachmentList: List<Attachment>) {
        data.attachmentList.clear()
        data.attachmentList.addAll(attachmentList)
        attachmentsAdapter.submitList(attachmentList)
        updateAddButton(data.attachmentList.size < data.maxPhotoCount)
        setAttachmentsVisible(data.attachmentList.isNotEmpty())

        // Attachments alone can make a post sendable, so the send state is recomputed after any
        // change.
        updateSendState()
    }

    /**
     * Builds a new list from a copy and routes it through setAttachments, so data and the adapter
     * change together.
     */
    fun addAttachment(uri: String, isVideo: Boolean = false) {
        val list = data.attachmentList.copyToMutableList()
        list.add(Attachment(uri, isVideo))
        setAttachments(list)
    }

    fun setAddAttachmentClickListener(onAddAttachmentClick: () -> Unit) {
        addAttachmentButton.setOnClick {
            onAddAttachmentClick()
        }
    }

    fun setBlockedMode(userBlocked: Boolean) {
        data.isUserBlocked = userBlocked
        updateSendState()
    }

    fun setText(textString: String?) {
        // Skips setText when the content is unchanged, so the cursor is not reset and the text
        // watcher does not fire again. The editText.setText call itself updates data.text through
        // the watcher.
        if (textString != editText.text.toString()) {
            editText.setText(textString)
        }
        updateSendState()
    }

    fun getCommentTextChangeObservable(): Observable<String> {
        return editText.textChanges()
                .skip(1)
    }

    fun getCommentTextFocusObservable(): Observable<Boolean> {
        return editText.focusChanges()
    }

    fun getSendClickObservable(): Observable<Any> {
        return btnSend.clicks()
    }

    fun requestEditTextFocus() {
        editText.requestInputFocus()
    }

    fun showKeyboardIfAttached() {
        if (isAttached()) {
            editText.showKeyboard()
        }
    }

    fun clearEditTextFocus() {
        editText.clearFocus()
    }

    /**
     * While loading, the text field and send button are disabled and lockView is shown. When
     * loading ends, updateSendState decides the real enabled state instead of leaving the button
     * forced on.
     */
    fun setSendLoading(loading: Boolean) {
        btnSendIcon.setVisible(!loading)
        loadingView.setVisible(loading)
        lockView.setVisible(loading)

        editText.isEnabled = !loading
        btnSend.isEnabled = !loading
        if (!loading) {
            updateSendState()
        }

        if (loading) {
            // Fades the loading view in from fully transparent over 250 ms.
            loadingView.alpha = 0F
            ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1f)
                    .setDuration(250)
                    .start()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Adopts the restored object wholesale. The adapter gets a copy of the list, and
            // refreshUi reapplies the reply label, add button, visibility and text from it.
            data = state.data
            attachmentsAdapter.submitList(data.attachmentList.copyToMutableList())
            refreshUi()
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // SavedState holds the same EditingData instance until it is written to a parcel.
        return SavedState(super.onSaveInstanceState()!!).apply {
            data = this@PostingEditText.data
        }
    }

    /**
     * Parcels the superclass state first and then data as one Serializable. The reading
     * constructor must consume them in the same order.
     */
    class SavedState : BaseSavedState {

        var data = EditingData()

        private constructor(parcel: Parcel) : super(parcel) {
            data = parcel.readSerializable() as EditingData
        }

        constructor(parcelable: Parcelable) : super(parcelable)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSerializable(data)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
                override fun newArray(size: Int) = arrayOfNulls<SavedState?>(size)
            }
        }
    }

    /**
     * Clears the draft contents but keeps maxPhotoCount and isUserBlocked. refreshUi then empties
     * editText through setText(null).
     */
    fun clearData() {
        data.attachmentList.clear()
        data.replyText = null
        data.replyCommentId = null
        data.text = null

        refreshUi()
    }

    /**
     * Pushes the whole of data back onto the views. The send state is recomputed last, after the
     * text has been set.
     */
    private fun refreshUi() {
        updateReplyTo()
        updateAddButton(data.attachmentList.size < data.maxPhotoCount)
        setAttachmentsVisible(data.attachmentList.isNotEmpty())
        setText(data.text)
        updateSendState()
    }

    /**
     * Opens the keyboard when attached so the user can type the reply at once.
     */
    fun setReplyTo(commentId: String, replyToSender: String?) {
        data.replyCommentId = commentId
        data.replyText = replyToSender

        updateReplyTo()
        showKeyboardIfAttached()
    }

    fun setMaxPhotoCount(maxPhotoCount: Int) {
        data.maxPhotoCount = maxPhotoCount
        updateAddButton(data.attachmentList.size < data.maxPhotoCount)
    }

    private fun updateReplyTo() {
        // A null id hides the label even when replyText is set. An id such as "42" with a null or
        // empty sender also hides it, because the resulting text is empty.
        val text = if (data.replyCommentId == null) null else data.replyText
        replyToName.text = text
        if (replyToName.text.isEmpty()) {
            replyToName.hide()
            setCloseReplyTouchArea(false)
        } else {
            replyToName.show()
            setCloseReplyTouchArea(true)
        }
    }

    private fun setCloseReplyTouchArea(enabled: Boolean) {
        // Widens the tappable area of replyToName by touchAreaSlop on top, left and right.
        post {
            val touchArea = Rect()
            replyToName.getHitRect(touchArea)
            touchArea.top -= touchAreaSlop
            touchArea.left -= touchAreaSlop
            touchArea.bottom += 0
            touchArea.right += touchAreaSlop

            // The delegate is installed on this parent view, and passing null removes any earlier
            // one.
            touchDelegate =
                    if (enabled) TouchDelegate(touchArea, replyToName) else null
        }
    }

    private fun updateAddButton(enabled: Boolean) {
        // Besides disabling the button, this swaps its image to an inactive look when the photo
        // limit is reached.
        addAttachmentButton.isEnabled = enabled
        val resId =
                if (enabled) R.drawable.bg_add_media_button else R.drawable.ic_add_media_inactive
        addAttachmentButton.setImageDrawable(ResourceUtils.getDrawable(resId))
    }

    private fun setAttachmentsVisible(visible: Boolean) {
        attachmentRecycler.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Checks are made in priority order: alwaysEnabledSendButton overrides the blocked flag, and
     * the blocked flag overrides content. Otherwise whitespace-only text such as "  " with no
     * attachments counts as empty and disables sending.
     */
    private fun updateSendState() {
        if (alwaysEnabledSendButton) {
            enableSendButton()
        } else if (data.isUserBlocked) {
            disableSendButton()
        } else {
            val editableText: CharSequence = editText.text
            if (editableText.trim().isEmpty() && data.attachmentList.isEmpty()) {
                disableSendButtonForEmpty()
            } else {
                enableSendButton()
            }
        }
    }

    private fun disableSendButton() {
        btnSendIcon.setImageResource(R.drawable.ic_button_send_message_disabled)
        btnSend.isEnabled = false
    }

    private fun disableSendButtonForEmpty() {
        btnSendIcon.setImageResource(R.drawable.ic_button_send_message_disabled)
        btnSend.isEnabled = false
    }

    private fun enableSendButton() {
        btnSendIcon.setImageResource(R.drawable.ic_button_send_message)
        btnSend.isEnabled = true
    }

}
