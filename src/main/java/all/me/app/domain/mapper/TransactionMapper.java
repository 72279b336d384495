/*
 * Turns TransactionEntity rows into Transaction models and nests the author and target through
 * their mappers; toModels maps a collection into a LinkedList in iteration order.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.TransactionEntity;
import all.me.app.model.Transaction;
import all.me.app.utils.DateFormatterFactory;
import all.me.app.utils.DateType;
import all.me.app.utils.ValidationUtils;

import java.util.Collection;
import java.util.LinkedList;

public class TransactionMapper {
    public static Transaction toModel(TransactionEntity entity) {
        if (entity == null) return null;
        Transaction transaction2 = new Transaction(entity.getId());
        // A missing amount becomes 0.0, and a missing modified time becomes 0L.
        transaction2.setAmount(entity.getAmount() != null ? entity.getAmount() : 0.0);
        transaction2.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        transaction2.setModified(entity.getModified() != null ? entity.getModified() : 0L);
        // The start time is rendered with the TRANSACTION date formatter into display text; with
        // no start time the text is an empty string.
        transaction2.setDisplayDate(entity.getStart() != null ? DateFormatterFactory.createFormatter(DateType.TRANSACTION).
                format(entity.getStart()) : "");
        transaction2.setState(ValidationUtils.internString(entity.getState()));
        transaction2.setTarget(TargetMapper.toModel(entity.getTarget()));
        // A missing type gives status code 5 rather than 0.
        transaction2.setStatusCode(entity.getType() != null ? entity.getType() : 5);
        // Account, ticker, blockchain data and product name are read from public fields and copied
        // with no null handling or internString, so nulls pass through.
        transaction2.setAccount(entity.acId);
        transaction2.setTicker(entity.acTitle);
        transaction2.setBlockChainData(entity.blockChainDataAddress);
        transaction2.setProductName(entity.productName);
        return transaction2;
    }

    public static LinkedList<Transaction> toModels(Collection<TransactionEntity> entities) {
        LinkedList<Transaction> transaction2 = new LinkedList<>();
        // A null collection throws NullPointerException; null elements become null entries.
        for (TransactionEntity entity : entities) {
            transaction2.add(toModel(entity));
        }
        return transaction2;
    }
}
