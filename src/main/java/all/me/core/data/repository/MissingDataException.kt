package all.me.core.data.repository

/**
 * Thrown or emitted when the local store holds no (or no recent enough) data for a request.
 */
class MissingDataException : RuntimeException()
