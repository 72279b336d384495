/*
 * Record of a transfer between an author and a target that takes its id from Entity. Its lifecycle
 * is read in two independent ways: the state string drives isDone, isActive and isCancelled, while
 * statusCode alone drives isTerminal. equals compares every field but hashCode uses only the id.
 */
package all.me.app.model;

import all.me.core.ad.Entity;

import java.util.Objects;

public class Transaction extends Entity {

    private Author author;
    private Target target;

    private double amount;
    private String state; // "applied", "pending", "canceling", "done", "cancelled"
    private String displayDate;
    private long modified;
    private int statusCode;
    private String ticker;
    private String account;
    private String blockChainData;
    private String productName;

    public Transaction() {
    }

    public Transaction(String id) {
        super(id);
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Takes a boxed Double that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTicker() {
        return ticker;
    }

    public void setBlockChainData(String blockChainData) {
        this.blockChainData = blockChainData;
    }

    public String getBlockChainData() {
        return blockChainData;
    }

    /**
     * The string is compared with "done".equals, so a null state gives false instead of throwing.
     */
    public boolean isDone() {
        return "done".equals(state);
    }

    /**
     * A null or unlisted state makes isDone, isActive and isCancelled all return false.
     */
    public boolean isActive() {
        return "applied".equals(state) || "pending".equals(state) || "canceling".equals(state);
    }

    public boolean isCancelled() {
        return "cancelled".equals(state);
    }

    /**
     * Depends only on statusCode and does not check state; it returns true for exactly 8 and 9.
     */
    public boolean isTerminal() {
        return statusCode == 8 || statusCode == 9;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Transaction that = (Transaction) o;
        // amount is compared with the double == operator, so NaN amounts are never equal and 0.0
        // equals -0.0.
        return Objects.equals(getId(), that.getId()) && Objects.equals(author, that.author) && Objects.equals(target, that.target) && Objects.equals(state, that.state) && Objects.equals(account, that.account) && Objects.equals(ticker, that.ticker) && Objects.equals(blockChainData, that.blockChainData) && Objects.equals(productName, that.productName) && amount == that.amount && Objects.equals(displayDate, that.displayDate) && modified == that.modified && statusCode == that.statusCode;
    }

    @Override
    public int hashCode() {
        // Uses only the id, which stays consistent with the field-by-field equals because equal
        // transactions share an id.
        return Objects.hash(getId());
    }

    @Override
    public String toString() {
        // Summarises author as id and handle and target as key and url, printing "null" when
        // either is missing; statusCode is left out.
        return "Transaction{" +
                getId() +
                ", ac=" + account +
                ", " + ticker +
                ", blockChainData=" + blockChainData +
                ", productName=" + productName +
                ", author={" + (author == null ? null : author.getId() + ", " + author.getHandle()) +
                "}, target={" + (target != null ? target.getKey() + ", " + target.getUrl() : null) +
                "}, amount=" + amount +
                ", state='" + state + '\'' +
                ", displayDate=" + displayDate +
                ", modified=" + modified +
                '}';
    }
}
