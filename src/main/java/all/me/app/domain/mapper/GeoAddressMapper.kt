/*
 * Converts a geo address between GeoAddressEntity and GeoAddress in both directions. Each
 * direction copies the locality, code and country.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.GeoAddressEntity
import all.me.app.model.geo.GeoAddress

object GeoAddressMapper {

    fun map(locationEntity: GeoAddressEntity?): GeoAddress? {
        // A null input gives a null output here and in mapToEntity, so an absent address stays
        // absent through a full round trip.
        return locationEntity?.let {
            GeoAddress(
                locality = it.locality,
                code = it.code,
                country = it.country
            )
        }
    }

    fun mapToEntity(geoAddress: GeoAddress?): GeoAddressEntity? {
        return geoAddress?.let {
            GeoAddressEntity().apply {
                locality = it.locality
                code = it.code
                country = it.country
            }
        }
    }
}
