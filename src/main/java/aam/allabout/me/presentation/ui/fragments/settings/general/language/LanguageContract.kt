/*
 * Links the language screen's parts. The view emits picked codes, shows a pending selection and
 * can restart itself in a language. The presenter receives the confirmed code, and the model
 * persists it.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general.language

import all.me.core.ui.base.fragment.BaseFragmentView
import io.reactivex.Observable

interface LanguageContract {
    interface View : BaseFragmentView {
        fun languageSelections(): Observable<String>
        /**
         * Applies the code to the running app and rebuilds the screen in that language.
         */
        fun recreateWithLanguage(languageCode: String)
        /**
         * saveEnabled decides whether saving is allowed for the given code.
         */
        fun updateSelection(languageCode: String, saveEnabled: Boolean)
    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View> {
        /**
         * Called when the user confirms a code, not on each list tap.
         */
        fun onLanguageSelected(languageCode: String)
    }

    interface Model {
        fun saveLanguage(languageCode: String)
    }
}
