/*
 * Wraps TransactionApi, built on the main API URL, and turns each raw response into a plain result
 * through AppService helpers: parseCodeResponse for the two lookups, handleResponse for creations,
 * handlePagedResponse for history. Creating a wallet transaction also reports success or a coded
 * server failure to analytics; account transactions are not tracked. Nothing is sent until the
 * returned Observable is subscribed.
 */
package all.me.app.net.transactions;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.app.net.paging.ListResponse;
import all.me.core.net.exception.ErrorBody;
import all.me.core.net.exception.ServerException;

import io.reactivex.Observable;

public class TransactionRepository {

    private final AppService factory;
    private final AnalyticsTracker analytics;
    private final TransactionApi api;

    public TransactionRepository(AppService factory, AnalyticsTracker analytics) {
        this.factory = factory;
        this.analytics = analytics;

        this.api = factory.getRetrofit(factory.getApiUrl()).create(TransactionApi.class);
    }

    public Observable<String> fetchTransactionTarget(String type, String target, String amount) {
        return api.fetchTransactionTarget(type, target, amount)
                .flatMap(factory::parseCodeResponse);
    }

    public Observable<String> fetchAccountTransactions(String type, String ac) {
        return api.fetchAccountTransactions(type, ac)
                .flatMap(factory::parseCodeResponse);
    }

    /**
     * doOnNext and doOnError only observe; the result or error still reaches the subscriber
     * unchanged.
     */
    public Observable<Boolean> createTransaction(WalletAmountRequest request) {
        return api.createTransaction(request)
                .flatMap(factory::handleResponse)
                .doOnNext(this::onTransactionCreated)
                .doOnError(this::onTransactionFailed);
    }

    /**
     * A false result passes through without an analytics event.
     */
    private void onTransactionCreated(Boolean created) {
        if (created) analytics.trackTransactionCreated();
    }

    // Only server errors that carry an error code are reported.
    private void onTransactionFailed(Throwable error) {
        // Any other Throwable type is ignored here.
        if (error instanceof ServerException) {
            ErrorBody body = ((ServerException) error).getErrorBody();

            // A missing body and a body without a code both leave code null, so neither case is
            // tracked.
            Integer code;
            if (body == null) code = null;
            else code = body.getCode();
            if (code != null)
                analytics.trackTransactionFailed();
        }
    }

    public Observable<Boolean> createAccountTransaction(Charge charge) {
        return api.createAccountTransaction(charge)
                .flatMap(factory::handleResponse);
    }

    public Observable<ListResponse<TransactionEntity>> fetchTransactionHistory(String offset, Integer limit, int[] types) {
        return api.fetchTransactionHistory(offset, limit, types)
                .flatMap(factory::handlePagedResponse);
    }
}
