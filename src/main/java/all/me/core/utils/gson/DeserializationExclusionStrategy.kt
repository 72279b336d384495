/*
 * Gson exclusion strategy that skips, when reading JSON, every field carrying @Excluded, and never
 * skips a whole class.
 */
package all.me.core.utils.gson

import all.me.core.utils.annotation.Excluded
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class DeserializationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(Excluded::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>) = false
}
