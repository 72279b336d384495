/*
 * Search bar built entirely in code: a 36 dp pill inset 16 dp from each side, a search or back
 * icon at its start, a clear icon at its end and a single-line field between them, all placed by
 * one ConstraintSet. Text leaves through two RxJava streams, one for debounced edits and one for
 * the keyboard's search action. The clear icon's visibility follows the text through the query
 * setter and through textChangesObservable, and updateSearchIcon swaps the leading icon between
 * search and back.
 */
package all.me.core.ui.widgets

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.R
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.extensions.setCursorDrawableResource
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeEditText
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class SearchView : ConstraintLayout {

    companion object {
    }

    lateinit var editText: EditText
    lateinit var searchIconView: SafeImageView
    lateinit var clearIconView: View
    /**
     * Read from the debounceOnEmptyText attribute; it chooses plain debounce over the switchMap
     * path in textChangesObservable.
     */
    private var debounceOnEmptyText = true

    var cancelClickListener: (() -> Unit)? = null
    /**
     * While false, each edit is dropped before debouncing; the flag is checked per edit, so text
     * set while it is false never reaches subscribers.
     */
    var emitterEnabled = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        setBackgroundColor(ResourceUtils.getColor(R.color.primary))

        val set = ConstraintSet()
        // Ids are generated at runtime because the ConstraintSet refers to views by id and these
        // children are created in code.
        val bgId = View.generateViewId()
        val searchIconId = View.generateViewId()
        val clearIconId = View.generateViewId()
        val editId = View.generateViewId()

        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.SearchView,
                0, 0
        ).apply {
            debounceOnEmptyText = this.getBoolean(R.styleable.SearchView_debounceOnEmptyText, true)
            recycle()
        }


        set.connect(bgId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ResourceUtils.dpToPxInt(16))
        set.connect(bgId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ResourceUtils.dpToPxInt(16))
        set.centerVertically(bgId, ConstraintSet.PARENT_ID)
        set.constrainWidth(bgId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(bgId, ResourceUtils.dpToPxInt(36))

        set.connect(searchIconId, ConstraintSet.START, bgId, ConstraintSet.START)
        set.centerVertically(searchIconId, ConstraintSet.PARENT_ID)
        set.constrainWidth(searchIconId, ResourceUtils.dpToPxInt(36))
        set.constrainHeight(searchIconId, ResourceUtils.dpToPxInt(36))

        set.connect(clearIconId, ConstraintSet.END, bgId, ConstraintSet.END)
        set.centerVertically(clearIconId, ConstraintSet.PARENT_ID)
        set.constrainWidth(clearIconId, ResourceUtils.dpToPxInt(36))
        set.constrainHeight(clearIconId, ResourceUtils.dpToPxInt(36))

        set.connect(editId, ConstraintSet.START, searchIconId, ConstraintSet.END)
        set.connect(editId, ConstraintSet.END, clearIconId, ConstraintSet.START)
        set.centerVertically(editId, ConstraintSet.PARENT_ID)
        set.constrainWidth(editId, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(editId, ConstraintSet.WRAP_CONTENT)


        val background = View(context).apply {
            id = bgId
            this.background = GradientDrawable().apply {
                setColor(ResourceUtils.getColor(R.color.regular_6))
                cornerRadius = ResourceUtils.dpToPxFloat(24)
            }
        }
        addView(background)

        editText = SafeEditText(context).apply {
            id = editId
            isSingleLine = true
            setPadding(0, 0, 0, 0)
            hint = LocaleUtils2.getStringByName("search_bar_hint")
            setTextColor(ResourceUtils.getColor(R.color.regular))
            setHintTextColor(ResourceUtils.getColor(R.color.regular_50))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            setBackgroundColor(Color.TRANSPARENT)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setCursorDrawableResource(0)
        }
        addView(editText)

        searchIconView = SafeImageView(context).apply {
            id = searchIconId
            setImageResource(R.drawable.ic_search_search)
        }
        addView(searchIconView)

        clearIconView = SafeImageView(context).apply {
            id = clearIconId
            setImageResource(R.drawable.ic_search_clear)
            // Clearing fires a text change, which hides the icon through textChangesObservable's
            // doOnNext while that stream is subscribed.
            setOnClickListener { editText.text?.clear() }
        }
        addView(clearIconView)

        // Applied after every child is added, since the set constrains the children present under
        // those ids.
        set.applyTo(this)

        clearIconView.hide()
    }

    /**
     * cancelClickListener is read at call time, so it has to be set before updateSearchIcon(true);
     * with back false, clicking does nothing.
     */
    fun updateSearchIcon(back: Boolean) {
        var resId = if (back) R.drawable.ic_search_back else R.drawable.ic_search_search
        val cListener = if (back) cancelClickListener else null
        searchIconView.setImageResource(resId)
        searchIconView.setOnClickListener(ClearCancelClickListener(cListener))
    }

    var query: String
        get() = editText.text.toString()
        set(text) {
            // The clear icon is toggled here as well, since with emitterEnabled false the stream's
            // doOnNext never sees this text.
            editText.setText(text)
            if (text.isEmpty()) clearIconView.hide() else clearIconView.show()
        }

    /**
     * Each read builds a new chain, which emits the current text when the search action fires and
     * skips it when empty.
     */
    val imeActionsObservable: Observable<String>
        get() = RxTextView.editorActionEvents(editText)
                .map(EditorActionIdMapper)
                .filter(ImeSearchActionPredicate)
                .map { editText.text.toString() }
                .filter(NonEmptyTextPredicate)

    val textChangesObservable: Observable<String>
        get() {
            // skip(1) drops the first value ViewClicks.textChanges delivers. distinctUntilChanged
            // at the end stops a debounced value equal to the previous one, for example 'a' sent
            // again after typing 'ab' and deleting back to 'a'.
            return ViewClicks.textChanges(editText)
                    .skip(1)
                    .flatMap { text ->
                        if (emitterEnabled) {
                            Observable.just(text)
                        } else {
                            Observable.empty<String>()
                        }
                    }
                    .doOnNext { t -> if (t.isEmpty()) clearIconView.hide() else clearIconView.show() }
                    .let { obs ->
                        if (debounceOnEmptyText) {
                            // Plain debounce: a value is sent only after 500 ms without further
                            // edits, empty text included.
                            obs.debounce(500, TimeUnit.MILLISECONDS)
                        } else {
                            // Empty text passes at once, while non-empty text waits 500 ms and is
                            // dropped if another edit arrives, so clearing the field is reported
                            // without delay.
                            obs.switchMap(DebounceTextMapper)
                        }
                    }
                    .distinctUntilChanged()
        }

    fun hasText() = editText.text.isNotEmpty()

    /**
     * Reports the field's focus, not whether focus is anywhere within this layout.
     */
    override fun hasFocus() = editText.hasFocus()

    // Classes

    private class ClearCancelClickListener(private val listener: (() -> Unit)?) : OnClickListener {
        override fun onClick(view: View?) {
            listener?.invoke()
        }
    }

    /**
     * Keeps the search action from emitting an empty query.
     */
    private object NonEmptyTextPredicate : Predicate<String> {
        override fun test(searchText: String) = searchText.isNotEmpty()
    }

    private object DebounceTextMapper : Function<String, Observable<String>> {
        /**
         * Observable.timer runs on RxJava's computation scheduler, as debounce does by default, so
         * delayed values arrive off the main thread.
         */
        override fun apply(text: String) = if (text.isEmpty()) {
            Observable.just(text)
        } else {
            Observable.timer(500, TimeUnit.MILLISECONDS).map(object : Function<Long, String> {
                override fun apply(t: Long): String {
                    return text
                }
            })
        }
    }

    private object ImeSearchActionPredicate : Predicate<Int> {
        override fun test(actionId: Int) = actionId == EditorInfo.IME_ACTION_SEARCH
    }

    private object EditorActionIdMapper : Function<TextViewEditorActionEvent, Int> {
        override fun apply(event: TextViewEditorActionEvent) = event.actionId()
    }


}
