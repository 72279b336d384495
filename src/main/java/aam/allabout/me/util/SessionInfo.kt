/*
 * isEnabled is fixed at false, and the current session is the API URL from ServerSettings.
 */
package aam.allabout.me.util

import all.me.app.utils.ServerSettings

object SessionInfo {
    val isEnabled: Boolean
        get() = false

    fun getCurrentSession(): String {
        return ServerSettings.serverEndpoints.apiUrl
    }
}
