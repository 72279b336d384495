/*
 * Marker interface: a media chat item is a message label and adds no members.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items.media;

import aam.allabout.me.presentation.ui.fragments.messages.chat.items.MessageLabel;

public interface MediaChatItem extends MessageLabel {
}
