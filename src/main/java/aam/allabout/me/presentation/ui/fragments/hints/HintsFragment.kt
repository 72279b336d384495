/*
 * Shows one hint at a time and turns the skip and next buttons into click streams; the presenter
 * decides which hint comes next and where to navigate. Open params come from the fragment
 * arguments. Button sizes are set once when the view is created, and each hint then resets the
 * colors, texts and image.
 */
package aam.allabout.me.presentation.ui.fragments.hints

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.util.getHtmlSpanned
import all.me.core.locale.localized
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper
import all.me.core.ui.widgets.buttons.ButtonSize
import all.me.core.utils.ResourceUtils
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_hints.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.support.v4.withArguments

class HintsFragment: BaseMvpFragment<HintsContract.View, HintsContract.Presenter>(),
    HintsContract.View {

    companion object {
        private const val ARG_OPEN_PARAMS = "arg_open_params"

        /**
         * Stores the params as a Serializable argument; with the default null, the presenter
         * receives no params.
         */
        fun newInstance(params: HintsOpenParams? = null): HintsFragment {
            return HintsFragment().withArguments(
                ARG_OPEN_PARAMS to params
            )
        }
    }

    override fun skipClicks(): Observable<Unit> {
        return skipButton
            .debounceClicks()
            .map { Unit }
    }

    override fun nextClicks(): Observable<Unit> {
        return nextButton
            .clicks()
            .map { Unit }
    }

    override val presenterClass = HintsContract.Presenter::class

    override fun onInit() {
        super.onInit()
        // The safe cast turns a missing or mistyped argument into null, which the presenter
        // handles by exiting.
        val openParams = arguments?.get(ARG_OPEN_PARAMS) as? HintsOpenParams
        presenter.setOpenParams(openParams)
    }

    /**
     * One size shared by both buttons.
     */
    private val buttonSize = ButtonSize(
        R.dimen.textSizeCommon,
        R.dimen.paddingHintsButton,
        R.dimen.btnMediumHeight,
        R.dimen.radiusBig
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        nextButton.setBackgroundType(BackgroundTypeHelper.ButtonType(
            primaryColor = R.color.primary,
            disabledPrimaryColor = R.color.primary_alpha_50,
            secondaryColor = R.color.red_hint,
            disabledSecondaryColor = R.color.red_hint
        ))
        nextButton.setSize(buttonSize)
        skipButton.setSize(buttonSize)
    }

    /**
     * Every field is overwritten except the subtitle, which keeps its current text when the hint
     * has none.
     */
    override fun showHint(hint: HintUi) {
        view?.backgroundColor = ResourceUtils.getColor(hint.primaryColorRes)
        // For example, the second of four hints shows "2/4".
        counterView.text = "${hint.id}/${hint.total}"
        hintTitleView.text = getHtmlSpanned(hint.hintTitleRes)
        if (hint.hintSubtitleRes != 0) {
            hintSubtitleView.text = getHtmlSpanned(hint.hintSubtitleRes)
        }
        hintImageView.imageResource = hint.hintDrawableRes

        // Hidden only on the last hint, such as 4/4, where next already finishes the hints.
        val isSkipButtonVisible = hint.id != hint.total
        skipButton.setVisible(isSkipButtonVisible)
        // The skip button's secondary color follows the hint's own color, so it is reapplied for
        // every hint.
        skipButton.setBackgroundType(BackgroundTypeHelper.ButtonType(
            primaryColor = R.color.primary_alpha_25,
            disabledPrimaryColor = R.color.primary_alpha_50,
            secondaryColor = hint.primaryColorRes,
            disabledSecondaryColor = hint.primaryColorRes
        ))

        val isLastHint = hint.id == hint.total
        // The last hint relabels next as the ending action.
        val nextButtonTitle = if (isLastHint) R.string.hint_end else R.string.next_title
        nextButton.text = nextButtonTitle.localized()
    }

    override fun getLayoutId(): Int = R.layout.fragment_hints

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        // Reports the press as handled, so the presenter's navigation is the only response to
        // back.
        return true
    }
}
