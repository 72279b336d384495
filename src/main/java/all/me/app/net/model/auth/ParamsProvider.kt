/*
 * Contract for request models that expose their fields as a key-sorted String map.
 */
package all.me.app.net.model.auth

import java.util.SortedMap

interface ParamsProvider {
    fun toParams(): SortedMap<String, String>;
}
