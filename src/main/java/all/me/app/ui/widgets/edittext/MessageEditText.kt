/*
 * Implements a message composer: a text field with an attachments strip, a reply-to label, a send
 * button and an optional hold-to-record audio mode. Text, attachments, reply target and flags live
 * in one EditingData object, which SavedState saves and restores and which refreshViews and
 * refreshState turn into what is shown. Touches on a bottom-right hit square are handled in
 * onInterceptTouchEvent and onTouchEvent. In text mode they fire a debounced send click. In record
 * mode they start an exchange with the host through subjects: a try-click event, then
 * allowRecordClick and startRecording, then a completion event. While recording, a day-long
 * ObjectAnimator feeds elapsed milliseconds to setAnimationTime, which reads precomputed tables.
 */
package all.me.app.ui.widgets.edittext

import all.me.app.ui.R
import all.me.app.ui.widgets.edittext.MessageEditTextStates.RECORD_AUDIO_INITIAL
import all.me.app.ui.widgets.edittext.MessageEditTextStates.RECORD_AUDIO_RECORDING
import all.me.app.ui.widgets.edittext.MessageEditTextStates.WRITE_TEXT
import all.me.app.ui.widgets.edittext.attachments.Attachment
import all.me.app.ui.widgets.edittext.attachments.AttachmentsAdapter
import all.me.core.ui.animation.EaseInOutCubicInterpolator
import all.me.core.ui.animation.EaseOutCubicInterpolator
import all.me.core.ui.animation.EaseOutElasticInterpolator
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.closeKeyboard
import all.me.core.ui.extensions.focusChanges
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.isKeyboardOpen
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.openKeyboard
import all.me.core.ui.extensions.setDrawableEnd
import all.me.core.ui.extensions.setDrawableStart
import all.me.core.ui.extensions.setMargins
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.DefaultTextWatcher
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.copyToMutableList
import com.orhanobut.logger.Logger

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.Property
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class MessageEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Removing an item rebuilds the list from copyToMutableList's result rather than editing
     * data.attachmentList in place. setAttachments clears data.attachmentList before adding the
     * argument's items, so passing that same list would leave it empty.
     */
    private val attachmentsAdapter = AttachmentsAdapter { _, position, _ ->
        val list = data.attachmentList.copyToMutableList()
        list.removeAt(position)
        setAttachments(list)
    }

    companion object {

        /**
         * Screen and dimension values are read once, when the companion is first initialised, and
         * not per instance.
         */
        private val screenWidth = ScreenUtils.getWidth(ScreenUtils.getScreenSize())
        private val itemDecorationOffset = ResourceUtils.getDimensionPixelSize(R.dimen.attachmentItemOffset)
        private val closeTouchPadding = ResourceUtils.dpToPxInt(20)
        private val recordIconSize = ResourceUtils.dpToPxInt(24)
        private val recordBackgroundSize = ResourceUtils.dpToPxInt(96)
        private val hitAreaSize = ResourceUtils.dpToPxInt(44)
        /**
         * Integer division of the two pixel sizes, so any remainder is dropped: 192 and 48 px give
         * 4f. The background's scale ends at this value once the tables run out.
         */
        private val recordBackgroundScale = (recordBackgroundSize / recordIconSize).toFloat()

        // Per-millisecond frames of the recording indicator animation
        object AnimationTables {

            // Indexed by millisecond 0..730. Each entry is a pixel size on three linear segments
            // between the Keyframes values: 0 up to full size by 170 ms, down to the reduced size
            // by 350 ms, and back to full by 730 ms. With a full size of 192 px, entry 85 is
            // 85*192/170 = 96, and entry 260 is 192 + 90*(172-192)/180 = 182.
            private val scaleTable = FloatArray(731) { time ->
                val t = time.toLong()
                val finalSize = when {
                    t <= 170L -> interpolate(
                            Keyframes.getStartSize(),
                            Keyframes.getEndSize(),
                            t,
                            0L,
                            170L
                    )
                    t <= 350L -> interpolate(
                            Keyframes.getEndSize(),
                            Keyframes.getReducedSize(),
                            t,
                            170L,
                            350L
                    )
                    t <= 730L -> interpolate(
                            Keyframes.getReducedSize(),
                            Keyframes.getFinalSize(),
                            t,
                            350L,
                            730L
                    )
                    else -> throw IllegalStateException("Unsupported time ${t}ms. Please update code")
                }
                finalSize.toFloat()
            }

            // Size divided by full size, times recordBackgroundScale. setAnimationTime uses it as
            // the background's scaleX and scaleY, so that scale rises from 0 to
            // recordBackgroundScale, dips to 90 % of it and returns.
            private val translationTable = FloatArray(731) {
                scaleTable[it] * recordBackgroundScale / recordBackgroundSize
            }

            // The same size as a 0..1 fraction of full size. setAnimationTime applies it as the
            // active icon's scale, not as an alpha, and it ends at 1.
            private val alphaTable = FloatArray(731) {
                scaleTable[it] * 1f / recordBackgroundSize
            }

            // Horizontal offset of the recording layout for 0..170 ms, sliding from screenWidth
            // down to 0. With a width of 1080, entry 85 is 1080*85/170 = 540.
            private val fadeOutTable = FloatArray(171) { time ->
                val t = time.toLong()
                when {
                    t <= 170L -> (ScreenDimens.screenWidth * (170L - t) / 170L).toFloat()
                    else -> throw IllegalStateException("Unsupported time ${t}ms. Please update code")
                }
            }

            // Integer linear interpolation. Multiplying before dividing keeps small steps from
            // truncating to zero, and the division truncates toward zero.
            private fun interpolate(fromX: Int, toX: Int, time: Long, fromTime: Long, toTime: Long): Int =
                    fromX + (time - fromTime).toInt() * (toX - fromX) / (toTime - fromTime).toInt()

            fun getTranslationTable(): FloatArray = translationTable

            fun getAlphaTable(): FloatArray = alphaTable

            fun getFadeOutTable(): FloatArray = fadeOutTable

            object ScreenDimens {
                val screenWidth = MessageEditText.screenWidth
            }

            // Pixel sizes at the segment boundaries. endSize and finalSize both equal the full
            // background size, so the animation returns to where its first segment ended.
            object Keyframes {
                private val startSize = 0
                private val fullSize = MessageEditText.recordBackgroundSize
                private val endSize = fullSize
                /**
                 * Integer truncation of 90 % of full size: 192 px gives 172, not 172.8.
                 */
                private val reducedSize = (fullSize.toDouble() * 0.9).toInt()
                private val finalSize = endSize

                fun getStartSize(): Int = startSize

                fun getEndSize(): Int = endSize

                fun getReducedSize(): Int = reducedSize

                fun getFinalSize(): Int = finalSize
            }
        }
    }

    /**
     * While true, textChangeObservable drops emissions. It is raised around refreshViews during
     * state restore.
     */
    private var ignoreTextChanges = false

    private var transparentPaddingPx = 0

    /**
     * Time of the last accepted send tap, used for the 300 ms debounce in checkSendClick.
     */
    private var sendButtonTouchTime: Long = 0

    private var lastTouchEventX: Float = 0f
    private var lastTouchEventY: Float = 0f
    /**
     * Touch position when the recording animations started. setAnimationTime measures the cancel
     * drag from startTouchX.
     */
    private var startTouchX = 0f
    private var startTouchY = 0f
    /**
     * Set in onSizeChanged to two thirds of the width. A recording touch that reaches this x, or
     * goes further left, ends the recording.
     */
    private var cancelAtX = 0f
    /**
     * recording tracks the on-screen animations, from startRecording to stopRecording.
     * audioRecordingActive, below, tracks the host's go-ahead, from allowRecordClick to
     * notifyRecordingComplete. Different calls set the two flags.
     */
    private var recording = false
    private var timeAnimator: ObjectAnimator? = null
    private var enableAudioRecording = false
    private var audioRecordingActive = false
    /**
     * These four subjects exist only when the enableAudioRecording attribute is true. Otherwise
     * the matching observables are empty and the safe calls skip every emit.
     */
    private var recordingStartedSubject: Subject<Unit>? = null
    private var recordingCompleteSubject: Subject<Boolean>? = null
    private var recordingHintSubject: Subject<Unit>? = null
    private var tryClickRecordSubject: Subject<Unit>? = null
    private var recordIconAnimator: Animator? = null
    private var animationTime: Int = 0
    /**
     * Whether onInterceptTouchEvent consumed the current event. onTouchEvent reads it so the same
     * ACTION_DOWN is not handled twice and so the gesture is reported as consumed.
     */
    private var handledTouch = false
    private var recordingStartTime: Long = 0

    private var alwaysEnabledSendButton = false

    private var viewBounds: Rect = Rect()
    /**
     * Stays an empty Rect until the first onSizeChanged. isPointInside rejects empty rects, so no
     * touch counts as a send tap before layout.
     */
    private var sendButtonBounds: Rect = Rect()

    /**
     * Changed only by updateEditingState, and only when audio recording is enabled.
     */
    private var state: MessageEditTextStates = WRITE_TEXT

    /**
     * Stays -1 if no attributes were given; otherwise it holds the value passed to the length
     * filter.
     */
    private var maxLength: Int = -1

    /**
     * All user input the view persists. It is replaced wholesale on restore, and getData returns
     * it as the live object.
     */
    private var data: EditingData = EditingData()

    private val sendDrawable: Drawable = ResourceUtils.getDrawable(R.drawable.ic_button_send_message)!!

    private val sendDisabledDrawable: Drawable = ResourceUtils.getDrawable(R.drawable.ic_button_send_message_disabled)!!

    /**
     * Mirrors isRecordingState() after each updateButtonsVisibility; true means the record icon
     * occupies the send slot. It starts true, so with recording disabled the first refresh
     * animates a swap to the send icon.
     */
    private var sendButtonActive: Boolean = true

    private val btnAddAttachment: FrameLayout
    private val btnAddAttachmentIcon: ImageView
    private val recordingLayout: View
    private val recordingPoint: View
    private val recordingTime: TextView
    private val cancelLabel: SafeTextView
    private val frameText: LinearLayout
    private val replyToName: TextView
    private val attachmentRecycler: RecyclerView
    private val editText: EditText
    private val btnSend: FrameLayout
    private val btnSendIcon: ImageView
    private val loadingView: View
    private val lockView: View
    private val recordAudio: ImageView
    private val recordIconActiveBackground: View
    private val recordIconActive: ImageView
    private val divider: View

    /**
     * applyAttributes must follow the lookups because it writes to editText, frameText, divider
     * and btnAddAttachment. refreshViews runs last, so the first state reflects both the
     * attributes and the initial EditingData.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.message_posting_view, this)

        btnAddAttachment = findViewById(R.id.btnAddAttachment)
        btnAddAttachmentIcon = findViewById(R.id.btnAddAttachmentIcon)
        recordingLayout = findViewById(R.id.recordingLayout)
        recordingPoint = findViewById(R.id.recordingPoint)
        recordingTime = findViewById(R.id.recordingTime)
        cancelLabel = findViewById(R.id.cancelLabel)
        cancelLabel.setDrawableStart(R.drawable.ic_cancel_audio_record_arrow)
        frameText = findViewById(R.id.frameText)
        replyToName = findViewById(R.id.replyToName)
        attachmentRecycler = findViewById(R.id.attachmentRecycler)
        editText = findViewById(R.id.editText)
        btnSend = findViewById(R.id.btnSend)
        btnSendIcon = findViewById(R.id.btnSendIcon)
        loadingView = findViewById(R.id.loadingView)
        lockView = findViewById(R.id.lockView)
        recordAudio = findViewById(R.id.recordAudio)
        recordIconActiveBackground = findViewById(R.id.recordIconActiveBackground)
        recordIconActive = findViewById(R.id.recordIconActive)
        divider = findViewById(R.id.divider)

        applyAttributes(context, attrs)

        attachmentRecycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        attachmentRecycler.adapter = attachmentsAdapter
        // Adds a right-hand gap of itemDecorationOffset after every attachment item.
        attachmentRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                outRect.set(0, 0, itemDecorationOffset, 0)
            }
        })

        replyToName.setDrawableEnd(R.drawable.ic_close_reply_to)
        // Tapping the reply label, whose end drawable is a close icon, drops the reply target and
        // hides the label.
        replyToName.onClick {
            data.replyCommentId = null
            updateReplyToName()
        }

        // Every edit, whether from typing or from setText, is copied into data.text and
        // re-evaluates the mode and the buttons.
        editText.addTextChangedListener(object : DefaultTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                data.text = s.toString()
                refreshState()
            }
        })

        frameText.onClick {
            hideKeyboard()
        }

        refreshViews()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With no attrs nothing is applied: there is no length filter, recording stays disabled
        // and all recording subjects stay null.
        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.PostingEditText, 0, 0)
            // A missing maxLength attribute becomes Int.MAX_VALUE, which still installs a length
            // filter.
            setMaxLength(attributes.getInt(R.styleable.PostingEditText_maxLength, Int.MAX_VALUE))
            setEditTextBackground(attributes.getBoolean(R.styleable.PostingEditText_showEditTextBackground, true))
            setAttachmentsButtonVisible(attributes.getBoolean(R.styleable.PostingEditText_showAttachmentsButton, true))
            // -1 marks an absent attribute, in which case the EditText keeps its own maxLines.
            val maxLines = attributes.getInt(R.styleable.PostingEditText_maxLines, -1)
            if (maxLines != -1) {
                setMaxLines(maxLines)
            }
            setEditTextMarginLeft(attributes.getDimensionPixelSize(R.styleable.PostingEditText_editTextMarginLeft, 0))
            setTransparentPadding(attributes.getDimensionPixelSize(R.styleable.PostingEditText_transparentPaddingTop, 0))
            alwaysEnabledSendButton = attributes.getBoolean(R.styleable.PostingEditText_alwaysEnabledSendButton, false)
            enableAudioRecording = attributes.getBoolean(R.styleable.PostingEditText_enableAudioRecording, false)
            if (enableAudioRecording) {
                recordingStartedSubject = PublishSubject.create()
                recordingCompleteSubject = PublishSubject.create()
                recordingHintSubject = PublishSubject.create()
                tryClickRecordSubject = PublishSubject.create()
            }
            // The TypedArray is recycled only after the last read.
            attributes.recycle()
        }
    }

    private fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        // Replaces any existing input filters with this single length filter.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private fun setMaxLines(maxLines: Int) {
        editText.maxLines = maxLines
    }

    fun setEditTextMarginLeft(px: Int) {
        frameText.setMargins(leftMargin = px)
    }

    fun setTransparentPadding(px: Int) {
        transparentPaddingPx = px
        divider.setMargins(topMargin = px)
    }

    fun setEditTextBackground(draw: Boolean) {
        // A resource id of 0 removes the background.
        frameText.setBackgroundResource(if (draw) R.drawable.bg_posting_edit_text else 0)
    }

    fun setAttachmentsButtonVisible(visible: Boolean) {
        btnAddAttachment.setVisible(visible)
    }

    fun setHint(@StringRes hint: Int) {
        editText.setHint(hint)
    }

    /**
     * Copies the items into data.attachmentList, submits the argument to the adapter, and disables
     * the add button once the count reaches maxPhotoCount. With a limit of 5, five items disable
     * it and four leave it enabled. The recycler is hidden when the list is empty.
     */
    fun setAttachments(attachmentList: List<Attachment>) {
        data.attachmentList.let {
            it.clear()
            it.addAll(attachmentList)
        }
        attachmentsAdapter.submitList(attachmentList)
        setAddAttachmentEnabled(data.attachmentList.size < data.maxPhotoCount)
        setAttachmentsVisible(data.attachmentList.isNotEmpty())
        refreshState()
    }

    /**
     * Appends to a copy and goes through setAttachments, so the limit, visibility and button state
     * are updated together.
     */
    fun addAttachment(uri: String, loading: Boolean) {
        val list = data.attachmentList.copyToMutableList()
        list.add(Attachment(uri, loading))
        setAttachments(list)
    }

    fun setAddAttachmentClickListener(onAddAttachmentClick: () -> Unit) {
        btnAddAttachment.onClick { onAddAttachmentClick() }
    }

    /**
     * Blocked mode makes updateSendButtonActiveState show the disabled send icon, unless
     * alwaysEnabledSendButton is set.
     */
    fun setBlockedMode(value: Boolean) {
        data.isUserBlocked = value
        refreshState()
    }

    /**
     * The EditText is written only when the text differs, which avoids a redundant watcher call
     * and a cursor reset. null never equals the current string, so null always writes and empties
     * the field. refreshState runs in both cases.
     */
    fun setText(text: String?) {
        if (text != editText.text.toString()) {
            editText.setText(text)
        }
        refreshState()
    }

    fun setRecordTimer(timerText: String) {
        recordingTime.text = timerText
    }

    /**
     * Plain accessors for internal fields. Values written through them are what the text filter,
     * the send debounce and the cancel-drag logic compare against.
     */
    @Suppress("unused")
    fun getIgnoreTextChanges(): Boolean = ignoreTextChanges

    @Suppress("unused")
    fun setIgnoreTextChanges(value: Boolean) {
        ignoreTextChanges = value
    }

    @Suppress("unused")
    fun getTransparentPaddingPx(): Int = transparentPaddingPx

    @Suppress("unused")
    fun setTransparentPaddingPx(transparentPaddingPx: Int) {
        this.transparentPaddingPx = transparentPaddingPx
    }

    @Suppress("unused")
    fun getSendButtonTouchTime(): Long = sendButtonTouchTime

    @Suppress("unused")
    fun setSendButtonTouchTime(sendButtonTouchTime: Long) {
        this.sendButtonTouchTime = sendButtonTouchTime
    }

    @Suppress("unused")
    fun getLastTouchEventX(): Float = lastTouchEventX

    @Suppress("unused")
    fun setLastTouchEventX(lastTouchEventX: Float) {
        this.lastTouchEventX = lastTouchEventX
    }

    @Suppress("unused")
    fun getLastTouchEventY(): Float = lastTouchEventY

    @Suppress("unused")
    fun setLastTouchEventY(lastTouchEventY: Float) {
        this.lastTouchEventY = lastTouchEventY
    }

    @Suppress("unused")
    fun getStartTouchX(): Float = startTouchX

    @Suppress("unused")
    fun setStartTouchX(startTouchX: Float) {
        this.startTouchX = startTouchX
    }

    @Suppress("unused")
    fun getStartTouchY(): Float = startTouchY

    @Suppress("unused")
    fun setStartTouchY(startTouchY: Float) {
        this.startTouchY = startTouchY
    }

    @Suppress("unused")
    fun getCancelAtX(): Float = cancelAtX

    @Suppress("unused")
    fun setCancelAtX(cancelAtX: Float) {
        this.cancelAtX = cancelAtX
    }

    /**
     * Each read builds a new chain. The first value emitted by textChanges() is skipped, and
     * values are dropped while ignoreTextChanges is true.
     */
    @get:Suppress("unused")
    val textChangeObservable: Observable<String> get() = editText.textChanges().skip(1).filter { !ignoreTextChanges }

    @get:Suppress("unused")
    val textFocusObservable: Observable<Boolean> get() = editText.focusChanges()

    @get:Suppress("unused")
    val sendClickObservable: Observable<Any>
        get() = btnSend.clicks()

    /**
     * This getter and the next three return Observable.empty() when recording is disabled, because
     * the subject was never created.
     */
    @get:Suppress("unused")
    val onRecordingStartedObservable: Observable<Unit>
        get() = recordingStartedSubject ?: Observable.empty()

    @get:Suppress("unused")
    val onRecordingCompleteObservable: Observable<Boolean>
        get() = recordingCompleteSubject ?: Observable.empty()

    @get:Suppress("unused")
    val onRecordingHintObservable: Observable<Unit>
        get() = recordingHintSubject ?: Observable.empty()

    @get:Suppress("unused")
    val onTryClickRecordObservable: Observable<Unit>
        get() = tryClickRecordSubject ?: Observable.empty()

    fun showKeyboard() {
        editText.openKeyboard()
    }

    /**
     * closeKeyboard is called only when isKeyboardOpen() reports the keyboard as open.
     */
    fun hideKeyboard() {
        if (isKeyboardOpen()) {
            editText.closeKeyboard()
        }
    }

    fun clearInputFocus() {
        editText.clearFocus()
    }

    /**
     * While loading, the spinner replaces both icons, the lock view is shown, and the EditText and
     * send button are disabled. When loading ends, the icon matching sendButtonActive comes back
     * and the send button is recomputed from the input and flags.
     */
    fun setSendLoading(loading: Boolean) {
        loadingView.setVisible(loading)
        btnSendIcon.setVisible(!loading && !sendButtonActive)
        recordAudio.setVisible(!loading && sendButtonActive)
        updateHitAreas()
        lockView.setVisible(loading)
        editText.isEnabled = !loading
        if (loading) {
            btnSend.isEnabled = false
        } else {
            updateSendButtonActiveState()
        }

        // Only the start is animated: the spinner fades from 0 to 1 over 250 ms, and when loading
        // ends it is hidden at once.
        if (loading) {
            loadingView.alpha = 0f
            ObjectAnimator
                    .ofFloat(loadingView, View.ALPHA, 1f)
                    .setDuration(250)
                    .start()
        }
    }

    /**
     * ignoreTextChanges is raised only for the refreshViews call. Restored text written by setText
     * is therefore filtered out of textChangeObservable when it is emitted during that call.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is SavedState -> {
                super.onRestoreInstanceState(state.superState)
                data = state.editingData
                ignoreTextChanges = true
                refreshViews()
                ignoreTextChanges = false
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /**
     * super.onSaveInstanceState() is asserted non-null. The current EditingData object is attached
     * by reference and serialized in writeToParcel.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(superState!!).also {
            it.editingData = this.data
        }
    }

    class SavedState : BaseSavedState {

        var editingData = EditingData()

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            // Reads EditingData from the position where writeToParcel wrote it, right after the
            // base state.
            editingData = parcel.readSerializable() as EditingData
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSerializable(editingData)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Empties text, attachments and reply data in place and redraws. maxPhotoCount and blocked
     * mode are kept.
     */
    fun clearInput() {
        data.attachmentList.clear()
        data.replyCommentId = null
        data.replyText = null
        data.text = null
        refreshViews()
    }

    //=============================== touch handlers ===========================================

    private fun checkSendClick() {
        // A tap within 300 ms of the last accepted one is dropped, and a dropped tap does not move
        // the timestamp. Taps at 1000, 1200 and 1350 ms click at 1000 and 1350.
        val time = System.currentTimeMillis()
        if (time - sendButtonTouchTime >= 300) {
            sendButtonTouchTime = time
            btnSend.performClick()
        }
    }

    /**
     * This only asks the host; nothing starts until the host calls allowRecordClick and
     * startRecording.
     */
    private fun handleRecordAudioDown() {
        Logger.d("MessageEditText.handleBtnRecordAudioActionDown")
        tryClickRecordSubject?.onNext(Unit)
    }

    /**
     * The host's answer to onTryClickRecordObservable. It marks the recording as active and
     * timestamps it, which stopRecording uses for the one-second minimum.
     */
    fun allowRecordClick() {
        Logger.d("MessageEditText.recordClickAllowed")
        beginRecording()
    }

    /**
     * Hides the recording UI, stops the timer and the blinking dot, and resets the icon scales.
     * setAnimationTime(0) runs while recording is still true, so the layout is moved back to
     * screenWidth before the flag is cleared.
     */
    private fun stopRecording(completed: Boolean) {
        recordingLayout.gone()
        timeAnimator?.cancel()
        timeAnimator = null
        setAnimationTime(0)
        recordIconActiveBackground.scaleX = 0f
        recordIconActiveBackground.scaleY = 0f
        recordIconActive.scaleX = 0f
        recordIconActive.scaleY = 0f
        recording = false
        recordIconAnimator?.cancel()
        recordIconAnimator = null
        val currentTimeMillis = System.currentTimeMillis()
        // A recording the host never activated, or one shorter than 1000 ms, reports true and then
        // the hint; a 600 ms hold gives true followed by a hint event. A longer active recording
        // reports the given flag.
        if (!audioRecordingActive || currentTimeMillis - recordingStartTime < 1000) {
            notifyRecordingComplete(true)
            notifyRecordingHint()
        } else {
            notifyRecordingComplete(completed)
        }
    }

    /**
     * The flag and timestamp are set before emitting, so a subscriber reacting synchronously
     * already sees the active state.
     */
    private fun beginRecording() {
        audioRecordingActive = true
        recordingStartTime = System.currentTimeMillis()
        recordingStartedSubject?.onNext(Unit)
    }

    /**
     * audioRecordingActive is cleared before emitting, so cancelActiveRecording does nothing from
     * here on.
     */
    private fun notifyRecordingComplete(voice: Boolean) {
        audioRecordingActive = false
        recordingCompleteSubject?.onNext(voice)
    }

    /**
     * Starts only the visual recording mode; allowRecordClick sets audioRecordingActive
     * separately.
     */
    fun startRecording() {
        startRecordingAnimations()
    }

    /**
     * ACTION_UP while recording ends with false. ACTION_CANCEL, a drag to cancelAtX and
     * cancelActiveRecording end with true.
     */
    private fun discardRecording() {
        stopRecording(false)
    }

    private fun completeRecording() {
        stopRecording(true)
    }

    /**
     * timeAnimator calls this with elapsed milliseconds. In the first 1000 ms of recording it
     * applies table frames: the layout slides in over 170 ms, and the background and icon scales
     * follow the tables up to 730 ms. After that the scales hold at recordBackgroundScale and 1
     * until 1000 ms, and from then on these properties stay as last set.
     */
    private fun setAnimationTime(time: Int) {
        animationTime = time
        if (recording && time <= 1000) {
            val ms = time.toLong()
            val x = when {
                // The ms bounds keep time inside each table: 171 entries cover 0..170 and 731
                // cover 0..730.
                ms <= 170L -> AnimationTables.getFadeOutTable()[time]
                else -> 0f
            }
            val scale = when {
                ms <= 730L -> AnimationTables.getTranslationTable()[time]
                else -> recordBackgroundScale
            }
            val alpha = when {
                ms <= 730L -> AnimationTables.getAlphaTable()[time]
                else -> 1f
            }
            recordingLayout.translationX = x
            recordIconActiveBackground.scaleX = scale
            recordIconActiveBackground.scaleY = scale
            recordIconActive.scaleX = alpha
            recordIconActive.scaleY = alpha
        }
        // The cancel label updates on every tick, recording or not. It follows the finger at twice
        // the leftward distance and never moves right of its rest position.
        val distX = lastTouchEventX - startTouchX
        cancelLabel.translationX = if (distX > 0) 0f else distX * 2
        // Opacity falls linearly from 1 at startTouchX to 0 at cancelAtX. With cancelAtX at 600
        // and startTouchX at 800, a finger at 700 gives (700-600)/(800-600) = 0.5 and a label
        // offset of -200.
        val alpha = when {
            lastTouchEventX < cancelAtX -> 0f
            lastTouchEventX > startTouchX -> 1f
            else -> {
                (lastTouchEventX - cancelAtX) / (startTouchX - cancelAtX)
            }
        }
        cancelLabel.alpha = alpha
    }

    /**
     * The layout starts off-screen at screenWidth and setAnimationTime slides it in. The touch
     * that started recording becomes the origin of the cancel drag.
     */
    private fun startRecordingAnimations() {
        recordingLayout.show()
        recordingLayout.translationX = screenWidth.toFloat()
        recording = true
        startTouchX = lastTouchEventX
        startTouchY = lastTouchEventY
        // Drives setAnimationTime() through the "animationTime" property for up to a day
        timeAnimator = ObjectAnimator.ofInt(this, object : Property<MessageEditText, Int>(Int::class.java, "animationTime") {
            override fun get(obj: MessageEditText): Int = obj.animationTime
            override fun set(obj: MessageEditText, value: Int) {
                obj.setAnimationTime(value)
            }
        }, 0, 24 * 60 * 60 * 1000)
        // A linear interpolator over 86,400,000 ms makes the animated value equal the elapsed
        // milliseconds.
        timeAnimator!!.interpolator = LinearInterpolator()
        timeAnimator!!.setDuration((24 * 60 * 60 * 1000).toLong()).start()
        // The recording dot fades from 1 to 0 and back every 750 ms without end. Keeping it in
        // recordIconAnimator lets stopRecording cancel it.
        val recordingPointAnimator = ObjectAnimator.ofFloat(recordingPoint, "alpha", 1f, 0f)
        recordingPointAnimator.setDuration(750)
        recordingPointAnimator.repeatCount = ObjectAnimator.INFINITE
        recordingPointAnimator.repeatMode = ObjectAnimator.REVERSE
        recordingPointAnimator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        recordingPointAnimator.start()
        recordIconAnimator = recordingPointAnimator
    }

    private fun notifyRecordingHint() {
        recordingHintSubject?.onNext(Unit)
    }

    /**
     * Pushes the whole EditingData into the views: reply label, add-button limit, recycler
     * visibility and text, then mode and buttons. It is used at init, on restore and by
     * clearInput.
     */
    private fun refreshViews() {
        updateReplyToName()
        setAddAttachmentEnabled(data.attachmentList.size < data.maxPhotoCount)
        setAttachmentsVisible(data.attachmentList.isNotEmpty())
        setText(data.text)
        refreshState()
    }

    /**
     * Returns the live object, so the caller's changes alter what the view saves and checks.
     */
    fun getData(): EditingData = data

    /**
     * Only the add button is updated; attachments already over the new limit are kept.
     */
    fun setMaxPhotoCount(count: Int) {
        data.maxPhotoCount = count
        setAddAttachmentEnabled(data.attachmentList.size < data.maxPhotoCount)
    }

    private fun updateReplyToName() {
        // Reply text without a replyCommentId shows nothing. When the text is empty, the label and
        // its enlarged touch area are removed.
        replyToName.text = if (data.replyCommentId == null) null else data.replyText
        if (replyToName.text.isEmpty()) {
            replyToName.gone()
            setCloseReplyTouchArea(false)
        } else {
            replyToName.show()
            setCloseReplyTouchArea(true)
        }
    }

    /**
     * Posted so the hit rect is read after the pending layout. The rect grows by closeTouchPadding
     * on top, left and right, with the bottom unchanged, and is installed as this view's touch
     * delegate; disabling clears it.
     */
    private fun setCloseReplyTouchArea(enable: Boolean) {
        post {
            val delegateArea = Rect()
            replyToName.getHitRect(delegateArea)
            delegateArea.top -= closeTouchPadding
            delegateArea.left -= closeTouchPadding
            delegateArea.bottom += 0
            delegateArea.right += closeTouchPadding
            touchDelegate = if (enable) TouchDelegate(delegateArea, replyToName) else null
        }
    }

    private fun setAddAttachmentEnabled(enabled: Boolean) {
        btnAddAttachment.isEnabled = enabled
        btnAddAttachmentIcon.isEnabled = enabled
    }

    private fun setAttachmentsVisible(visible: Boolean) {
        attachmentRecycler.visibility = if (visible) View.VISIBLE else View.GONE
    }

    //=============================== state management =========================================

    private fun refreshState() {
        // The mode must be updated before the buttons read it through isRecordingState.
        updateEditingState()
        updateButtonsVisibility()
    }

    private fun updateEditingState() {
        if (enableAudioRecording) {
            // Whitespace-only text with no attachments counts as empty and switches to record
            // mode.
            state = if (isInputEmpty()) {
                RECORD_AUDIO_INITIAL
            } else {
                WRITE_TEXT
            }
        }
    }

    /**
     * Swaps the send-slot icon only when the recording mode flips; otherwise it just refreshes the
     * send button's enabled look.
     */
    private fun updateButtonsVisibility() {
        val shouldBeActive = isRecordingState()

        // State has not changed
        if (shouldBeActive == sendButtonActive) {
            updateSendButtonActiveState()
            return
        }

        sendButtonActive = shouldBeActive
        if (sendButtonActive) {
            // Entering record mode: the record icon grows in over 300 ms while the send icon
            // shrinks out. onShowEnd is wired to the hide's end, so the send button refreshes once
            // the 200 ms hide finishes.
            showAndHideWithAnimation(recordAudio, btnSendIcon, EaseOutCubicInterpolator(), 300L, onShowEnd = {
                updateSendButtonActiveState()
            })
        } else {
            // On leaving the recording state, the send button is updated at once, as the send icon
            // starts to show.
            updateSendButtonActiveState()
            // Uses the default 500 ms elastic show and the 200 ms hide.
            showAndHideWithAnimation(btnSendIcon, recordAudio)
        }

        updateHitAreas()
    }

    private fun showEnabledSendIcon() {
        btnSendIcon.setImageDrawable(sendDrawable)
        btnSend.isEnabled = true
    }

    private fun showDisabledSendIcon() {
        btnSendIcon.setImageDrawable(sendDisabledDrawable)
        btnSend.isEnabled = false
    }

    private fun showInactiveSendIcon() {
        btnSendIcon.setImageDrawable(sendDisabledDrawable)
        btnSend.isEnabled = false
    }

    /**
     * RECORD_AUDIO_RECORDING counts as well, so the record icon stays while either recording state
     * is set.
     */
    private fun isRecordingState(): Boolean =
            enableAudioRecording && (state == RECORD_AUDIO_INITIAL || state == RECORD_AUDIO_RECORDING)


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewBounds = Rect(0, 0, w, h)
        // Two thirds of the width: 1080 px gives 720.
        cancelAtX = viewBounds.width() * 0.6666667f
        updateHitAreas()
    }

    private fun updateHitAreas() {
        // Returns early before the first layout, leaving the previous bounds in place.
        if (viewBounds.width() <= 0 || viewBounds.height() <= 0) {
            return
        }
        val buttonOffset = ResourceUtils.dpToPxInt(3)
        val offsetTop = ResourceUtils.dpToPxInt(2)
        // A hitAreaSize square in this view's coordinates, inset 3 dp from the right edge and 2 dp
        // from the bottom edge.
        sendButtonBounds = Rect(
                viewBounds.right - hitAreaSize - buttonOffset,
                viewBounds.bottom - hitAreaSize - offsetTop,
                viewBounds.right - buttonOffset,
                viewBounds.bottom - offsetTop
        )
    }

    /**
     * Runs for each event before the children see it, until a gesture is intercepted. Returning
     * true on ACTION_DOWN takes the gesture from the children, sends this ACTION_DOWN to
     * onTouchEvent as well, and routes the rest of the gesture there.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Reset per event so a value left from an earlier gesture cannot mark this one as
        // consumed.
        handledTouch = false
        lastTouchEventX = ev.x
        lastTouchEventY = ev.y
        val action = ev.action
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            // A down in the send square is ignored while the recording UI is already on screen.
            if (action == MotionEvent.ACTION_DOWN && isInsideSendButton(lastTouchEventX, lastTouchEventY) && !recording) {
                if (isRecordingState()) {
                    handleRecordAudioDown()
                } else {
                    checkSendClick()
                }
                handledTouch = true
            } else if (action == MotionEvent.ACTION_UP && recording) {
                discardRecording()
                handledTouch = true
            } else if (action == MotionEvent.ACTION_CANCEL && recording) {
                completeRecording()
                handledTouch = true
            }
        }
        return handledTouch || super.onInterceptTouchEvent(ev)
    }

    /**
     * Runs when no child consumed the event, or after interception. handledTouch still holds the
     * intercept result, which stops an intercepted ACTION_DOWN from being handled a second time
     * here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        lastTouchEventX = event.x
        lastTouchEventY = event.y
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_DOWN && !handledTouch && isInsideSendButton(lastTouchEventX, lastTouchEventY) && !recording) {
                if (isRecordingState()) {
                    handleRecordAudioDown()
                } else {
                    checkSendClick()
                }
            } else if (action == MotionEvent.ACTION_UP && recording) {
                discardRecording()
            } else if (action == MotionEvent.ACTION_CANCEL && recording) {
                completeRecording()
            }
        }
        // Checked for every event, moves included: once the finger reaches cancelAtX or goes
        // further left, completeRecording ends the recording.
        if (recording && cancelAtX >= lastTouchEventX) {
            completeRecording()
        }
        return handledTouch || super.onTouchEvent(event)
    }

    private fun isInsideSendButton(x: Float, y: Float): Boolean =
            isPointInside(sendButtonBounds, x, y)

    /**
     * Empty or inverted rects contain no point; the right and bottom edges are exclusive.
     */
    private fun isPointInside(rect: Rect, x: Float, y: Float): Boolean =
            rect.left < rect.right && rect.top < rect.bottom && x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom

    /**
     * Empty only when the trimmed text is blank and there are no attachments.
     */
    private fun isInputEmpty(): Boolean =
            editText.text.toString().trim().isEmpty() && data.attachmentList.isEmpty()

    /**
     * Abort from the host side. It acts only while audioRecordingActive is set and then reports
     * true through stopRecording.
     */
    fun cancelActiveRecording() {
        if (audioRecordingActive) {
            completeRecording()
        }
    }

    //=============================== animations ===============================================

    private fun showAndHideWithAnimation(
            viewToShow: View,
            viewToHide: View,
            showInterpolator: Interpolator = EaseOutElasticInterpolator(),
            showDuration: Long = 500L,
            hideInterpolator: Interpolator = EaseInOutCubicInterpolator(),
            hideDuration: Long = 200L,
            onShowStart: () -> Unit = {},
            onShowEnd: () -> Unit = {}
    ) {
        // onShowEnd is handed to the hide animation, so it fires when the hide finishes, not the
        // show.
        showWithAnimation(viewToShow, showInterpolator, showDuration, onShowStart)
        hideWithAnimation(viewToHide, hideInterpolator, hideDuration, onHideEnd = onShowEnd)
    }

    private fun showWithAnimation(
            viewToShow: View,
            showInterpolator: Interpolator,
            showDuration: Long,
            onShowStart: () -> Unit = {},
            onShowEnd: () -> Unit = {}
    ) {
        // Grows from half size about the view's centre. The alpha part lasts a fixed 200 ms
        // whatever showDuration is.
        val scale = ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.duration = showDuration
        scale.interpolator = showInterpolator
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 200L
        alpha.fillAfter = true
        // AnimationSet(false) lets each child keep its own interpolator.
        val animationSet = AnimationSet(false)
        // The listener runs onShowStart when the set starts and makes the view visible when it
        // ends.
        animationSet.setAnimationListener(ShowAnimationListener(onShowStart, viewToShow, onShowEnd, scale, alpha))
        animationSet.addAnimation(scale)
        animationSet.addAnimation(alpha)
        viewToShow.startAnimation(animationSet)
    }

    private fun hideWithAnimation(
            viewToHide: View,
            hideInterpolator: Interpolator,
            hideDuration: Long,
            onHideStart: () -> Unit = {},
            onHideEnd: () -> Unit = {}
    ) {
        // Mirror of the show animation: it shrinks to half size and fades out over 200 ms.
        val scale = ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.duration = hideDuration
        scale.interpolator = hideInterpolator
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 200L
        alpha.interpolator = EaseInOutCubicInterpolator()
        val animationSet = AnimationSet(false)
        // fillAfter on the set keeps the view faded and shrunk after the end. The listener then
        // makes it invisible and calls onHideEnd.
        animationSet.fillAfter = true
        animationSet.setAnimationListener(HideAnimationListener(onHideStart, viewToHide, onHideEnd, scale, alpha))
        animationSet.addAnimation(scale)
        animationSet.addAnimation(alpha)
        viewToHide.startAnimation(animationSet)
    }

    /**
     * Runs when an icon swap starts or ends, from refreshes that need no swap, and when loading ends.
     * alwaysEnabledSendButton overrides blocked mode, and
     * blocked mode overrides empty input.
     */
    private fun updateSendButtonActiveState() {
        when {
            alwaysEnabledSendButton -> showEnabledSendIcon()
            data.isUserBlocked -> showDisabledSendIcon()
            isInputEmpty() -> showInactiveSendIcon()
            else -> showEnabledSendIcon()
        }
    }
}
