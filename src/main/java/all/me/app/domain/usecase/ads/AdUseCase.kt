package all.me.app.domain.usecase.ads

import all.me.app.data.repository.ad.AdRepository
import all.me.app.db_entity.AdEntity
import all.me.app.domain.mapper.AdMapper
import all.me.app.model.ad.Ad
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.b.h
import io.reactivex.m

class AdUseCase(
    schedulerProvider: RxDataSource,
    private val adsRepository: AdRepository
) : UseCase2<Ad, String>(schedulerProvider.loadCount()) {

    /**
     * The string parameter goes unchanged to getAd.
     */
    override fun buildObservable(params: String): m<Ad> {
        return adsRepository.getAd(params).e(AdTransformer)
    }

    /**
     * Holds no state, so one instance serves every emission; the mapping rules live in AdMapper.
     */
    private object AdTransformer: h<AdEntity, Ad> {
        override fun apply(it: AdEntity): Ad {
            return AdMapper.transform(it)
        }
    }
}
