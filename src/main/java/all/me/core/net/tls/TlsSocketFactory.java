/*
 * Builds a TLS context on the platform's default trust manager and hands every socket request to
 * that context's factory. Each SSL socket that comes back is then narrowed to TLS 1.2 alone. The
 * trust manager is kept and exposed, so a client can pair this factory with the same manager that
 * checks certificates.
 */
package all.me.core.net.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's socket factory and trust manager, with TLS 1.2 enabled on every socket it makes.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final X509TrustManager trustManager;
    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first manager must be an X509TrustManager, or this cast throws
            // ClassCastException.
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (KeyStoreException e) {
            // Wrapped so that the constructor declares only the two checked exceptions that
            // SSLContext can throw.
            throw new KeyManagementException(e);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // With no key managers, no client certificate is offered. A null SecureRandom takes the
        // default source.
        context.init(null, new TrustManager[]{trustManager}, null);
        delegate = context.getSocketFactory();
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket s. autoClose decides whether
        // closing the TLS socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    private static Socket enableTls(Socket socket) {
        // setEnabledProtocols replaces the whole list, so TLSv1.2 is the only protocol left
        // enabled. Sockets that are not SSLSocket come back unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }
}
