/*
 * Adapts the two use cases to the contract's model: signIn wraps email and password into
 * EmailLoginParams for the login use case, and forgotPassword passes the email unchanged to the
 * token-validation use case.
 */
package app.allabout.me.presentation.ui.fragments.auth.verify.password

import all.me.app.domain.usecase.auth.EmailLoginUseCase
import all.me.app.domain.usecase.auth.ValidateTokenUseCase

class EnterPasswordModelImpl(
    private val signInPasswordUseCase: EmailLoginUseCase,
    private val forgotPasswordUseCase: ValidateTokenUseCase
) : EnterPasswordContract.Model {

    override fun signIn(email: String, password: String) =
        signInPasswordUseCase.execute(EmailLoginUseCase.EmailLoginParams(email, password))

    override fun forgotPassword(email: String) =
        forgotPasswordUseCase.execute(email)

}
