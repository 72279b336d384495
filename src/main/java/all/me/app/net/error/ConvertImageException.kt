/*
 * API error for image conversion whose type string decides avatar-versus-cover sizing in
 * ErrorMapper.
 */
package all.me.app.net.error

import all.me.core.net.exception.ApiErrorException

class ConvertImageException(cause: Throwable?, private val type: String) : ApiErrorException(cause) {
    val isAvatar: Boolean
        get() = type == "avatar"
}
