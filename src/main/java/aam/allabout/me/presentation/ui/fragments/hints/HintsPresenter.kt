/*
 * Steps through a fixed list of hints and sends the view a new hint for each next click. Skip,
 * back and next on the last hint all end in the same exit routing, which depends on the params set
 * by the fragment.
 */
package aam.allabout.me.presentation.ui.fragments.hints

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.core.utils.settings.AppSettings
import com.orhanobut.logger.Logger

class HintsPresenter(
    private val app: AppSettings
) : KoinMvpPresenter<HintsContract.View>(),
    HintsContract.Presenter {

    companion object

    /**
     * Null until setOpenParams; stays null when the fragment has no arguments.
     */
    private var params: HintsOpenParams? = null
    /**
     * Only increases, so if this presenter attaches again, the view shows the same hint again.
     */
    private var currentIndex = 0

    /**
     * Hints in display order; each id must equal its 1-based position and total must equal the
     * list size for the counter and last-hint checks.
     */
    private var hintList = listOf(
        HintUi(
            1,
            4,
            hintTitleRes = 2131886885,
            hintDrawableRes = 2131231252,
            primaryColorRes = 2131099886
        ),
        HintUi(
            2,
            4,
            hintTitleRes = 2131886887,
            hintSubtitleRes = 2131886886,
            hintDrawableRes = 2131231253,
            primaryColorRes = 2131099691
        ),
        HintUi(
            3,
            4,
            hintTitleRes = 2131886889,
            hintSubtitleRes = 2131886888,
            hintDrawableRes = 2131231254,
            primaryColorRes = 2131099951
        ),
        HintUi(
            4,
            4,
            hintTitleRes = 2131886891,
            hintSubtitleRes = 2131886890,
            hintDrawableRes = 2131231255,
            primaryColorRes = 2131099692
        )
    )

    override fun setOpenParams(openParams: HintsOpenParams?) {
        this.params = openParams
    }

    override fun attachView(view: HintsContract.View) {
        super.attachView(view)

        // If a stream fails, onClickError logs it and the stream ends, so later clicks on that
        // button get no response.
        view.skipClicks()
            .subscribe(::onSkipClicked, ::onClickError)
            .let { addDisposable(it) }
        view.nextClicks()
            .subscribe(::onNextClicked, ::onClickError)
            .let { addDisposable(it) }

        // Shows the first hint on a fresh presenter.
        view.showHint(hintList[currentIndex])
    }

    // On the last hint "next" finishes the hints like "skip"
    private fun onNextClicked(unit: Unit) {
        // With four hints, clicks at indexes 0 through 2 move forward, and the click at index 3
        // exits.
        if (currentIndex == hintList.lastIndex) {
            onSkipClicked(unit)
        } else {
            currentIndex++
            view?.showHint(hintList[currentIndex])
        }
    }

    private fun onSkipClicked(unit: Unit) {
        // Only an explicit true goes home; null or false falls through to the params routing.
        if (params?.navigateToHomeAfterExit == true) {
            app.setEnabled(true)
            router.newRootScreen("tag_screen_home")
        } else {
            // Params present: open the screen they name. No params at all: leave the hints screen.
            params?.let { params ->
                mvpDelegate.navigateTo(params.nextScreenTag, params.nextScreenParams)
            } ?: run {
                mvpDelegate.exit()
            }
        }
    }

    private fun onClickError(throwable: Throwable) {
        Logger.e(throwable, "HintsPresenter.onClickError")
    }

    /**
     * Back skips the remaining hints instead of going to an earlier hint.
     */
    override fun onBackPressed() {
        Logger.d("HintsPresenter.onBackPressed")
        onSkipClicked(Unit)
    }
}
