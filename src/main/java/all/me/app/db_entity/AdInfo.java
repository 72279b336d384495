/*
 * Gson holder that maps the JSON "adReceiver" object onto an AdReceiver.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdInfo {
    @Expose
    @SerializedName("adReceiver")
    public AdReceiver adReceiver;

}
