/*
 * Loads a single post as a model, either through the repository's getPost call or its
 * getPostOffline call, and fills in a geo place looked up by the post's place name. Both paths
 * share the same transform step, so they differ only in where the entity comes from. notifyPost
 * passes a post id straight to the repository.
 */
package all.me.app.domain.usecase.posts

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.domain.mapper.PostMapper
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import all.me.core.locale.LocaleUtils2
import all.me.app.model.post.Post

class GetPostUseCase(schedulerProvider: RxDataSource,
                     private val postsRepository: IPostsQueryStore,
                     private val geoRepository: PlaceDataSource)
    : UseCase3<Post, String, String>(schedulerProvider.loadCount()) {


    override fun buildObservable(params: String) = postsRepository
            .getPost(params)
            .map { transform(it) }

    override fun buildRegisterObservable(params: String) = postsRepository
            .getPostOffline(params)
            .map { transform(it) }

    /**
     * The place lookup runs synchronously inside map, using the current language code; if the post
     * has no place name, or no entity is found, geoPlace keeps whatever value the mapper set.
     */
    private fun transform(entity: PostEntity) = PostMapper.toModel(entity)!!.apply {

        placeName?.let { placeName ->
            val geoPlaceEntity = geoRepository.getGeoPlaceSync(LocaleUtils2.getCurrentLanguageCode(), placeName)

            if (geoPlaceEntity != null) {
                this.geoPlace = GeoPlaceMapper.toModel(geoPlaceEntity)
            }
        }
    }

    fun notifyPost(postId: String) = postsRepository
            .notifyPost(postId)

}
