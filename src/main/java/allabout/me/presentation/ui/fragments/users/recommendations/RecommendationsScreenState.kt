/*
 * Lists the states that showScreenState renders; SEARCH_CONTACTS has no branch there.
 */
package allabout.me.presentation.ui.fragments.users.recommendations

enum class RecommendationsScreenState {
   NEED_PERMISSIONS, CONTACTS_NOT_FOUND, CONTACTS_REQUEST_PROCESSED, CONTACTS_FOUND, SEARCH_CONTACTS;
}
