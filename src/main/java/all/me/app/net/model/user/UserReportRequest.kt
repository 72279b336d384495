/*
 * Gson body of one nullable privacy integer under the key privacy.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class UserReportRequest(@SerializedName("privacy") val privacy: Int?)
