/*
 * Keeps places in a box keyed by language and place id and exposes them as Observables.
 * getGeoPlace and savePlace run the same two-field query when subscribed. savePlace reuses a
 * matching row and copies only the timestamp onto it; with no match it inserts the incoming
 * entity. The recent-id list and deletePlace do not touch the box and go through PrefUtils.Places
 * instead.
 */
package all.me.app.data.repository.place

import all.me.app.data.BaseLocalDataStore
import all.me.app.db_entity.PlaceEntity
import all.me.app.db_entity.PlaceEntity_
import all.me.app.utils.PrefUtils
import all.me.core.data.repository.EntityEmitters
import all.me.core.data.wrapper.BoxWrapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

open class PlaceLocalDataStore : BaseLocalDataStore(), PlaceLocalDataSource {

    private fun placeBox(): BoxWrapper<PlaceEntity> = boxFor(PlaceEntity::class.java)

    override fun getGeoPlace(lang: String, placeId: String): Observable<PlaceEntity> {
        return Observable.create<PlaceEntity>(ObservableOnSubscribe { emitter ->
            Logger.d("getGeoPlace: lang=$lang, id=$placeId")

            // The query needs both language and place id, so the same place id under another
            // language is matched as a different row.
            val entity = placeBox().query()
                .equalString(PlaceEntity_.langProperty, lang)
                .equalString(PlaceEntity_.placeIdProperty, placeId)
                .build().findFirst()

            // a stored place without geometry is treated as not found
            val placeEntity = if (entity?.geometry == null || entity?.geometry?.location == null) null else entity

            EntityEmitters.emitSingle(emitter, placeEntity)
        })
    }

    /**
     * Nothing is read or written until subscription, because the work runs inside
     * Observable.create.
     */
    override fun savePlace(placeEntity: PlaceEntity) = Observable.create<PlaceEntity>(ObservableOnSubscribe { emitter ->
        val box = placeBox()
        var entity = box.query()
                .equalString(PlaceEntity_.langProperty, placeEntity.lang)
                .equalString(PlaceEntity_.placeIdProperty, placeEntity.placeId)
                .build().findFirst()

        if (entity == null) {
            entity = placeEntity
        } else {
            // For an existing row, only the timestamp changes and the other incoming fields are
            // dropped; the stored row is what gets written and emitted.
            entity.copyTimestampFrom(placeEntity)
        }
        box.putAndGetId(entity)

        EntityEmitters.emitSingle(emitter, entity)
    })

    override fun getLastConsumedPlacesIds(): List<String> {
        return PrefUtils.Places.getLastConsumedPlacesIds()
    }

    override fun deletePlace(placeEntity: PlaceEntity) {
        PrefUtils.Places.addRecentPlace(placeEntity.placeId)
    }
}
