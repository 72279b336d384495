package all.me.core.net.exception;

/**
 * An error a screen can show: the codes that network and local failures are mapped to.
 */
public interface NetworkException {
}
