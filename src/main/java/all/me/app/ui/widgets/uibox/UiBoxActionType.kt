package all.me.app.ui.widgets.uibox

import all.me.core.ui.widgets.uibox.UiBoxItem
import java.util.Locale

enum class UiBoxActionType : UiBoxItem {
    SUBSCRIBE,
    UNSUBSCRIBE,
    ALLOW,
    OPEN_UNSUBSCRIBE_DIALOG,
    SEND_MESSAGE,
    TRANSFER_TOKENS,
    BLOCK,
    UNBLOCK,
    REPORT,
    COPY_LINK,
    EDIT,
    EDIT_CONVERSATION,
    DELETE_MESSAGES,
    DELETE_MESSAGES_FOR_ALL_MEMBERS,
    ME_MARKET,
    MAKE_AVATAR,
    MAKE_COVER,
    DELETE,
    REPLY,
    GROUP_CHAT_INFO,
    LEAVE_GROUP_CHAT,
    ETH_WALLET_INFO,
    COPY_ETH_WALLET_ADDRESS,
    CAMERA,
    GALLERY,
    VIDEO,
    DOWNLOAD,
    SETTINGS,
    LOGOUT,
    ADVERTISING_CAMPAIGNS,
    ME_WALLET,
    SAVE,
    REMOVE,
    OPEN_PROFILE,
    ;

    /**
     * Text does not depend on the device locale. OPEN_PROFILE gives "open_profile", and under any
     * locale EDIT gives "edit".
     */
    override fun getText(): String = name.lowercase(Locale.ROOT)
}
