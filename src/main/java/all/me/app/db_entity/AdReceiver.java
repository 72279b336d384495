/*
 * Gson holder for one JSON "status" string, nested inside AdInfo.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdReceiver {
    @Expose
    @SerializedName("status")
    public String status;

}
