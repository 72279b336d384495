/*
 * Builds a search bar in code: a rounded background holding a single-line search field and a clear
 * icon, with an optional cancel text button to its right. The constructor reads styled attributes,
 * places every child through one ConstraintSet, and hides the clear icon until text appears.
 * Callers subscribe to getTextChangesObservable for debounced typed queries and to
 * getImeActionsObservable for non-empty queries submitted with the keyboard's search key. The
 * emitterEnabled flag and the debounceOnEmptyText attribute shape what the text stream delivers,
 * while setQuery and the clear icon keep the icon's visibility in step with the text.
 */
package all.me.core.ui.widgets

import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.R
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setCursorDrawableResource
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeEditText
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.asResColor
import all.me.core.utils.dp

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

class SearchViewOld @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    lateinit var editText: EditText
    lateinit var clearIcon: View
    var cancelButton: SafeTextView? = null

    /**
     * When false, text changes are dropped inside the flatMap before reaching subscribers; it is
     * read on each emission, so toggling it takes effect without resubscribing.
     */
    var emitterEnabled: Boolean = true

    /**
     * Read at click time by the cancel button, so it can be set after construction; null means
     * clicks do nothing.
     */
    var cancelClickListener: (() -> Unit)? = null

    /**
     * When true, every text change, including empty text, waits for 500 ms of quiet; when false,
     * QueryDebouncer lets empty text through at once.
     */
    private var debounceOnEmptyText = true


    init {

        setBackgroundColor(R.color.primary.asResColor)

        val constraintSet = ConstraintSet()

        // Ids are generated up front so the ConstraintSet rules below can refer to views that are
        // only created and given these ids afterwards.
        val cancelId = View.generateViewId()
        val backgroundId = View.generateViewId()
        val clearId = View.generateViewId()
        val editId = View.generateViewId()


        // Defaults apply when attributes are absent: cancel shown, empty text debounced, and a
        // background height of 52 passed through dp.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.SearchViewOld, 0, 0)
        val showCancel = attributes.getBoolean(R.styleable.SearchViewOld_showCancel, true)
        debounceOnEmptyText = attributes.getBoolean(R.styleable.SearchViewOld_debounceOnEmptyText, true)
        val constraintsHeightInDp = attributes.getInt(R.styleable.SearchViewOld_customHeight,52)
        attributes.recycle()

        // Sides: 3 top, 4 bottom, 6 start, 7 end; id 0 is the parent
        if (showCancel) {
            // The cancel button sits at the parent's end, spans the full height (0 is
            // match-constraint between top and bottom) and wraps its text width (-2).
            constraintSet.connect(cancelId, 7, 0, 7, 16.dp)
            constraintSet.connect(cancelId, 3, 0, 3, 0)
            constraintSet.connect(cancelId, 4, 0, 4, 0)
            constraintSet.constrainWidth(cancelId, -2)
            constraintSet.constrainHeight(cancelId, 0)
        }

        constraintSet.connect(backgroundId, 6, 0, 6, 16.dp)
        // The background runs from the parent start to either the cancel button's start or the
        // parent end, so its match-constraint width narrows when the button is shown.
        if (showCancel)
            constraintSet.connect(backgroundId, 7, cancelId, 6, 16.dp)
        else
            constraintSet.connect(backgroundId, 7, 0, 7, 16.dp)

        constraintSet.centerVertically(backgroundId, 0)
        constraintSet.constrainWidth(backgroundId, 0)
        constraintSet.constrainHeight(backgroundId, constraintsHeightInDp.dp)


        // The clear icon is pinned inside the background's end edge, and the edit field fills the
        // space between the background start and the icon, so text never runs under the icon.
        constraintSet.connect(clearId, 7, backgroundId, 7, 20.dp)
        constraintSet.centerVertically(clearId, 0)
        constraintSet.constrainWidth(clearId, 20.dp)
        constraintSet.constrainHeight(clearId, 20.dp)

        constraintSet.connect(editId, 7, clearId, 6, 10.dp)
        constraintSet.connect(editId, 6, backgroundId, 6, 20.dp)
        constraintSet.centerVertically(editId, 0)
        constraintSet.constrainWidth(editId, 0)
        constraintSet.constrainHeight(editId, -2)

        val background = View(context).apply { id = backgroundId }
        val bgShape = GradientDrawable()
        bgShape.setColor(R.color.regular_6.asResColor)
        bgShape.cornerRadius = 24.dp.toFloat()
        background.background = bgShape
        addView(background)

        this.editText = SafeEditText(context).apply {
            id = editId
            isSingleLine = true
            setPadding(0, 0, 0, 0)
            hint = LocaleUtils2.getStringByName("search_bar_hint")
            setTextColor(R.color.regular_80.asResColor)
            setHintTextColor(R.color.regular_50.asResColor)
            setBackgroundColor(Color.TRANSPARENT)
            // The search action is what IsSearchActionPredicate matches in
            // getImeActionsObservable.
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setCursorDrawableResource(0)
        }
        addView(this.editText)

        if (showCancel) {
            this.cancelButton = SafeTextView(context).apply {
                id = cancelId
                setTextColor(R.color.regular_80.asResColor)
                text = LocaleUtils2.getStringByName("user_menu_cancel")
                gravity = Gravity.CENTER
                setOnClickListener { cancelClickListener?.invoke() }
            }
            addView(this.cancelButton)
        }

        this.clearIcon = SafeImageView(context).apply {
            id = clearId
            setImageResource(R.drawable.ico_dots_copy_9)
            setColorFilter(R.color.regular_15.asResColor)
            setOnClickListener {
                // Clearing the text emits an empty change, which hides the icon through doOnNext
                // while the text stream is subscribed.
                editText.text?.clear()
            }
        }
        addView(this.clearIcon)

        // Applied only after every child is added, since applyTo works on the children present at
        // that moment.
        constraintSet.applyTo(this)

        // Hidden at start because the field begins empty.
        clearIcon.hide()
    }


    fun getTextChangesObservable(): Observable<String> {
        // The first emitted value is skipped. Icon visibility is set before debouncing, so it
        // follows every keystroke while subscribers get only the settled query.
        val backpressureObs = ViewClicks.textChanges(editText)
                .skip(1)
                .flatMap(Function<String, Observable<String>> {
                    return@Function if (emitterEnabled) Observable.just(it) else Observable.empty()
                })
                .doOnNext(Consumer<String> {
                    if (it.isEmpty())
                        clearIcon.hide()
                    else
                        clearIcon.show()
                })

        // Example: typing "a" then "ab" within 500 ms emits only "ab" once typing pauses;
        // distinctUntilChanged drops a repeat of the last emitted query.
        return if (debounceOnEmptyText)
            backpressureObs.debounce(500, TimeUnit.MILLISECONDS).distinctUntilChanged()
        else
            backpressureObs.switchMap(QueryDebouncer).distinctUntilChanged()
    }

    /**
     * Each editor action is reduced to its id, only search actions pass, and the text is read at
     * that moment; an empty field emits nothing.
     */
    fun getImeActionsObservable(): Observable<String> {
        return RxTextView.editorActionEvents(editText)
                .map(ActionIdMapper)
                .filter(IsSearchActionPredicate)
                .map(Function<Int, String> { editText.text.toString() })
                .filter(IsNotEmptyPredicate)
    }

    fun getQuery(): String = editText.text.toString()

    /**
     * Updates the icon directly, because the text stream's doOnNext runs only while subscribed and
     * is skipped when emitterEnabled is false.
     */
    fun setQuery(searchText: String) {
        editText.setText(searchText)
        if (searchText.isEmpty())
            clearIcon.hide()
        else
            clearIcon.show()
    }

    /**
     * Resolves the resource through LocaleUtils and delegates; nothing changes when the cancel
     * button was not created.
     */
    fun setCancelButtonText(@StringRes textRes: Int) =
            setCancelButtonText(LocaleUtils.getString(textRes))

    fun setCancelButtonText(text: String) {
        cancelButton?.text = text
    }

    /**
     * Reports the inner edit field's focus rather than the layout's own.
     */
    override fun hasFocus(): Boolean = editText.hasFocus()

    private object IsNotEmptyPredicate : Predicate<String> {
        override fun test(searchText: String): Boolean {
            return searchText.isNotEmpty()
        }
    }

    private object ActionIdMapper : Function<TextViewEditorActionEvent, Int> {
        override fun apply(event: TextViewEditorActionEvent): Int {
            return event.actionId()
        }
    }

    private object IsSearchActionPredicate : Predicate<Int> {
        override fun test(actionId: Int): Boolean {
            return actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    // Empty text passes through at once, any other text is delayed by 500 ms
    private object QueryDebouncer : Function<String, Observable<String>> {
        override fun apply(text: String): Observable<String> {
            if (text.isEmpty()) {
                return Observable.just(text)
            }
            // The timer emits once after 500 ms and is mapped back to the text; under switchMap a
            // newer text cancels a pending timer, so typing "ab" then clearing emits ""
            // immediately and never "ab".
            return Observable.timer(500, TimeUnit.MILLISECONDS)
                    .map(Function<Long, String> {
                        text
                    })
        }
    }

    companion object {

    }
}
