/*
 * Extends Presenter so activities can forward results wrapped as ActivityResult.
 */
package aam.allabout.me.presentation.mvp

import aam.allabout.me.util.result.ActivityResult
import all.me.core.ui.base.presenter.Presenter

interface ResultPresenter<V> : Presenter<V> {
    fun onActivityResult(activityResult: ActivityResult)
}
