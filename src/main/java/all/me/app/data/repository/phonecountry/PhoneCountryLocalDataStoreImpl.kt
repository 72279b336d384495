/*
 * Stores phone countries in an object box reached through BaseLocalDataStore and exposes reads and
 * writes as Observables. savePhoneCountries replaces the whole table in one transaction. When the
 * table is empty, observeCachedPhoneCountries falls back to a JSON asset read through the
 * AppSettings context and writes it back, so later reads come from the box.
 */
package all.me.app.data.repository.phonecountry

import all.me.app.data.BaseLocalDataStore
import all.me.core.data.repository.onlyChangesObservable
import all.me.core.data.wrapper.BoxWrapper
import all.me.core.db_entity.PhoneCountryEntity
import all.me.core.utils.settings.AppSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class PhoneCountryLocalDataStoreImpl(private val app: AppSettings) : BaseLocalDataStore(),
    PhoneCountryLocalDataStore {
    override fun observePhoneCountries(): Observable<List<PhoneCountryEntity>> {
        return phoneCountriesBox.query().build().onlyChangesObservable()
    }

    override fun savePhoneCountries(phoneCountries: List<PhoneCountryEntity>): Observable<Boolean> {
        return Observable.create { emitter ->
            emitter.onNext(true)
            // Running removeAll and putAll in one transaction means readers never see a
            // half-replaced table. The true has already been emitted before this block runs.
            boxStore.runInTx {
                phoneCountriesBox.removeAll()
                phoneCountriesBox.putAll(phoneCountries)
            }
            emitter.onComplete()
        }
    }

    override fun observeCachedPhoneCountries(): Observable<List<PhoneCountryEntity>> {
        return Observable.create { emitter ->
            boxStore.runInTx {
                // if no countries: prefill from bundled json
                var countries = phoneCountriesBox.getAll()
                // Example: on a fresh install getAll returns an empty list, so the asset list is
                // read and stored. A second call finds rows and skips the asset.
                if (countries.isEmpty()) {
                    countries = readCountriesFromAssets()
                    phoneCountriesBox.putAll(countries)
                }
                // This emits inside the transaction, so synchronous downstream work runs before
                // the transaction ends.
                emitter.onNext(countries)
                emitter.onComplete()
            }
        }
    }

    /**
     * A getter with no backing field, so each access calls boxFor again.
     */
    private val phoneCountriesBox: BoxWrapper<PhoneCountryEntity>
        get() = boxFor(PhoneCountryEntity::class.java)

    private fun readCountriesFromAssets(): List<PhoneCountryEntity> {
        val countriesJson =
            app.getContext().assets.open("countries/countries.json").bufferedReader().use {
                it.readText()
            }

        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // PhoneCountryEntity objects rather than maps.
        val listType = object : TypeToken<List<PhoneCountryEntity>>() {}.type
        return Gson().fromJson<List<PhoneCountryEntity>>(countriesJson, listType)
    }

    companion object {
    }
}
