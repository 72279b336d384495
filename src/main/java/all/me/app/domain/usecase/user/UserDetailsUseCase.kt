/*
 * Loads one user by id as a User model, adding a geo place cached for the current language.
 * buildObservable wraps a one-off repository read and buildRegisterObservable the repository's
 * change observer for that id. Both map each emitted entity through transform, which converts it
 * with UserMapper and then looks up the place synchronously. notifyUser passes straight through to
 * the repository.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.UserEntity
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.domain.mapper.UserMapper
import all.me.app.model.stats.User
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class UserDetailsUseCase(
    schedulerProvider: RxDataSource,
    private val repository: IUserExtendedLocalDataStore,
    private val geoRepository: PlaceDataSource
) : UseCase3<User, String, String>(schedulerProvider.loadCount()) {

    /**
     * FunctionAdapter lets the bound transform reference serve as the Rx mapper.
     */
    override fun buildObservable(params: String): Observable<User> =
        repository.getUser(params).map(
            FunctionAdapter(this::transform)
        )

    override fun buildRegisterObservable(params: String): Observable<User> =
        repository.getUserObserver(params).map(
            FunctionAdapter(this::transform)
        )

    /**
     * Returns the repository's Boolean result for userId unchanged.
     */
    fun notifyUser(userId: String): Observable<Boolean> = repository.notifyUser(userId)

    // Maps the entity and attaches the cached geo place for the user's location, if any.
    private fun transform(entity: UserEntity): User {
        val user = UserMapper.toModel(entity)
        val locationText = user.locationText
        // Without location text no lookup happens and geoPlace keeps whatever UserMapper set.
        if (locationText != null) {
            // The synchronous lookup runs on whichever thread emits the entity, and it is repeated
            // for each emission of the register stream.
            val geoPlaceEntity =
                geoRepository.getGeoPlaceSync(LocaleUtils2.getCurrentLanguageCode(), locationText)
            // A cache miss leaves the user without a mapped geo place instead of failing the
            // stream.
            if (geoPlaceEntity != null) {
                user.geoPlace = GeoPlaceMapper.toModel(geoPlaceEntity)
            }
        }
        return user
    }

}
