/*
 * Feeds the hot magazines tab by passing its sync and load use cases, in that order, to the shared
 * magazines presenter. On each view attach it runs the base attach and then sets the analytics
 * place for the magazines hot type. It supplies no loading item for any list.
 */
package aam.allabout.me.presentation.ui.fragments.hot.magazines

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesPresenter
import all.me.app.analytics.place.params.HotType
import all.me.app.domain.usecase.hot.HotMagazineUseCase
import all.me.app.domain.usecase.hot.SyncHotMagazineUseCase
import all.me.core.ad.Entity

class HotMagazinesPresenterImpl (loadHotMagazinesUseCase: HotMagazineUseCase,syncHotMagazinesUseCase: SyncHotMagazineUseCase)
    : AbstractMagazinesPresenter<HotMagazinesContract.HotMagazinesView>( syncHotMagazinesUseCase, loadHotMagazinesUseCase), HotMagazinesContract.HotMagazinesPresenter{

    override val logTag = "HotMagazinesPresenter"

    fun logTag(): String? {
        return logTag
    }

    override fun attachView(view: HotMagazinesContract.HotMagazinesView) {
        super.attachView(view)
        bindSearch()
    }

    /**
     * Resolves the place from the delegate tag with the magazines hot type and makes it the
     * tracker's current place; it does nothing else.
     */
    private fun bindSearch() {
        val screen = mvpDelegate.tag
        val place = placeAnalytics.determineAppPlace(screen, hotType = HotType.MAGAZINES)
        tracker.setCurrentPlace(place)
    }
    /**
     * Returns null for every input list instead of building a loading entity.
     */
    override fun createLoadingItem(original: List<Entity>): Entity? {
        return null
    }

    fun isSearchEnabled(): Boolean {
        return false
    }

    companion object {

    }
}
