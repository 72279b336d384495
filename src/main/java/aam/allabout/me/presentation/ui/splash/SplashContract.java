/*
 * Declares the splash screen's MVP pair: a view with no extra methods and a presenter bound to it.
 */
package aam.allabout.me.presentation.ui.splash;

import aam.allabout.me.presentation.mvp.ActivityView;
import aam.allabout.me.presentation.mvp.ResultPresenter;

public interface SplashContract {

    interface View extends ActivityView {

    }

    interface Presenter extends ResultPresenter<View> {
    }
}
