/*
 * Loads one magazine by id in two ways: buildObservable reads the repository's cached copy, and
 * buildRegisterObservable fetches the remote copy. Both pass every entity through transform, so
 * callers get the same model shape from either source. notifyMagazine is a separate pass-through
 * to the repository, and the geo repository is used only inside transform.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.MagazineEntity
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.domain.mapper.MagazineMapper
import all.me.app.model.magazine.Magazine
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class MagazineDetailUseCase(
        schedulerProvider: RxDataSource,
        private val magazineRepository: IMagazineRepository,
        private val geoRepository: PlaceDataSource
) : UseCase3<Magazine, String, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: String): Observable<Magazine> = magazineRepository.getMagazineCached(params).map(this::transform)

    override fun buildRegisterObservable(params: String): Observable<Magazine> = magazineRepository.getMagazineRemote(params).map(this::transform)

    fun notifyMagazine(magazineId: String): Observable<Boolean> = magazineRepository.notifyMagazine(magazineId)

    // Maps the entity and attaches the cached geo place in the current language, if any
    private fun transform(entity: MagazineEntity): Magazine {
        val magazine = MagazineMapper.toModel(entity)
        val geo = magazine.place
        if (geo != null) {
            // This synchronous lookup runs inside the Rx map, so it executes on whichever thread
            // emits the entity. A place that is not found leaves geoPlace unset instead of failing
            // the stream.
            val placeEntity = geoRepository.getGeoPlaceSync(LocaleUtils2.getCurrentLanguageCode(), geo)
            if (placeEntity != null) {
                magazine.geoPlace = GeoPlaceMapper.toModel(placeEntity)
            }
        }
        return magazine
    }
}
