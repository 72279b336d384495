/*
 * Declares an empty package-private final class that holds no members.
 */
package all.me.app.data.repository.showcase;

final class ErrorCodeSwitchMap {
}
