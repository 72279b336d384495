/*
 * Turns showcase blocks plus shared display settings into one saveProductsSync call for the owner
 * and placement. Each ShowcaseBlock becomes a ProductsSyncRequest that combines the block's
 * category, status and sortBy with the params' height, width and visible flag.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.data.repository.showcase.products.ProductsSyncRequest
import all.me.app.model.product.ShowcaseBlock
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class UpdateShowcaseBlocksUseCase(private val showcaseRepository: ShowcaseDataStore) :
        UseCase2<Boolean, UpdateShowcaseBlocksUseCase.UpdateShowcaseBlocksParams>() {

    override fun buildUseCaseObservable(params: UpdateShowcaseBlocksParams): Observable<Boolean> {
        return params.run {
            showcaseRepository.saveProductsSync(ownerId, placementId, "",
                    this.toRepositoryBlocks())
        }
    }

    class UpdateShowcaseBlocksParams(val ownerId: String,
                                     val placementId: String,
                                     val blocks: List<ShowcaseBlock>,
                                     val width: Int,
                                     val height: Int,
                                     val visible: Boolean)

    /**
     * The mapping keeps the list's order and size, so an empty blocks list sends an empty request
     * list. In the constructor call, height comes before width.
     */
    private fun UpdateShowcaseBlocksUseCase.UpdateShowcaseBlocksParams.toRepositoryBlocks() =
            blocks.map { block ->
                ProductsSyncRequest(block.category, block.status, height, width, visible,
                        block.sortBy)
            }
}
