/*
 * Saves a user's location. The params build a new Location2 from a point list and a source, and
 * updateLocation sends it for the user id, returning a Boolean stream.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.user.Location2
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SaveLocationUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, SaveLocationUseCase.SaveLocationParams>(
    observeScheduler = schedulerProvider.loadItems()
) {

    public override fun buildUseCaseObservable(params: SaveLocationParams): Observable<Boolean> {
        return userRepository.updateLocation(params.userId, params.createRequest())
    }

    class SaveLocationParams(val userId: String, private val locations: List<Double>?, private val source: String?) {

        fun createRequest(): Location2 {
            return Location2().apply {
                geoPoint = locations
                // The qualified this reads the params' source rather than any member with the same
                // name on the apply receiver.
                geoPlace = this@SaveLocationParams.source
            }
        }
    }
}
