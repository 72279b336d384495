/*
 * A composite input for writing a comment or post: it inflates a layout holding a text field, a
 * horizontal strip of removable attachments, a reply label and a send button, and keeps what the
 * user entered in one EditingData object. Typing, attachment changes and blocked mode write into
 * that object and then call updateSendEnabled, which enables and tints the send button. Callers
 * watch text, focus and send clicks through RxJava Observables. On configuration changes
 * EditingData travels in SavedState, and refreshViews pushes it back into every view after a
 * restore.
 */
package all.me.app.ui.widgets.edittext

import all.me.app.ui.R
import all.me.app.ui.widgets.edittext.attachments.Attachment
import all.me.app.ui.widgets.edittext.attachments.AttachmentsAdapter
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.focusChanges
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.isAttachedAndShown
import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.extensions.setDrawableRes
import all.me.core.ui.extensions.setPaddings
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.DefaultTextWatcher
import all.me.core.utils.ResourceUtils
import all.me.core.utils.copyToMutableList

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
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

class SharingEditText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Set only through setHasSendableContent; together with alwaysEnabledSendButton it is the only
     * input that decides whether send is enabled.
     */
    private var hasSendableContent: Boolean = false
    private var alwaysEnabledSendButton: Boolean = false
    /**
     * Stays -1 when the view is built without attributes; with an AttributeSet it becomes the XML
     * value or Int.MAX_VALUE.
     */
    private var maxLength: Int = -1
    private var maxLines = defaultMaxLines
    /**
     * Holds text, attachments, reply target, max photo count and the blocked flag; the whole
     * object is replaced on restore, and getData hands out this same instance.
     */
    private var editingData: EditingData = EditingData()

    private lateinit var attachmentsAdapter: AttachmentsAdapter
    private lateinit var addAttachmentButton: ImageView
    private lateinit var textFrame: LinearLayout
    private lateinit var replyToName: TextView
    private lateinit var attachmentRecycler: androidx.recyclerview.widget.RecyclerView
    private lateinit var sendButton: FrameLayout
    private lateinit var editText: EditText
    private lateinit var sendIcon: ImageView
    private lateinit var loadingView: View
    private lateinit var lockView: View

    /**
     * Order matters: views must be found before applyAttributes touches them, and the adapter must
     * exist before refreshViews submits a list, so refreshViews runs last to push the default
     * EditingData into the views.
     */
    init {
        inflateLayout()
        findViews()
        applyAttributes(context, attributeSet)
        setupAttachments()
        setupReplyLayout()
        setupTextInput()
        setupEditFocusClick()
        refreshViews()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.sharing_posting_view, this)
    }

    private fun findViews() {
        addAttachmentButton = findViewById(R.id.btnAddAttachment)
        textFrame = findViewById(R.id.frameText)
        replyToName = findViewById(R.id.replyToName)
        attachmentRecycler = findViewById(R.id.attachmentRecycler)
        sendButton = findViewById(R.id.btnSend)
        editText = findViewById(R.id.editText)
        sendIcon = findViewById(R.id.btnSendIcon)
        loadingView = findViewById(R.id.loadingView)
        lockView = findViewById(R.id.lockView)
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            // The TypedArray obtained here must be recycled, which happens once every attribute
            // has been read.
            val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.PostingEditText, 0, 0)
            // Int.MAX_VALUE as the default makes the length filter effectively unlimited when the
            // attribute is absent.
            val maxLength = attributes.getInt(R.styleable.PostingEditText_maxLength, Int.MAX_VALUE)
            setMaxLength(maxLength)
            setEditTextBackgroundVisible(attributes.getBoolean(R.styleable.PostingEditText_showEditTextBackground, true))
            setAddAttachmentVisible(attributes.getBoolean(R.styleable.PostingEditText_showAttachmentsButton, true))
            val maxLines = attributes.getInt(R.styleable.PostingEditText_maxLines, SharingEditText.defaultMaxLines)
            // -1 is a sentinel, so the EditText keeps its own maxLines unless the XML gives a
            // different value.
            if (maxLines != SharingEditText.defaultMaxLines) setMaxLines(maxLines)
            setEditTextPadding(
                left = attributes.getDimensionPixelSize(R.styleable.PostingEditText_editTextMarginLeft, 0),
                top = attributes.getDimensionPixelSize(R.styleable.PostingEditText_editTextMarginTop, 0),
                right = attributes.getDimensionPixelSize(R.styleable.PostingEditText_editTextMarginRight, 0),
                bottom = attributes.getDimensionPixelSize(R.styleable.PostingEditText_editTextMarginBottom, 0)
            )
            // Read after the other attributes, but it takes effect only when refreshViews calls
            // updateSendEnabled at the end of init.
            alwaysEnabledSendButton = attributes.getBoolean(R.styleable.PostingEditText_alwaysEnabledSendButton, false)
            attributes.recycle()
        }
    }

    private fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        // Assigning a new array replaces every input filter set earlier with this single length
        // limit.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun setMaxLines(maxLines: Int) {
        editText.maxLines = maxLines
    }

    fun setEditTextPadding(left: Int, top: Int, right: Int, bottom: Int) {
        textFrame.setPaddings(left, top, right, bottom)
    }

    fun setEditTextBackgroundVisible(isVisible: Boolean) {
        // Resource id 0 removes the background instead of setting one.
        textFrame.setBackgroundResource(if (isVisible) R.drawable.bg_posting_edit_text else 0)
    }

    fun setAddAttachmentVisible(isVisible: Boolean) {
        addAttachmentButton.setVisible(isVisible)
    }

    fun setSendVisible(isVisible: Boolean) {
        sendButton.setVisible(isVisible)
        // The relayout is posted so the text frame measures again after the send button's
        // visibility change has been applied.
        sendButton.post { textFrame.requestLayout() }
    }

    fun setHint(@StringRes resId: Int) {
        editText.setHint(resId)
    }

    /**
     * The entries go into EditingData's own list, so they are saved with the state, while the list
     * passed in goes to the adapter for display.
     */
    fun setAttachments(attachmentList: List<Attachment>) {
        val data = editingData.attachmentList

        data.clear()
        data.addAll(attachmentList)

        attachmentsAdapter.submitList(attachmentList)
        // The add button stays enabled only while the count is below the limit: with maxPhotoCount
        // 5, four attachments leave it enabled and five grey it out.
        updateAddAttachmentEnabled(editingData.attachmentList.size < editingData.maxPhotoCount)
        updateAttachmentsVisibility(editingData.attachmentList.isNotEmpty())

        updateSendEnabled()
    }

    fun setAddAttachmentClickListener(onAddAttachmentClick: () -> Unit) {
        addAttachmentButton.setClickListener { onAddAttachmentClick() }
    }

    fun setBlockedMode(isBlocked: Boolean) {
        editingData.isUserBlocked = isBlocked
        updateSendEnabled()
    }

    fun setText(text: String?) {
        // Unchanged text is not set again, so the cursor does not jump and the text watcher does
        // not fire for nothing.
        if (text != editText.text.toString()) {
            editText.setText(text)
        }

        updateSendEnabled()
    }

    fun getCommentTextChangeObservable(): Observable<String> {
        // The first emission is dropped, so subscribers see only later changes.
        return editText.textChanges().skip(1)
    }

    fun getCommentTextFocusObservable(): Observable<Boolean> {
        return editText.focusChanges()
    }

    fun getSendClickObservable(): Observable<Any> {
        return sendButton.clicks()
    }

    fun focusEditText() {
        // The keyboard is requested only while the view is attached and shown.
        if (isAttachedAndShown()) editText.showKeyboard()
    }

    /**
     * While loading, input and send are disabled, a lock view and a fading spinner appear and the
     * button turns grey; ending loading restores the normal state.
     */
    fun setSendLoading(isLoading: Boolean) {
        sendIcon.setVisible(!isLoading)
        loadingView.setVisible(isLoading)
        lockView.setVisible(isLoading)
        editText.isEnabled = !isLoading
        sendButton.isEnabled = !isLoading
        val backgroundResId = if (isLoading) R.color.regular_6 else R.color.red_hint
        val background = ResourceUtils.getColor(backgroundResId)
        sendButton.background.setColorFilter(background, PorterDuff.Mode.SRC_IN)
        // Setting isEnabled and the red tint above ignores the send flags, so the flag-based state
        // is applied again when loading ends.
        if (!isLoading) updateSendEnabled()

        if (isLoading) {
            loadingView.alpha = 0f
            val colorAnim = ObjectAnimator.ofFloat(loadingView, ALPHA, 1f)
            colorAnim.duration = 250
            colorAnim.start()
        }
    }

    /**
     * Only a SavedState carries EditingData; any other state goes straight to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            editingData = state.editingData
            refreshViews()
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()!!
        val savedState = SavedState(superState)
        // EditingData is stored by reference here and serialized only when the state is written to
        // a Parcel.
        savedState.editingData = editingData
        return savedState
    }

    private fun refreshViews() {
        updateReplyToName()
        // toList gives the adapter a snapshot separate from the mutable list kept in EditingData.
        attachmentsAdapter.submitList(editingData.attachmentList.toList())
        updateAddAttachmentEnabled(editingData.attachmentList.size < editingData.maxPhotoCount)
        updateAttachmentsVisibility(editingData.attachmentList.isNotEmpty())
        // setText goes through the text watcher, which writes the same text back into editingData.
        setText(editingData.text)
        updateSendEnabled()
    }

    /**
     * Returns the live object, so changes made by the caller affect this view's state directly.
     */
    fun getData(): EditingData {
        return editingData
    }

    /**
     * Existing attachments above the new limit are kept; only the add button's enabled state
     * changes.
     */
    fun setMaxPhotoCount(count: Int) {
        editingData.maxPhotoCount = count
        updateAddAttachmentEnabled(editingData.attachmentList.size < editingData.maxPhotoCount)
    }

    private fun setupAttachments() {
        // Removing an attachment rebuilds the list without the item at the clicked position
        attachmentsAdapter = AttachmentsAdapter { it, position, _ ->
            val data = editingData.attachmentList.copyToMutableList()
            // The item at the tapped position is removed and the rest are set again, e.g. tapping
            // position 1 of three leaves items 0 and 2.
            data.removeAt(position)
            setAttachments(data)
        }

        attachmentRecycler.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        attachmentRecycler.adapter = attachmentsAdapter
        // Adds a gap of attachmentItemOffset to the right of every item, the last one included.
        attachmentRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                outRect.set(0, 0, attachmentItemOffset, 0)
            }
        })
    }

    private fun updateReplyToName() {
        // The label shows replyText only while replyCommentId is set, so clearing the id hides it
        // even if replyText remains.
        val displayName = if (editingData.replyCommentId == null) null else editingData.replyText
        replyToName.setText(displayName)

        // Null and "" both end up as empty text and hide the label along with its enlarged touch
        // area.
        if (replyToName.text.isEmpty()) {
            replyToName.hide()
            setCloseReplyTouchArea(isVisible = false)
        } else {
            replyToName.show()
            setCloseReplyTouchArea(isVisible = true)
        }
    }

    private fun setCloseReplyTouchArea(isVisible: Boolean) {
        // Widens the tap area of the reply label upwards and sideways once it is laid out
        post {
            val replyButtonRect = Rect()

            replyToName.getHitRect(replyButtonRect)

            // With the 20 dp padding the rect grows 20 dp up, left and right, while the bottom
            // edge stays where it was.
            replyButtonRect.top -= touchAreaPadding
            replyButtonRect.left -= touchAreaPadding
            replyButtonRect.bottom += 0
            replyButtonRect.right += touchAreaPadding

            // The delegate sits on this whole view, so taps in the widened rect reach the label;
            // null removes it when the label is hidden.
            val touchDelegate = if (isVisible) TouchDelegate(replyButtonRect, replyToName) else null
            this@SharingEditText.touchDelegate = touchDelegate
        }
    }

    private fun setupReplyLayout() {
        replyToName.setDrawableRes(R.drawable.ic_close_reply_to)
        // Tapping the label, which carries a close icon, cancels the reply by clearing the target
        // id and hiding the label.
        replyToName.setClickListener {
            editingData.replyCommentId = null
            updateReplyToName()
        }
    }

    private fun setupTextInput() {
        editText.addTextChangedListener(object : DefaultTextWatcher {

            // Every edit is copied into editingData, so the text survives saving and restoring
            // state.
            override fun afterTextChanged(s: Editable?) {
                editingData.text = s.toString()
                updateSendEnabled()
            }
        })
    }

    private fun setupEditFocusClick() {
        // Tapping the padding around the field focuses it and opens the keyboard.
        textFrame.setClickListener { focusEditText() }
    }

    private fun updateAddAttachmentEnabled(isEnabled: Boolean) {
        addAttachmentButton.isEnabled = isEnabled
        val colorId = if (isEnabled) R.color.common else R.color.regular_15
        val color = ResourceUtils.getColor(colorId)
        // SRC_IN replaces the icon's colour with the tint while keeping its shape.
        addAttachmentButton.drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    private fun updateAttachmentsVisibility(isVisible: Boolean) {
        attachmentRecycler.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setHasSendableContent(sendableContent: Boolean) {
        this.hasSendableContent = sendableContent
        updateSendEnabled()
    }

    private fun updateSendEnabled() {
        // Text, attachments and the blocked flag do not enter this check; only the two flags do.
        if (alwaysEnabledSendButton || hasSendableContent) {
            enableSend()
        } else {
            disableSend()
        }
    }

    private fun disableSend() {
        val background = ResourceUtils.getColor(R.color.regular_6)
        sendButton.background.setColorFilter(background, PorterDuff.Mode.SRC_IN)
        val iconColorFilter = ResourceUtils.getColor(R.color.regular_15)
        sendIcon.drawable.setColorFilter(iconColorFilter, PorterDuff.Mode.SRC_IN)
        sendButton.isEnabled = false
    }

    private fun enableSend() {
        val highlightColor = ResourceUtils.getColor(R.color.red_hint)
        sendButton.background.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN)
        val iconColor = ResourceUtils.getColor(R.color.primary)
        sendIcon.drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        sendButton.isEnabled = true
    }

    /**
     * EditingData is written with writeSerializable, so it must be Serializable for saving to
     * work.
     */
    class SavedState : View.BaseSavedState {

        var editingData: EditingData = EditingData()

        constructor(superState: Parcelable) : super(superState) {}

        private constructor(parcel: Parcel) : super(parcel) {
            // Reads the EditingData back in the same order writeToParcel wrote it, right after the
            // superclass state.
            editingData = parcel.readSerializable() as EditingData
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSerializable(editingData)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                    object : Parcelable.Creator<SavedState> {

                        override fun createFromParcel(parcel: Parcel): SavedState {
                            return SavedState(parcel)
                        }

                        override fun newArray(size: Int): Array<SavedState?> {
                            return arrayOfNulls(size)
                        }
                    }
        }
    }

    companion object {

        /**
         * Sentinel meaning "no maxLines from XML"; applyAttributes leaves the EditText alone when
         * it sees it.
         */
        private const val defaultMaxLines = -1
        /**
         * Resolved once, when the companion object is first loaded, and shared by every instance.
         */
        private val attachmentItemOffset =
                ResourceUtils.getDimenPixels(R.dimen.attachmentItemOffset)
        /**
         * 20 dp in pixels, added on three sides of the reply label's touch area.
         */
        private val touchAreaPadding = ResourceUtils.dpToPxInt(20)
    }
}
