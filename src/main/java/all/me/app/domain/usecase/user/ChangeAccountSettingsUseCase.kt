/*
 * Builds a profile update from a user id and a set of account fields, sends it to the user data
 * store, and returns the store's Boolean stream. ChangeAccountParams collects the fields. Its
 * create helper builds a request that carries only a language. buildUseCaseObservable copies the
 * fields into UserProfileUpdate before making the call. Results are observed on the scheduler that
 * schedulerProvider.loadItems() returns.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.user.UserProfileUpdate
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ChangeAccountSettingsUseCase(schedulerProvider: RxDataSource,
                            private val repository: IUserExtendedLocalDataStore) : UseCase2<Boolean, ChangeAccountSettingsUseCase.ChangeAccountParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ChangeAccountParams): Observable<Boolean> {
        // The arguments are matched by position, so their order must follow UserProfileUpdate's
        // constructor. If either side is reordered, same-typed values such as firstName and
        // password, or age and height, swap silently.
        val update = UserProfileUpdate(
                params.firstName,
                params.password,
                params.age,
                params.birthDate,
                params.height,
                params.country,
                params.city,
                params.bio,
                params.language)
        return repository.changeAccountSettings(params.userId, update)
    }

    /**
     * Every field except userId defaults to null, so a caller fills in only the fields it wants to
     * change.
     */
    class ChangeAccountParams(val userId: String,
                              val firstName: String? = null,
                              val password: String? = null,
                              val age: Int? = null,
                              val birthDate: String? = null,
                              val height: Int? = null,
                              val country: String? = null,
                              val city: String? = null,
                              val bio: String? = null,
                              val language: String? = null) {

        companion object {
            @JvmStatic
            fun create(userId: String, language: String): ChangeAccountParams {
                // The named argument skips the eight fields before language, so they stay null.
                return ChangeAccountParams(userId, language = language)
            }
        }
    }
}
