/*
 * Captures ArrayList<ChatUserAction> as a runtime Type for Gson list parsing.
 */
package all.me.app.db_entity.converter.list

import all.me.app.db_entity.ChatUserAction

import com.google.gson.reflect.TypeToken

class ChatUserActionListTypeToken : TypeToken<ArrayList<ChatUserAction>>()
