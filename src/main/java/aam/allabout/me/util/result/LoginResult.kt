/*
 * Pairs a login type with its token string as one immutable value.
 */
package aam.allabout.me.util.result

import all.me.app.net.model.auth.LoginType

data class LoginResult(
  val loginType: LoginType,
  val token: String
)
