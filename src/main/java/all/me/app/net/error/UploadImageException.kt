/*
 * API error for failed image uploads, which ErrorMapper maps to INVALID_IMAGE_UPLOAD whatever its
 * type.
 */
package all.me.app.net.error

import all.me.core.net.exception.ApiErrorException

class UploadImageException(cause: Throwable?, private val type: String) : ApiErrorException(cause)
