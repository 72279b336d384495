/*
 * One login input's text, validity, empty-field flag and the error to show when invalid.
 */
package aam.allabout.me.presentation.ui.fragments.login_input

import all.me.app.net.error.ErrorCode

interface LoginInputData {
    val value: String
    val errorCode: ErrorCode
    val hasEmptyField: Boolean
    val isValid: Boolean
}
