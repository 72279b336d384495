/*
 * Lists language codes in a RecyclerView, one row per code. Each row shows native and localized
 * names, a flag, and a check mark on the current code. The row matching the detected system
 * language gets a system marker, and the last row has no divider. A click on any row emits that
 * row's code through one shared PublishSubject, which the fragment reads as its selection stream.
 * setCurrentLanguage only stores the code, so callers must refresh the list afterwards for the
 * check mark to move.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general.language

import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.extensions.ViewClicks
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.language_item.*

class LanguageAdapter(
  context: Context,
  private val languageCodeList: List<String>,
  private var currentLanguage: String
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    // Becomes an empty string when detection yields null. bindLanguage then tags a row as system
    // only if its code equals that string.
    private val systemLanguage =
        LocaleUtils2.detectSystemLanguage() ?: ""
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    // Shared by all rows, so one subscriber receives clicks from every row.
    private val selectionSubject = PublishSubject.create<String>()

    fun selectionObservable(): Observable<String> = selectionSubject

    override fun onCreateViewHolder(
      viewGroup: ViewGroup,
      i: Int
    ): LanguageViewHolder = LanguageViewHolder(
      inflater.inflate(
        R.layout.language_item,
        viewGroup,
        false
      )
    )

    override fun onBindViewHolder(
      viewHolder: LanguageViewHolder,
      i: Int
    ) {
        val language = languageCodeList[i]
        // bindLanguage returns the row view, whose clicks LanguageClickMapper turns into this
        // row's code before they are pushed into selectionSubject.
        ViewClicks.clicks(
          viewHolder.bindLanguage(
            language,
            currentLanguage,
            systemLanguage,
            isLastItem(i)
          )
        )
          .map(LanguageClickMapper(language))
          .subscribe(selectionSubject)
    }

    // True only at index itemCount - 1; with three codes, index 2 is the last.
    private fun isLastItem(i: Int): Boolean {
        return i == itemCount - 1
    }

    override fun getItemCount(): Int = languageCodeList.size

    // Only stores the code and does not notify the adapter; the fragment's updateSelection calls
    // notifyDataSetChanged right after.
    fun setCurrentLanguage(languageCode: String) {
        currentLanguage = languageCode
    }

    fun getCurrentLanguage(): String = currentLanguage

    // Ignores the click payload and always returns the code captured for its row.
    class LanguageClickMapper(private val language: String) : Function<Any, String> {
        override fun apply(it: Any): String = language
    }

    class LanguageViewHolder(
      override val containerView: View
    ) : RecyclerView.ViewHolder(
      containerView
    ),
      LayoutContainer {
        fun bindLanguage(
          languageCode: String,
          currentLanguage: String,
          systemLanguage: String,
          isLastItem: Boolean
        ): View {
            // Exact string match, so only one row shows the check mark when codes are distinct.
            val isCurrent = languageCode == currentLanguage
            languageLocalName.text =
                LocaleUtils2.getNativeLanguageName(languageCode)

            // The system marker text exists only for the row matching the detected system
            // language; other rows get an empty string.
            val systemLanguageText = if (languageCode == systemLanguage)
                LocaleUtils2.getLocalizedString(R.string.language_system)
            else
                ""
            val languageTitle = LocaleUtils2.getLanguageName(languageCode)
            val hasLanguage = !ValidationUtils.isEmpty(languageTitle)
            val hasSystem = !ValidationUtils.isEmpty(systemLanguageText)

            // Shows the language name, the system marker, or both
            languageName.text =
                when {
                    // With a name X and marker text Y, the label becomes "X (Y)".
                    hasLanguage && hasSystem ->
                        "" + LocaleUtils2.getLanguageName(languageCode) + " (" + LocaleUtils2.getLocalizedString(
                          R.string.language_system
                        ) + ")"
                    // Without a localized name, the system marker alone labels the row.
                    !hasLanguage && hasSystem ->
                        systemLanguageText
                    !hasLanguage && !hasSystem ->
                        ""
                    else ->
                        languageTitle
                }

            // GONE rather than INVISIBLE, so rows other than the current one reserve no space for
            // the mark.
            checked.setVisibility(
                if (isCurrent)
                    View.VISIBLE
                else
                    View.GONE
            )
            languageFlag
              .setImageResource(LocaleUtils2.getLanguageFlagRes(languageCode))
            // The last item has no divider below it
            bottomLine.setVisibility(
                if (isLastItem)
                    View.GONE
                else
                    View.VISIBLE
            )
            // Returns the whole row so the adapter's click stream covers it, not just one child
            // view.
            return itemView
        }
    }
}
