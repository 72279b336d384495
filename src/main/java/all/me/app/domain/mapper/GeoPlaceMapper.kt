/*
 * Converts places between the stored PlaceEntity and the GeoPlace model in both directions, with
 * GeoAddressMapper handling the nested address each way. toModel builds the GeoPlace from id, name
 * and address and then sets bounds, type, coordinates and address on it. toEntity fills a fresh
 * entity field by field and stamps the current language code on it. Coordinate order differs by
 * type: Location and LocationEntity take longitude first, while LatLng takes latitude first.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.LocationEntity
import all.me.app.db_entity.LocationRectEntity
import all.me.app.db_entity.LocationInfo
import all.me.app.db_entity.PlaceEntity
import all.me.app.model.geo.GeoPlace
import all.me.app.model.geo.Location
import all.me.app.model.geo.LocationRect
import all.me.app.model.geo.PlaceType
import all.me.core.locale.LocaleUtils

import com.google.android.gms.maps.model.LatLng

object GeoPlaceMapper {
    fun toModel(entity: PlaceEntity): GeoPlace {
        val geoPlace = GeoPlace(entity.placeId, entity.name, entity.address)
        // geometry is dereferenced without a check, so every entity passed here must carry one;
        // only its location and viewport may be null.
        val location = entity.geometry.location
        val viewport = entity.geometry.viewport
        val locationRect = if (viewport != null) {
            LocationRect(
                Location(viewport.southwest.longitude, viewport.southwest.latitude),
                Location(viewport.northeast.longitude, viewport.northeast.latitude)
            )
        } else {
            null
        }
        geoPlace.bounds = locationRect
        // A missing type falls back to PLAIN, while a present code whose fromCode result is null
        // makes the `!!` throw NullPointerException.
        val type = if (entity.type != null) {
            PlaceType.fromCode(entity.type!!)!!
        } else {
            PlaceType.PLAIN
        }
        geoPlace.type = type
        geoPlace.name = entity.photoUrl
        geoPlace.latLng = if (location != null) {
            LatLng(location.latitude, location.longitude)
        } else {
            null
        }
        geoPlace.address = GeoAddressMapper.map(entity.geoAddress)
        return geoPlace
    }

    fun toModels(entityCollection: Collection<PlaceEntity>): MutableList<GeoPlace> {
        // Returns a new mutable list in the collection's iteration order; an empty collection
        // gives an empty list.
        return entityCollection.mapTo(mutableListOf(), { toModel(it) })
    }

    fun toEntity(model: GeoPlace): PlaceEntity {
        val placeEntity = PlaceEntity()
        placeEntity.placeId = model.placeId
        placeEntity.address = model.vicinity
        placeEntity.lang = LocaleUtils.getCurrentLanguageCode()
        val coordinates = model.latLng
        if (coordinates != null) {
            // Geometry is only touched when coordinates exist, so bounds are written into the
            // entity only when latLng is set.
            if (placeEntity.geometry == null)
                placeEntity.geometry = LocationInfo()
            placeEntity.geometry.location = LocationEntity(coordinates.longitude, coordinates.latitude)
            placeEntity.geometry.viewport = if (model.bounds != null) {
                LocationRectEntity(
                    LocationEntity(
                        model.bounds!!.southwest.longitude,
                        model.bounds!!.southwest.latitude
                    ),
                    LocationEntity(
                        model.bounds!!.northeast.longitude,
                        model.bounds!!.northeast.latitude
                    )
                )
            } else {
                null
            }
        }
        placeEntity.name = model.placeName
        placeEntity.type = model.type.code
        placeEntity.photoUrl = model.name
        placeEntity.geoAddress = GeoAddressMapper.mapToEntity(model.address)
        return placeEntity
    }
}
