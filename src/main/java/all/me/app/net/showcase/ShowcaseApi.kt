/*
 * Declares the Retrofit endpoints of the shop: products and their likes, user and magazine
 * showcases, buying and returning with a confirmation code body, reviews, comments, product counts
 * and categories. Each method returns an RxJava Observable of the raw Response. Most responses are
 * wrapped in ApiResponse, but getBuyInfo and getReturnInfo are typed as a bare ErrorResponse.
 * Paged lists take skip and limit, and any nullable query argument passed as null is left out of
 * the URL.
 */
package all.me.app.net.showcase

import all.me.app.db_entity.ProductCommentEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.ProductReviewEntity
import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.db_entity.UserEntity
import all.me.app.net.model.showcase.CodeConfirmRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.app.net.paging.ApiResponse
import all.me.app.net.paging.ErrorResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShowcaseApi {

    /**
     * The same path serves reading with GET and removal with DELETE, and the removal answers with
     * a Boolean.
     */
    @GET("shop/products/{product_id}")
    fun getProduct(
            @Path(value = "product_id") productId: String
    ): Observable<Response<ApiResponse<ProductEntity>>>

    @DELETE("shop/products/{product_id}")
    fun deleteProduct(
            @Path(value = "product_id") productId: String
    ): Observable<Response<ApiResponse<Boolean>>>

    /**
     * User and magazine showcases share one response type and differ only in the path segment.
     */
    @GET("shop/showcase/users/{userId}")
    fun getUserShowcase(
            @Path("userId") id: String
    ): Observable<Response<ApiResponse<ShowcaseEntity>>>

    @GET("shop/showcase/magazines/{magazineId}")
    fun getMagazineShowcase(
            @Path("magazineId") id: String
    ): Observable<Response<ApiResponse<ShowcaseEntity>>>

    /**
     * Returns one page of the users who liked the product, chosen by skip and limit.
     */
    @GET("shop/products/{product_id}/likes")
    fun getProductLikes(
            @Path(value = "product_id") productId: String,
            @Query("skip") skip: Int,
            @Query("limit") limit: Int
    ): Observable<Response<ApiResponse<List<UserEntity>>>>

    @POST("shop/products")
    fun createProduct(@Body body: CreateProductRequest
    ): Observable<Response<ApiResponse<ProductEntity>>>

    /**
     * Liking and unliking use the same likes path and are told apart only by POST versus DELETE.
     */
    @POST("shop/products/{product_id}/likes")
    fun likeProduct(@Path(value = "product_id") productId: String
    ): Observable<Response<ApiResponse<Boolean>>>

    @DELETE("shop/products/{product_id}/likes")
    fun unlikeProduct(@Path(value = "product_id") productId: String
    ): Observable<Response<ApiResponse<Boolean>>>

    /**
     * The response is typed as ErrorResponse rather than ApiResponse, so its body has to be read
     * through that type.
     */
    @GET("shop/products/{product_id}/buy")
    fun getBuyInfo(
            @Path(value = "product_id") productId: String
    ): Observable<Response<ErrorResponse>>

    /**
     * The purchase sends a CodeConfirmRequest body, and returnProduct below posts the same request
     * type to the return path.
     */
    @POST("shop/products/{product_id}/buy")
    fun buyProduct(@Path(value = "product_id") productId: String, @Body body: CodeConfirmRequest
    ): Observable<Response<ApiResponse<Boolean>>>

    /**
     * All three ids are optional filters, and a null one is omitted. Passing only sellerId, with
     * sort and sortby null, sends sellerId, skip and limit alone.
     */
    @GET("shop/reviews")
    fun getReviews(
            @Query("sellerId") sellerId: String?,
            @Query("authorId") authorId: String?,
            @Query("productId") productId: String?,
            @Query("skip") skip: Int,
            @Query("limit") limit: Int,
            @Query("sort") sort: Int?,
            @Query("sortby") sortby: String?
    ): Observable<Response<ApiResponse<List<ProductReviewEntity>>>>

    /**
     * The path ends in a slash and productId is required. The offset is a separate string
     * parameter, sent next to skip and dropped when null.
     */
    @GET("shop/comments/")
    fun getComments(
            @Query("product_id") productId: String,
            @Query("skip") skip: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: String?,
            @Query("sort") sort: Int?,
            @Query("sortby") sortby: String?
    ): Observable<Response<ApiResponse<List<ProductCommentEntity>>>>

    @POST("shop/reviews")
    fun postReview(@Body body: ProductReviewRequest
    ): Observable<Response<ApiResponse<ProductReviewEntity>>>

    /**
     * Removes a review identified by productId in the query, not by a review id in the path.
     */
    @DELETE("shop/reviews")
    fun deleteReview(@Query("productId") productId: String
    ): Observable<Response<ApiResponse<Boolean>>>

    @POST("shop/comments/")
    fun postComment(@Body body: ProductCommentRequest
    ): Observable<Response<ApiResponse<ProductCommentEntity>>>

    /**
     * Unlike reviews, comments are deleted by their own id in the path.
     */
    @DELETE("shop/comments/{comment_id}")
    fun deleteComment(
            @Path(value = "comment_id") commentId: String
    ): Observable<Response<ApiResponse<Boolean>>>

    /**
     * The return flow mirrors the buy flow: a GET typed as ErrorResponse, then a POST with a
     * CodeConfirmRequest.
     */
    @GET("shop/products/{product_id}/return")
    fun getReturnInfo(
            @Path(value = "product_id") productId: String
    ): Observable<Response<ErrorResponse>>

    @POST("shop/products/{product_id}/return")
    fun returnProduct(@Path(value = "product_id") productId: String, @Body body: CodeConfirmRequest
    ): Observable<Response<ApiResponse<Boolean>>>

    /**
     * Sent as a POST with no body, carrying only the product id in the path.
     */
    @POST("shop/products/{product_id}/view")
    fun markProductViewed(
            @Path(value = "product_id") productId: String
    ): Observable<Response<ApiResponse<Boolean>>>


    /**
     * With both filters null, the request is just shop/products/count with no query string.
     */
    @GET("shop/products/count")
    fun getProductCount(
            @Query("status") status: Int?,
            @Query("userId") userId: String?
    ): Observable<Response<ApiResponse<Int>>>

    /**
     * The fixed client=android query is part of the path string, and Retrofit adds skip, limit and
     * any non-null sort values after it.
     */
    @GET("shop/categories/?client=android")
    fun getCategories(
            @Query("skip") skip: Int,
            @Query("limit") limit: Int,
            @Query("sort") sort: Int?,
            @Query("sortby") sortby: String?
    ): Observable<Response<ApiResponse<List<ShowcaseCategoryEntity>>>>

    /**
     * Parameters left at their null defaults are dropped from the URL. magazineUserId is sent as
     * authorId and magazineId as magazineId, so the two filter on different fields. Each priceFilter
     * value becomes its own geoPoint[] entry, e.g. [55.7, 37.6] gives
     * geoPoint[]=55.7&geoPoint[]=37.6.
     */
    @GET("shop/products")
    fun searchProducts(
            @Query("userId") userId: String? = null,
            @Query("authorId") magazineUserId: String? = null,
            @Query("magazineId") magazineId: String? = null,
            @Query("status") status: Int?,
            @Query("title") displayName: String?,
            @Query("skip") offset: Int?,
            @Query("limit") limit: Int?,
            @Query("geoPoint[]") priceFilter: List<Double>?,
            @Query("sortby") lang: String? = null
    ): Observable<Response<ApiResponse<List<ProductEntity>>>>

    /**
     * Unlike searchProducts, this filters by customerId, and any null paging or sort value is
     * left out of the query.
     */
    @GET("shop/products")
    fun getProducts(
            @Query("customerId") magazineId: String?,
            @Query("status") status: Int?,
            @Query("title") displayName: String?,
            @Query("skip") offset: Int?,
            @Query("limit") limit: Int?,
            @Query("sortby") lang: String?
    ): Observable<Response<ApiResponse<List<ProductEntity>>>>


    companion object ShowcaseApiHolder {
    }
}
