/*
 * The actions that can be taken on a post's connection, including deleting the post or its origin.
 */
package all.me.app.model.utils

enum class PostConnectAction {
    CONNECT,
    DISCONNECT,
    DELETE,
    DELETE_ORIGIN
}
