/*
 * Holds the user id and an optional ad id for opening a profile.
 */
package app.allabout.me.presentation.ui.fragments.profile

 data class OpenProfileParams(val userId: String, val adId: String?)
