/*
 * Tells the hints screen where to go on exit; Serializable so it fits in fragment arguments.
 */
package aam.allabout.me.presentation.ui.fragments.hints

import java.io.Serializable

data class HintsOpenParams(val nextScreenTag: String, val nextScreenParams: Any?, val navigateToHomeAfterExit: Boolean?) :
    Serializable
