/*
 * Updates a user's profile settings, first converting or uploading an avatar and/or cover image
 * when one is set, then sending the resulting image ids with status and location. Callers build
 * UpdateProfileParams through its RequestBuilder, and buildUseCaseObservable picks one of four
 * paths by which images are present, each ending in updateProfileSettings for the userId.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.upload.ConvertOrUploadImageUseCase
import all.me.app.domain.usecase.upload.ConvertOrUploadImageUseCase.ConvertOrUploadRequestParams
import all.me.app.net.model.user.ProfileSettings
import all.me.core.domain.UseCase2
import all.me.core.utils.combineTwo
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class UpdateUserProfileUseCase(
        private val userRepository: IUserExtendedLocalDataStore,
        private val convertOrUploadImageUseCase: ConvertOrUploadImageUseCase) :
        UseCase2<Boolean, UpdateUserProfileUseCase.UpdateProfileParams>() {

    /**
     * The constructor is private, so instances come only from RequestBuilder.build(), which copies
     * the builder's current values once; later with* calls don't reach a built instance.
     */
    class UpdateProfileParams private constructor(builder: RequestBuilder) {
        val userId = builder.userId
        private val status = builder.status
        private val geoPoint = builder.geoPoint
        private val geoPlace = builder.geoPlace
        val coverId = builder.coverId
        val coverFilePath = builder.coverFilePath
        val avatarId = builder.avatarId
        val avatarFilePath = builder.avatarFilePath

        /**
         * An image counts as present when either its local file path or its stored id is set.
         */
        fun hasAvatar() = avatarFilePath != null || avatarId != null
        fun hasCover() = coverFilePath != null || coverId != null

        /**
         * Builds the request from status and location plus the ids passed in, not from this
         * object's own avatarId or coverId; a null id leaves that image field null.
         */
        fun toUserRequest(avatarId: String?, coverId: String?) =
                ProfileSettings().apply {
                    // Inside apply, bare names resolve to ProfileSettings first, so the right side
                    // needs the outer qualifier to read this object's values.
                    status = this@UpdateProfileParams.status
                    this.geoPoint = this@UpdateProfileParams.geoPoint
                    this.geoPlace = this@UpdateProfileParams.geoPlace
                    this.avatar = avatarId
                    this.cover = coverId
                }


        /**
         * As a data class, equals, hashCode and copy cover only userId, geoPoint and geoPlace; the
         * image paths and status set later are ignored by them, so two builders with different
         * avatars compare equal.
         */
        data class RequestBuilder(
                val userId: String,
                val geoPoint: List<Double>?,
                val geoPlace: String?
        ) {

            var avatarFilePath: String? = null
                private set
            var coverFilePath: String? = null
                private set
            var status: String? = null
                private set
            var avatarId: String? = null
                private set
            var coverId: String? = null
                private set

            fun withAvatarFilePath(avatarFilePath: String) = apply {
                this.avatarFilePath = avatarFilePath
            }

            fun withCoverFilePath(coverFilePath: String) = apply {
                this.coverFilePath = coverFilePath
            }

            fun withStatus(status: String) = apply {
                this.status = status
            }

            fun build() = UpdateProfileParams(this)
        }
    }

    override fun buildUseCaseObservable(params: UpdateProfileParams): Observable<Boolean> {
        return when {
            // Both uploads run through zip, which pairs their emissions in order; if either emits
            // nothing, no update is sent. A null from combineTwo gives false instead of an update.
            params.hasAvatar() && params.hasCover() ->
                Observable.zip(
                        uploadImage(params, "avatar"),
                        uploadImage(params, "cover"),
                        BiFunction<String, String, Pair<String, String>> { avatarId, coverId -> avatarId to coverId })
                        .flatMap { combineTwo(it.first, it.second) { avatarId, coverId ->
                            userRepository.updateProfileSettings(
                                    params.userId,
                                    params.toUserRequest(avatarId, coverId)
                            )
                        } ?: Observable.just(false) }

            // With a single image, its upload result becomes that id and the other id is sent as
            // null.
            params.hasAvatar() ->
                uploadImage(params, "avatar")
                        .flatMap {
                            userRepository.updateProfileSettings(
                                    params.userId,
                                    params.toUserRequest(it, null)
                            )
                        }
            params.hasCover() ->
                uploadImage(params, "cover")
                        .flatMap {
                            userRepository.updateProfileSettings(
                                    params.userId,
                                    params.toUserRequest(null, it)
                            )
                        }
            else -> userRepository.updateProfileSettings(params.userId, params.toUserRequest(null, null))
        }
    }

    /**
     * Загружает или конвертирует изображение аватара или обложки через [ConvertOrUploadImageUseCase]
     */
    private fun uploadImage(params: UpdateProfileParams, type: String) =
            convertOrUploadImageUseCase.execute(ConvertOrUploadRequestParams(
                    // the params convert sourcePath (a stored image's id) and upload imageId (a local file)
                    sourcePath = if (type == "avatar") params.avatarId else params.coverId,
                    imageId = if (type == "avatar") params.avatarFilePath else params.coverFilePath,
                    type = type
            ))
}
