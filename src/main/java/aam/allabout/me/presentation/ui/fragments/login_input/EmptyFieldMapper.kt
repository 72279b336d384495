package aam.allabout.me.presentation.ui.fragments.login_input

import io.reactivex.functions.Function

/**
 * Yields the data's hasEmptyField flag, not isValid.
 */
internal object EmptyFieldMapper : Function<LoginInputData, Boolean> {
    override fun apply(t: LoginInputData) = t.hasEmptyField
}
