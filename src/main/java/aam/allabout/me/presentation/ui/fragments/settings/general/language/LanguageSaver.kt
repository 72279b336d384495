/*
 * Persists the chosen language code through PrefUtils as the language model.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general.language

import all.me.app.utils.PrefUtils

class LanguageSaver : LanguageContract.Model {
    override fun saveLanguage(languageCode: String) {
        PrefUtils.setLanguageCode(languageCode)
    }
}
