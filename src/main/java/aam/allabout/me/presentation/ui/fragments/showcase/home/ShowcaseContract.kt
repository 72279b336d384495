/*
 * Pairs the showcase list view with its presenter, which takes the opened params, answers toolbar
 * questions and handles the right menu click.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home

import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView

interface ShowcaseContract {

    interface ShowcasePresenter : ListPresenter<ShowcaseView> {
        fun onRightMenuClicked()
        fun bindParams(params: OpenShowcaseParams)
        fun showsPlusIcon(): Boolean
        fun isOwnShowcase(): Boolean
    }

    interface ShowcaseView : ListView
}
