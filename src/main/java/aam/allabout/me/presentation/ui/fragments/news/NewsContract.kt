/*
 * Declares the news screen's view and presenter pair: a pager-hosting view and a presenter that
 * reads and stores an integer tab value.
 */
package aam.allabout.me.presentation.ui.fragments.news

import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract

interface NewsContract {
    companion object Instance
    interface NewsView : PagerHost
    interface NewsPresenter : TabPresenterContract<NewsView> {
        fun getCurrentTab(): Int
        fun setCurrentTab(tab: Int)
    }
}
