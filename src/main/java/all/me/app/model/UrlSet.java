/*
 * Gson-mapped holder for the JSON "urls" array; duplicate entries collapse into one set member,
 * and getUrls returns null when the key is absent.
 */
package all.me.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class UrlSet {

    @Expose
    @SerializedName("urls")
    private Set<String> urls;

    public Set<String> getUrls() {
        return urls;
    }
}
