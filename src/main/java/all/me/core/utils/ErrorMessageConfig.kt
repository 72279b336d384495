/*
 * Holds a global, replaceable mapping from a Throwable to message text, which gives "undefined"
 * until it is assigned.
 */
package all.me.core.utils

object ErrorMessageConfig {

    var errorMessageProvider: (Throwable) -> String = { _: Throwable -> "undefined" }
}
