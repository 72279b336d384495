package aam.allabout.me.presentation.ui.fragments.code_verification

/**
 * Carries the code, which may be null, and the login that buildArguments stores.
 */
open class CodeVerificationParams(val code: String?, val login: String)
