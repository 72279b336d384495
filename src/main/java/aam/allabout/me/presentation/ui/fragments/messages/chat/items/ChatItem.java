/*
 * Marker interface: a chat item is a message label and adds no members.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items;

public interface ChatItem extends MessageLabel {
}
