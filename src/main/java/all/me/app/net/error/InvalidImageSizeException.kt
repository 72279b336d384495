/*
 * ErrorCodeException subtype for image size failures, whose given code ErrorMapper returns
 * directly.
 */
package all.me.app.net.error

class InvalidImageSizeException(errorCode: ErrorCode) : ErrorCodeException(errorCode)
