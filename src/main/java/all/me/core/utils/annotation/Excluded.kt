package all.me.core.utils.annotation

/**
 * A field Gson does not read from JSON (see DeserializationExclusionStrategy).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Excluded
