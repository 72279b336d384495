package all.me.app.domain.usecase.hot

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.usecase.posts.BasePostListUseCase
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.locale.LocaleUtils2
import io.reactivex.m
import kotlin.l

class HotFeedPostsUseCase(schedulerProvider: RxDataSource,
                          private val repository: IPostsQueryStore) :
        BasePostListUseCase<BasePostListUseCase.PagingParams, l>(schedulerProvider) {
    /**
     * Paging fields are passed through unchanged. The language always comes from
     * LocaleUtils2.defaultLanguage, never from params.
     */
    override fun loadHotFeed(params: PagingParams): m<List<Post>> {
        return repository.getHotFeed(params.cursor, params.offset, params.pageSize, params.query, LocaleUtils2.defaultLanguage)
                .e { mapPosts(it) }
    }

    /**
     * params is ignored. The continued feed depends only on the default language.
     */
    override fun loadHotFeedContinued(params: l): m<List<Post>> {
        return repository.getHotFeedContinued(LocaleUtils2.defaultLanguage)
                .e { mapPosts(it) }
    }
}
