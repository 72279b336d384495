/*
 * Unchecked error whose message names the thread that is current when it is built.
 */
package all.me.core.data.wrapper

class ObjectBoxOnUiThreadException : RuntimeException("Thread = ${Thread.currentThread().name}: Cannot use ObjectBox on UI thread!")
