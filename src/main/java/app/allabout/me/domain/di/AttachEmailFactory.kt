/*
 * Builds an AttachEmailPresenter with a ResendEmailCodeUseCase taken from the given Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.AttachEmailPresenter
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AttachEmailFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): AttachEmailPresenter {
        // The cast sets the type Koin resolves; with no definition for it, get throws and no
        // presenter is built.
        val presenter = AttachEmailPresenter(
            emailConfirmUseCase = scope.get() as ResendEmailCodeUseCase
        )
        return presenter
    }
}
