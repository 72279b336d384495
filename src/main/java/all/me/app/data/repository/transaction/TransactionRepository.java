package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.DisconnectWalletRequest;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.m;

import java.util.List;

public interface TransactionRepository {

    m<List<TransactionEntity>> getTransactions();

    /**
     * Fetches a page, stores its items (refresh replaces all stored rows) and emits the page meta.
     */
    m<MetaEntity2> getTransactionStatus(String adId, Integer page, boolean refresh);

    m<List<TransactionEntity>> getTransactionPage(Integer offset, Integer limit);

    m<TransactionEntity> getTransaction(String transactionId);

    m<TransactionEntity> getLatestTransaction();

    m<String> getSignedTransaction(String account, String accountTo, String value);

    m<String> getTokenBalance(String contract, String addressToDisconnect);

    m<String> getBalance(String address, String token);

    m<String> getTokenValue(WalletAmountRequest payload);

    m<Boolean> sendActionBResult(DisconnectWalletRequest payload);

    m<Boolean> sendActionCResult(Charge payload);

    /**
     * Confirms remotely, reloads the profile, then stores the newest transaction and emits its id.
     */
    m<String> sendActionAResult(WalletAmountRequest response);

    m<WalletAddress> getWalletAddress();

    m<WalletAddress> getWalletAddressRecord();

    /**
     * Emits true once the remote address is stored; never false.
     */
    m<Boolean> isWalletReady();

    m<EthWalletInfo> getEthWalletInfo();

    m<EthWalletInfo> getEthWalletInfoRecord();

    m<Boolean> isEthWalletReady();

    m<String> getGasEstimate(String balance, String addressFrom);

}
