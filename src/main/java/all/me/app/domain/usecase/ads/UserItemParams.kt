/*
 * Holds the user id and item id that several ad use cases pass to their repositories.
 */
package all.me.app.domain.usecase.ads

class UserItemParams constructor(
    val userId: String,
    val id: String
)
