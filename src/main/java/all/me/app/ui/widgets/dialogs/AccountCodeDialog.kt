/*
 * A dialog builder whose positive button text starts as the account-code dialog's OK string and
 * can be replaced through positiveText.
 */
package all.me.app.ui.widgets.dialogs

import all.me.app.ui.AppResources
import all.me.core.locale.LocaleUtils
import android.content.Context

class AccountCodeDialog(context: Context) : DialogBuilder(context) {
    private var accountCode: String? = LocaleUtils.getString(AppResources.Strings.personal_account_code_dialog_ok)
    override var positiveText: String?
        get() = this.accountCode
        set(value) {
            this.accountCode = value
        }
}
