/*
 * Loads a single ad by the id passed as the string parameter and maps the emitted entity to an Ad
 * model; the base class receives only the loadCount scheduler.
 */
package all.me.app.domain.usecase.ads

import all.me.app.data.repository.ad.AdRepository
import all.me.app.db_entity.AdEntity
import all.me.app.domain.mapper.AdMapper
import all.me.app.model.ad.Ad
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

class LoadAdUseCase(
    schedulerProvider: RxDataSource,
    private val adsRepository: AdRepository
) : UseCase2<Ad, String>(schedulerProvider.loadCount()) {

    override fun buildUseCaseObservable(params: String): Observable<Ad> {
        return adsRepository.getAd(params).map(AdTransformer)
    }

    /**
     * A stateless singleton, so every emission reuses the same Function object.
     */
    private object AdTransformer: Function<AdEntity, Ad> {
        override fun apply(it: AdEntity): Ad {
            return AdMapper.toModel(it)
        }
    }
}
