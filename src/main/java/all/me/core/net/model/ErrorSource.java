package all.me.core.net.model;

/**
 * A response body that carries an error text of its own.
 */
public interface ErrorSource {
    String getError();
}
