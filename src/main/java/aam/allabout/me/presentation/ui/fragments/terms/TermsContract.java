/*
 * Pairs a terms presenter, which receives the selected terms type as an int, with a fragment view
 * that adds no methods of its own.
 */
package aam.allabout.me.presentation.ui.fragments.terms;

import all.me.core.ui.base.fragment.BaseFragmentView;
import all.me.core.ui.base.presenter.Presenter;

public interface TermsContract {
    interface TermsPresenter
            extends
            Presenter<TermsView> {
        void onTermsSelected(int type);
    }

    interface TermsView  extends BaseFragmentView {
    }
}
