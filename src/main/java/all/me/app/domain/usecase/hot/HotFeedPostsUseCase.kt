/*
 * Reads the hot feed of posts from the posts query store in LocaleUtils2.defaultLanguage and maps
 * the stored records into Post models, both for a paged query and for a registration stream that
 * takes no parameters.
 */
package all.me.app.domain.usecase.hot

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.usecase.posts.BasePostListUseCase
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

class HotFeedPostsUseCase(schedulerProvider: RxDataSource,
                          private val repository: IPostsQueryStore) :
        BasePostListUseCase<Unit>(schedulerProvider) {
    /**
     * Passes every paging field through unchanged, and mapPosts converts each emitted list into
     * posts.
     */
    override fun buildObservable(params: PagingParams): Observable<List<Post>> {
        return repository.getHotFeed(params.cursor, params.offset, params.pageSize, params.query, LocaleUtils2.defaultLanguage)
                .map { mapPosts(it) }
    }

    /**
     * The Unit parameter carries nothing, so this stream depends only on the language.
     */
    override fun buildRegisterObservable(params: Unit): Observable<List<Post>> {
        return repository.getHotFeedContinued(LocaleUtils2.defaultLanguage)
                .map { mapPosts(it) }
    }
}
