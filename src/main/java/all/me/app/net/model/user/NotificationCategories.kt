/*
 * Gson model that holds one ChannelSetting for each notification category, under JSON keys such as
 * likes, group_chats or me_wallet, and gives each a default.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

/**
 * By default likes is off and silent, subscriptions is on without sound, and every other category
 * is on with sound. Every parameter has a default, so Kotlin also emits a no-argument constructor.
 * Gson uses that constructor, so categories missing from the JSON keep these values.
 */
class NotificationCategories(
    @SerializedName("likes")
    val likes: ChannelSetting = ChannelSetting(
        false,
        false
    ),
    @SerializedName("comments")
    val comments: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("subscriptions")
    val subscriptions: ChannelSetting = ChannelSetting(
        true,
        false
    ),
    @SerializedName("private_messages")
    val privateMessages: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("group_chats")
    val groupChats: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("magazines")
    val magazines: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("ad_campaigns")
    val adCampaigns: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("moderator_actions")
    val moderatorActions: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("me_market")
    val meMarket: ChannelSetting = ChannelSetting(
        true,
        true
    ),
    @SerializedName("me_wallet")
    val meWallet: ChannelSetting = ChannelSetting(
        true,
        true
    )
)
