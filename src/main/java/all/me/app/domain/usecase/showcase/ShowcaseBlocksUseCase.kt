/*
 * Loads product blocks for a showcase placement. Each ShowcaseBlock becomes one
 * ProductsGetRequest, and the repository answers with one ProductsGetResult per request. A mapper
 * then pairs each result with its block by position to build ProductsBlock models. UseCase3
 * exposes two paths over the same conversion, a synced load from buildObservable and a cached read
 * from buildRegisterObservable, both on the loadCount scheduler. The two mapper classes hold the
 * params and the use case so they can call the private mapBlocks extension inside with(useCase).
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.data.repository.showcase.products.ProductsGetRequest
import all.me.app.data.repository.showcase.products.ProductsGetResult
import all.me.app.domain.mapper.ProductMapper
import all.me.app.model.product.ProductsBlock
import all.me.app.model.product.ShowcaseBlock
import all.me.app.utils.UrlUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

class ShowcaseBlocksUseCase(schedulerProvider: RxDataSource, private val showcaseRepository: ShowcaseDataStore) :
    UseCase3<List<ProductsBlock>, ShowcaseBlocksUseCase.GetBlocksParams, ShowcaseBlocksUseCase.RegisterBlocksParams>(
        schedulerProvider.loadCount()
    ) {

    /**
     * Sends one request per block, each capped by params.limit; for example, three blocks with
     * limit 20 give three requests, each with limit 20.
     */
    override fun buildObservable(params: GetBlocksParams): Observable<List<ProductsBlock>> {
        return showcaseRepository.getSyncedProductsList(
            params.ownerId,
            params.placementId,
            "",
            params.blocks.toRequestBlocks(params.limit)
        )
            .map(GetBlocksMapper(params, this@ShowcaseBlocksUseCase))
    }

    /**
     * Reads cached results instead of syncing; on this path params.offset fills each request's
     * limit field.
     */
    override fun buildRegisterObservable(params: RegisterBlocksParams): Observable<List<ProductsBlock>> {
        return showcaseRepository.getCachedSyncedProducts(
            params.ownerId,
            params.placementId,
            "",
            params.blocks.toRequestBlocks(params.offset)
        ).map(RegisterBlocksMapper(params, this@ShowcaseBlocksUseCase))
    }

    private fun List<ShowcaseBlock>.toRequestBlocks(limit: Int?): List<ProductsGetRequest> {
        return map {
            ProductsGetRequest(category = it.category, status = it.status, limit = limit)
        }
    }

    // Each result is paired with the block at the same position
    private fun List<ProductsGetResult>.mapBlocks(
        id: String,
        blocks: List<ShowcaseBlock>
    ): List<ProductsBlock> {
        // The result list must be no longer than blocks, since blocks[index] throws for a missing
        // position; blocks beyond the last result get no ProductsBlock. The last argument marks
        // whether ownerId is the current user.
        return mapIndexed { index, result ->
            ProductsBlock(
                ProductMapper.toModels(result.products),
                blocks[index].block,
                0,
                UrlUtils.isCurrentUser(id)
            )
        }
    }

    protected class GetBlocksMapper(
        private val params: GetBlocksParams,
        private val useCase: ShowcaseBlocksUseCase
    ) :
        Function<List<ProductsGetResult>, List<ProductsBlock>> {

        override fun apply(list: List<ProductsGetResult>): List<ProductsBlock> {
            return with(useCase) { list.mapBlocks(params.ownerId, params.blocks) }
        }

    }

    protected class RegisterBlocksMapper(
        private val params: RegisterBlocksParams,
        private val useCase: ShowcaseBlocksUseCase
    ) :
        Function<List<ProductsGetResult>, List<ProductsBlock>> {
        override fun apply(list: List<ProductsGetResult>): List<ProductsBlock> {
            return with(useCase) { list.mapBlocks(params.ownerId, params.blocks) }
        }

    }

    class GetBlocksParams(
        val ownerId: String,
        val placementId: String,
        val blocks: List<ShowcaseBlock>,
        private val offset: Int,
        val limit: Int
    )

    class RegisterBlocksParams(
        val ownerId: String,
        val placementId: String,
        val blocks: List<ShowcaseBlock>,
        val offset: Int
    )
}
