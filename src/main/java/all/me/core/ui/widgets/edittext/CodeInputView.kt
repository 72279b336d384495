/*
 * Draws a fixed-length numeric code entry as one underlined slot per digit, keeping the digits in
 * a space-padded buffer with a cursor index rather than in the TextView's own text. Keyboard
 * digits, delete and enter arrive through the key listener, while paste and programmatic input go
 * through setCode; both paths end in publishCode, which emits the buffer, recomputes each slot's
 * DrawData and invalidates. onDraw only reads that list, so the buffer and the list must both span
 * inputLength, which setInputLength keeps in step.
 */
package all.me.core.ui.widgets.edittext

import all.me.core.ui.Resources2
import all.me.core.ui.extensions.hideKeyboard
import all.me.core.ui.extensions.showKeyboard
import all.me.core.utils.ResourceUtils

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.GestureDetectorCompat

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import kotlinx.android.parcel.Parcelize

class CodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    //region drawing
    data class DrawData(
        var lineStartX: Float = 0f,
        var lineStopX: Float = 0f,
        var lineBottom: Float = 0f,
        var lineColor: Int = 0,
        var shouldDrawText: Boolean = false,
        var textStartX: Float = 0f,
        var textBottom: Float = 0f,
        var textStartPos: Int = 0,
        var textEndPos: Int = 0
    )

    /**
     * Carries the buffer and cursor index across view recreation alongside the parent TextView
     * state; read back in onRestoreInstanceState.
     */
    @Parcelize
    private class SavedState(
        private val parentState: Parcelable?,
        val textBuffer: StringBuilder,
        val cursorPosition: Int
    ) : View.BaseSavedState(parentState)
    //endregion

    //region variables
    private var drawDataList: ArrayList<DrawData>? = null

    /**
     * Index of the active slot, which is underlined in the tint color and receives the next digit.
     */
    private var cursorPosition: Int = 0

    /**
     * Slot geometry in pixels: underlines are digitWidth long and digitSpacing apart, and
     * verticalPadding separates the digit baseline from the underline.
     */
    private val digitWidth = ResourceUtils.dpToPxFloat(31)
    private val digitSpacing = ResourceUtils.dpToPxFloat(13)
    private val textSize = ResourceUtils.dpToPxFloat(18)
    private val strokeWidth = ResourceUtils.dpToPxFloat(2)
    private val verticalPadding = ResourceUtils.dpToPxFloat(13)

    /**
     * Out-parameter for Paint.getTextWidths; holds the measured width of the glyph "0", used to
     * center every digit.
     */
    private val digitWidths = FloatArray(1)

    /**
     * One line of text plus padding above and below, e.g. 18 + 13 * 2 = 44 dp, converted to
     * pixels.
     */
    private val viewHeight = textSize + verticalPadding * 2

    private var inputLength: Int = 5

    private val linePaint = Paint(paint)
    //endregion

    //region text
    private var textBuffer: StringBuilder = StringBuilder()
    /**
     * Matches any single non-digit character; setCode deletes every match, so pasted separators
     * and letters are dropped.
     */
    private val nonDigitRegex = "[^\\d]".toRegex()
    //endregion

    //region ui
    private val codeCompleteSubject: Subject<String> = PublishSubject.create<String>()
    private val codeChangeSubject: Subject<String> = PublishSubject.create<String>()
    //endregion

    var tint = BackgroundTintHelper.Tint.BLUE
        set(value) {
            // Recomputes slot colors, since the active underline uses tint.tintColor and the
            // others tint.baseColor.
            field = value
            updateDrawData()
            invalidate()
        }

    init {
        with(linePaint) {
            strokeWidth = this@CodeInputView.strokeWidth
        }

        // background color transparent
        setBackgroundColor(Color.TRANSPARENT)
        // make component focusable
        isFocusableInTouchMode = true
        setTextIsSelectable(false)
        // set digit color
        paint.color = ResourceUtils.getColor(Resources2.ColorRes.regular)
        // The buffer must hold inputLength spaces before updateDrawData runs, because that reads
        // one buffer character per slot.
        resetBuffer()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        createDrawData()
        updateDrawData()

        val popupMenu = PopupMenu(context, this, Gravity.TOP)
        popupMenu.menuInflater.inflate(Resources2.Menu.code_input_view_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = clipboard?.primaryClip
            // Only the first clip item is read; with no clipboard or clip this is null, whose
            // toString() is "null", which setCode filters down to an empty code.
            val pasteData = clip?.getItemAt(0)?.text
            setCode(pasteData.toString())
            true
        }

        // Handles only ACTION_DOWN; returning false leaves the event unconsumed so default
        // handling can still see it.
        setOnKeyListener { _, keycode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                // numpad and normal digits
                if (keycode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 ||
                    keycode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9
                ) {
                    val digitChar = keyEvent.unicodeChar.toChar()
                    // Because && binds tighter than ||, input is refused when the last slot
                    // already holds a digit, or when the key produced no digit character.
                    if (cursorPosition == inputLength - 1 && textBuffer[cursorPosition] != ' ' || !Character.isDigit(
                            digitChar
                        )
                    ) {
                        // deny type
                        return@setOnKeyListener false
                    }
                    // accept command
                    textBuffer[cursorPosition] = digitChar
                    // update position
                    if (cursorPosition < inputLength - 1) {
                        // The cursor stops at the last slot; with 5 slots, typing into slot 4
                        // leaves the cursor at 4, and a further digit is refused above.
                        cursorPosition++
                        // mask next char, for case if you return to digit before
                        textBuffer[cursorPosition] = ' '
                    }

                    publishCode()
                    return@setOnKeyListener true
                }

                // Delete clears the current slot if filled, else the previous one while moving
                // back; e.g. "12345" at cursor 4 becomes "1234 ", then "123  " at cursor 3.
                if (keycode == KeyEvent.KEYCODE_DEL) {
                    // Nothing to delete when the first slot is already empty; this also keeps the
                    // cursorPosition - 1 index below from going negative.
                    if (cursorPosition == 0 && textBuffer[cursorPosition] == ' ') {
                        return@setOnKeyListener false
                    }
                    if (textBuffer[cursorPosition] == ' ') {
                        // remove previous and move back cursor
                        textBuffer[cursorPosition - 1] = ' '
                        cursorPosition--
                    } else {
                        // remove current
                        textBuffer[cursorPosition] = ' '
                    }
                    publishCode()
                    return@setOnKeyListener true
                }

                // Enter only hides the keyboard; the code has already been published by earlier
                // keys.
                if (keycode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard()
                    return@setOnKeyListener true
                }
            }
            false
        }

        // emulate keyboard support
        isClickable = true

        // A confirmed single tap opens the soft keyboard and a long press opens the paste menu.
        val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                super.onSingleTapConfirmed(e)
                showKeyboard()
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                popupMenu.show()
            }
        })

        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        })
    }


    //region overridden functions
    //region life cycle
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility != View.VISIBLE) {
            hideKeyboard()
        }
    }
    //endregion

    //region draw & measure
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width fits the slots exactly, e.g. 5 slots: 31 * 5 + 13 * 4 = 207 dp; the size measured
        // by super is replaced.
        setMeasuredDimension(
            (this.digitWidth * inputLength + digitSpacing * (inputLength - 1)).toInt(),
            viewHeight.toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Each slot gets its underline and, if filled, the single buffer character between
        // textStartPos and textEndPos.
        drawDataList?.forEach { drawData ->
            // draw under line
            linePaint.color = drawData.lineColor
            canvas.drawLine(
                drawData.lineStartX,
                drawData.lineBottom,
                drawData.lineStopX,
                drawData.lineBottom,
                linePaint
            )
            // draw digit
            if (drawData.shouldDrawText) {
                canvas.drawText(
                    textBuffer,
                    drawData.textStartPos,
                    drawData.textEndPos,
                    drawData.textStartX,
                    drawData.textBottom,
                    paint
                )
            }
        }
    }
    //endregion

    //region pre api

    override fun onCreateInputConnection(info: EditorInfo?): InputConnection {
        // Requests a number keyboard with a Done action from the IME.
        val connection = BaseInputConnection(this, false)
        info?.apply {
            actionLabel = null
            this.inputType = InputType.TYPE_CLASS_NUMBER
            this.imeOptions = EditorInfo.IME_ACTION_DONE
        }
        return connection
    }
    //endregion

    //region save state
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(
            superState,
            textBuffer,
            cursorPosition
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // After the buffer and cursor are replaced, the slot data is recomputed so underline
            // colors and digits match the restored state.
            textBuffer = state.textBuffer
            cursorPosition = state.cursorPosition

            updateDrawData()
            invalidate()
        } else {
            super.onRestoreInstanceState(state)
        }
    }
    //endregion
    //endregion

    //region getter and setter
    val codeCompleteObservable: Subject<String>
        get() = codeCompleteSubject

    val codeChangeObservable: Subject<String>
        get() = codeChangeSubject
    //endregion

    //region public
    fun setCode(code: String) {
        // Spaces count as non-digits, so a buffer from getCode can be fed back in; e.g. "12 3-4"
        // becomes "1234".
        val normalizedCode = nonDigitRegex.replace(code, "")
        this.resetBuffer()
        cursorPosition = 0
        for (c in normalizedCode.take(inputLength)) {
            // Digits are written from the first slot onward. Digits beyond inputLength are
            // dropped.
            textBuffer[cursorPosition] = c
            if (cursorPosition < inputLength - 1) {
                cursorPosition++
            }
        }

        publishCode()
    }

    fun clear() {
        setCode("")
    }

    /**
     * Returns all inputLength characters with a space in every empty slot, so a partial code like
     * "12   " keeps its length.
     */
    fun getCode() = textBuffer.toString()

    fun setInputLength(length: Int) {
        if (length != inputLength) {
            this.inputLength = length
            if (cursorPosition > inputLength - 1) {
                cursorPosition = (inputLength - 1).coerceAtLeast(0)
            }
            // The list is rebuilt first because setCode ends in updateDrawData, which reads
            // textBuffer[index] for each list entry.
            createDrawData()
            // Reapplies the existing digits at the new length; shrinking 5 to 4 slots turns
            // "12345" into "1234", and setCode resets the cursor.
            setCode(textBuffer.toString())
            requestLayout()
        }
    }
    //endregion

    //region private

    private fun createDrawData() {
        val dataList = ArrayList<DrawData>()
        for (i in 0 until inputLength) {
            dataList.add(DrawData())
        }
        drawDataList = dataList
    }

    private fun updateDrawData() {
        val drawDataList = drawDataList ?: return
        var left = paddingLeft.toFloat()
        val bottom = viewHeight - paddingBottom
        // Measures "0" with the current text paint; every digit is centered using this one width.
        paint.getTextWidths(StringBuilder("0"), 0, 1, digitWidths)
        val textBottom = bottom - verticalPadding
        drawDataList.forEachIndexed { index, drawData ->
            drawData.apply {
                lineStartX = left
                lineStopX = left + digitWidth
                lineBottom = bottom.toFloat()
                // set color
                lineColor = if (index == cursorPosition) {
                    ResourceUtils.getColor(tint.tintColor)
                } else {
                    ResourceUtils.getColor(tint.baseColor)
                }
                // A space marks an empty slot, which draws its underline but no digit.
                shouldDrawText = (textBuffer[index] != ' ')
                // center text
                textStartX = (this@CodeInputView.digitWidth - digitWidths[0]) / 2 + left
                this.textBottom = textBottom
                textStartPos = index
                textEndPos = index + 1
                // update left
                left += this@CodeInputView.digitWidth + digitSpacing
            }
        }
    }

    private fun publishCode() {
        // every change is published, completion only once all digits are entered
        codeChangeSubject.onNext(textBuffer.toString())

        if (!textBuffer.contains(' ')) {
            // all digits entered
            codeCompleteSubject.onNext(textBuffer.toString())
        }
        updateDrawData()
        invalidate()
    }

    /**
     * reset buffer to initial state [inputLength] x [' ']
     * */
    private fun resetBuffer() {
        textBuffer.clear()
        textBuffer.setLength(inputLength)

        for (i in 0 until inputLength) {
            textBuffer[i] = ' '
        }
    }

    private fun setCursorPosition(event: MotionEvent) {
        // reset previous
        if (null != this.drawDataList) {
            this.drawDataList!![cursorPosition].apply {
                lineColor = ResourceUtils.getColor(tint.baseColor)
            }
        }

        val charWidth = width / inputLength
        cursorPosition = (event.x / charWidth).toInt()

        if (null != this.drawDataList) {
            this.drawDataList!![cursorPosition].apply {
                lineColor = ResourceUtils.getColor(tint.tintColor)
            }
        }
        invalidate()
    }
    //endregion

    companion object
}
