/*
 * Builds a ConvertOrUploadImageUseCase whose only dependency is an RxDataSource resolved from the
 * given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.upload.ConvertOrUploadImageUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ImageUploadUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): ConvertOrUploadImageUseCase {
        // The explicit type argument fixes the lookup no matter how the constructor parameter is
        // declared.
        return ConvertOrUploadImageUseCase(
            scope.get<RxDataSource>()
        )
    }
}
