/*
 * Declares the billing calls for creating wallet and account transactions, reading transaction
 * history, and two lookups whose bodies are parsed as ErrorResponse instead of an ApiResponse.
 * History pages by an offset string and limit and filters by a list of types.
 */
package all.me.app.net.transactions;

import all.me.app.db_entity.TransactionEntity;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.app.net.paging.ApiResponse;
import all.me.app.net.paging.ErrorResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TransactionApi {

    @POST("billing/transactions")
    Observable<Response<ApiResponse<Boolean>>> createTransaction(@Body WalletAmountRequest request);

    @POST("billing/transactions/ac")
    Observable<Response<ApiResponse<Boolean>>> createAccountTransaction(@Body Charge charge);

    /**
     * Each element of types becomes its own types[] parameter, so {1, 2} is sent as
     * types[]=1&types[]=2; a null limit is dropped.
     */
    @GET("billing/transactions/history")
    Observable<Response<ApiResponse<List<TransactionEntity>>>> fetchTransactionHistory(@Query("offset") String offset,
                                                                              @Query("limit") Integer limit,
                                                                              @Query("types[]") int[] types);

    /**
     * Both lookups below wrap their result in ErrorResponse; TransactionRepository turns it into a
     * String with parseCodeResponse.
     */
    @GET("billing/transactions/ac")
    Observable<Response<ErrorResponse>> fetchAccountTransactions(@Query("type") String type,
                                                        @Query("ac") String ac);

    @GET("billing/transactions")
    Observable<Response<ErrorResponse>> fetchTransactionTarget(@Query("type") String type,
                                                      @Query("target") String target,
                                                      @Query("amount") String amount);

}
