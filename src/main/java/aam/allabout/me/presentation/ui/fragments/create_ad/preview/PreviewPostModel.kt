/*
 * Backs the preview's post lookups with one use case, which is set up with the provider's loading
 * scheduler at construction. Stored posts come from observe, and fresh ones from execute.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.preview

import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class PreviewPostModel(
    schedulerProvider: RxDataSource,
    private val loadPostUseCase: GetPostUseCase
) : NewAcPreviewContract.PostDataSource {

    init {
        loadPostUseCase.init(schedulerProvider.loadItems())
    }

    override fun fetchStoredPost(postId: String): Observable<Post> = loadPostUseCase.observe(postId)

    override fun fetchPost(postId: String): Observable<Post> = loadPostUseCase.execute(postId)
}
