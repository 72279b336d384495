/*
 * Holds a swappable factory producing the HashSet<String> instances callers request.
 */
package all.me.core.utils

object StringSetProvider {
    var factory: (() -> HashSet<String>) = { HashSet() }
}
