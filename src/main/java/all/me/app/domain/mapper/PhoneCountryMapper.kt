/*
 * Turns stored phone country entities into Country models with a display name from CountryUtils; a
 * null name or code makes the `!!` throw NullPointerException.
 */
package all.me.app.domain.mapper

import all.me.core.db_entity.PhoneCountryEntity
import all.me.core.ad.Country
import all.me.core.utils.CountryUtils

object PhoneCountryMapper {
    fun toModel(entity: PhoneCountryEntity): Country {
        return Country(
            entity.name!!,
            entity.code!!,
            CountryUtils.getDisplayCountry(entity.name)
        )
    }

    fun toModels(entityCollection: Collection<PhoneCountryEntity>): List<Country> {
        return entityCollection.map { toModel(it) }
    }
}
