/*
 * Gson exclusion strategy that skips, when writing JSON, every field carrying @InternalState, and
 * never skips a whole class.
 */
package all.me.core.utils.gson

import all.me.core.utils.annotation.InternalState
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class SerializationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(InternalState::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>) = false
}
