/*
 * Turns a throwable into message text through the provider set in ErrorMessageConfig.
 */
package all.me.core.utils

fun Throwable.getEnErrorMessage(): String =
    ErrorMessageConfig.errorMessageProvider.invoke(this)
