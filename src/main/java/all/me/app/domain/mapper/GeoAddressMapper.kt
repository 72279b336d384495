package all.me.app.domain.mapper

import all.me.app.db_entity.LocationEntity2
import all.me.app.model.geo.GeoAddress

object GeoAddressMapper {

    /**
     * Null in gives null out in both directions, so absence is kept rather than turned into an
     * empty address.
     */
    fun map(locationEntity: LocationEntity2?): GeoAddress? {
        return locationEntity?.let {
            GeoAddress(
                locality = it.locality,
                code = it.code,
                country = it.country
            )
        }
    }

    fun mapToEntity(geoAddress: GeoAddress?): LocationEntity2? {
        return geoAddress?.let {
            LocationEntity2().apply {
                locality = it.locality
                code = it.code
                country = it.country
            }
        }
    }
}
