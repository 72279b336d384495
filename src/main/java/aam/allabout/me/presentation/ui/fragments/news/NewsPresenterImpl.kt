/*
 * Keeps the news layout choice in preferences: setCurrentTab writes the value and getCurrentTab
 * reads it back, falling back to 0 when nothing is stored.
 */
package aam.allabout.me.presentation.ui.fragments.news

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter
import aam.allabout.me.presentation.ui.fragments.news.NewsContract.NewsPresenter
import aam.allabout.me.presentation.ui.fragments.news.NewsContract.NewsView
import all.me.app.utils.PrefUtils

class NewsPresenterImpl : MvpFragmentPresenter<NewsView>(), NewsPresenter {
    override fun setCurrentTab(tab: Int) {
        PrefUtils.setLayoutTypeNews(tab)
    }

    override fun getCurrentTab(): Int {
        return PrefUtils.getLayoutTypeNews() ?: 0
    }
}
