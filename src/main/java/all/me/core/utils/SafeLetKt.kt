package all.me.core.utils

/**
 * Runs block with both values when neither is null; otherwise gives null and block does not run.
 */
inline fun <T1 : Any, T2 : Any, R> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R): R? =
    if (first != null && second != null) block(first, second) else null

/**
 * Runs block with this receiver and value together, e.g. a view provider and the error shown on it.
 */
inline fun <T, V> T.bindTo(value: V, block: (T, V) -> Unit) = block(this, value)
