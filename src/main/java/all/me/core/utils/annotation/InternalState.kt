package all.me.core.utils.annotation

/**
 * A field Gson does not write to JSON (see SerializationExclusionStrategy).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class InternalState
