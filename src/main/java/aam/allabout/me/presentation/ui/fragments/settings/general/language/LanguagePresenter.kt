/*
 * Drives the language screen. On attach it subscribes to the view's language picks, and each pick
 * moves the selection and toggles saving. On confirm it persists the code through the model, then
 * asks the view to restart in that language. Subscriptions go through addDisposable, so their
 * lifetime follows the base presenter's disposable handling.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general.language

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.core.locale.LocaleUtils2
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

class LanguagePresenter(
  private val mModel: LanguageContract.Model
) : KoinMvpPresenter<LanguageContract.View>(),
  LanguageContract.Presenter {

    /**
     * Subscribes after super.attachView so the base presenter has the view before any pick
     * arrives.
     */
    override fun attachView(view: LanguageContract.View) {
        super.attachView(view)

        addDisposable(
          view.languageSelections().subscribe(
            SelectionHandler(view),
            ErrorLogger
          )
        )
    }

    /**
     * Saving is enabled only when the pick differs from the applied language. For example, with
     * "en" applied, picking "en" disables save and picking "de" enables it.
     */
    class SelectionHandler(
      private val view: LanguageContract.View
    ) : Consumer<String> {
        override fun accept(it: String) = handleSelection(it)

        private fun handleSelection(language: String) {
            with(view) {
                onRetry()
                // Saving is only possible when another language is picked
                updateSelection(
                  language,
                  LocaleUtils2.getCurrentLanguageCode() != language
                )
            }
        }
    }

    /**
     * Stream errors are only logged; the subscription ends after the first error.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) = logError(it)

        private fun logError(error: Throwable) {
            Logger.e(
              error,
              "SelectLanguagePresenter.languageItemClickObservable"
            )
        }
    }

    /**
     * The code is saved even when no view is attached; the restart happens only if one is.
     */
    override fun onLanguageSelected(languageCode: String) {
        mModel.saveLanguage(languageCode)
        view?.run {
            recreateWithLanguage(languageCode)
        }
    }

    companion object
}
