/*
 * Constructs UpdateUserProfileUseCase from the scope's IUserExtendedLocalDataStore and a
 * ConvertOrUploadImageUseCase. That second dependency is itself a use case, so its own binding is
 * resolved first. Params goes unused.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.upload.ConvertOrUploadImageUseCase
import all.me.app.domain.usecase.user.UpdateUserProfileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateUserProfileUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): UpdateUserProfileUseCase {
    return UpdateUserProfileUseCase(scope.get<IUserExtendedLocalDataStore>(), scope.get<ConvertOrUploadImageUseCase>())
        }
    }
