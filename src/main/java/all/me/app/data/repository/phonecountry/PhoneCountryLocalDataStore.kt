/*
 * Declares local storage for the phone country list: a full replace, a change stream, and a
 * one-shot read that the implementation fills from a bundled asset when the table is empty.
 */
package all.me.app.data.repository.phonecountry

import all.me.app.data.IAppBaseLocalDataStore
import all.me.core.db_entity.PhoneCountryEntity
import io.reactivex.Observable

interface PhoneCountryLocalDataStore : IAppBaseLocalDataStore {
    fun savePhoneCountries(phoneCountries: List<PhoneCountryEntity>): Observable<Boolean>
    fun observePhoneCountries(): Observable<List<PhoneCountryEntity>>
    fun observeCachedPhoneCountries(): Observable<List<PhoneCountryEntity>>
}
