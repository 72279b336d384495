/*
 * Supplies the ad list as a use case: each of its two observables reads ad entities from the
 * repository and maps the list to Ad models through AdMapper. Only the loadCount scheduler goes to
 * the base class, and since the parameter type is Unit, callers supply no input.
 */
package all.me.app.domain.usecase.ads

import all.me.app.data.repository.ad.AdRepository
import all.me.app.db_entity.AdEntity
import all.me.app.domain.mapper.AdMapper
import all.me.app.model.ad.Ad
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

class AdsListUseCase(
    schedulerProvider: RxDataSource,
    private val repository: AdRepository
) : UseCase3<List<Ad>, Unit, Unit>(schedulerProvider.loadCount()) {

    /**
     * Both builders map the same way and differ only in their repository source, getAllAds or
     * getOrderedAds.
     */
    override fun buildObservable(params: Unit): Observable<List<Ad>> {
        return repository.getAllAds().map(AdsListTransformer)
    }

    /**
     * Any ordering of the result comes from the repository's getOrderedAds, not from the mapping
     * step.
     */
    override fun buildRegisterObservable(params: Unit): Observable<List<Ad>> {
        return repository.getOrderedAds().map(AdEntityListTransformer)
    }

    /**
     * A stateless singleton, so the same Function object serves every emission without allocating
     * a mapper.
     */
    private object AdsListTransformer : Function<List<AdEntity>, List<Ad>> {
        override fun apply(it: List<AdEntity>): List<Ad> {
            return AdMapper.toModels(it)
        }
    }

    private object AdEntityListTransformer : Function<List<AdEntity>, List<Ad>> {
        override fun apply(it: List<AdEntity>): List<Ad> {
            return AdMapper.toModels(it)
        }
    }
}
