/*
 * API error for failed video uploads, created with a null cause, which ErrorMapper maps to
 * INVALID_VIDEO_UPLOAD.
 */
package all.me.app.net.error

import all.me.core.net.exception.ApiErrorException

class UploadVideoException protected constructor() : ApiErrorException(null as Throwable?)
