package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.DisconnectWalletRequest;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.app.net.paging.ListResponse;

import io.reactivex.m;

public interface TransactionRemoteDataStore {

    /**
     * adId is sent as the status filter of the history request.
     */
    m<ListResponse<TransactionEntity>> fetchTransactionPage(String adId, Integer page);

    m<String> fetchSignedTransaction(String account, String accountTo, String value);

    /**
     * Uses the first item of history page 1 with no status filter; an empty page throws.
     */
    m<TransactionEntity> fetchLatestTransaction();

    m<Boolean> sendActionA(WalletAmountRequest payload);

    m<Boolean> sendActionAWithStatus(WalletAmountRequest payload);

    m<Boolean> sendActionB(DisconnectWalletRequest payload);

    m<Boolean> sendActionC(Charge payload);

    m<WalletAddress> fetchWalletAddress();

    m<EthWalletInfo> fetchEthWalletInfo();

    m<String> fetchTokenValue(String address, String type);

    /**
     * Served by the wallet's withdraw request.
     */
    m<String> fetchBalance(String address, String contract);

    m<String> fetchGasEstimate(String addressFrom, String contract);
}
