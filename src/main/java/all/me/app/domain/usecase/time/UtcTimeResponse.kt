package all.me.app.domain.usecase.time

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this from the service's utc_datetime field, and it is null when that field is absent.
 */
data class UtcTimeResponse(
    @SerializedName("utc_datetime")
    val currentDateTime: String?
)
