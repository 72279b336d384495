/*
 * Marker interface: a text chat item is a message label and adds no members.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items.text;

import aam.allabout.me.presentation.ui.fragments.messages.chat.items.MessageLabel;

public interface TextChatItem extends MessageLabel {

}
