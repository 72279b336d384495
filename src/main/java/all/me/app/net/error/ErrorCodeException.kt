/*
 * Base exception that already carries its ErrorCode, which ErrorMapper returns unchanged and does
 * not report.
 */
package all.me.app.net.error

open class ErrorCodeException(val errorCode: ErrorCode) : Exception("Exception with code = $errorCode thrown")
