/*
 * Request body for a profile update. Every field is nullable, so a caller can fill only some of
 * them. Every field is also private with no getters, so Kotlin code can only build the object;
 * Gson reads the fields by reflection.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

/**
 * Most JSON keys match the property names. The exception is birthDate, which goes out as bDate.
 * The keys keep their spelling, such as noMailing and oldPass, so renaming a property changes
 * nothing on the wire.
 */
class UserProfileUpdate(@SerializedName("email")
                        private
                        val email: String?,
                        @SerializedName("password")
                        private
                        val password: String?,
                        @SerializedName("noMailing")
                        private
                        val noMailing: Int?,
                        @SerializedName("bDate")
                        private
                        val birthDate: String?,
                        @SerializedName("gender")
                        private
                        val gender: Int?,
                        @SerializedName("fullName")
                        private
                        val fullName: String?,
                        @SerializedName("name")
                        private
                        val name: String?,
                        @SerializedName("oldPass")
                        private
                        val oldPass: String?,
                        @SerializedName("lang")
                        private
                        val lang: String?)
