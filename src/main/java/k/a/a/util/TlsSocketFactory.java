package k.a.a.util;

import android.os.Build;

import b1.g;
import b1.p;
import b1.z;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps another SSLSocketFactory so that every socket it creates offers only TLSv1.2. Cipher suite
 * lists come straight from the delegate.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * setEnabledProtocols throws IllegalArgumentException when the platform does not support a
     * listed protocol.
     */
    public static final String[] TLS_PROTOCOLS = {"TLSv1.2"};
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Non-SSL sockets pass through untouched. Protocols are set before any I/O, so they take
     * effect on the socket's first handshake.
     */
    public final Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        return enableTls(socket);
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
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    // Enables TLS 1.2 on the client builder for devices below API 22.
    public static p.b enableTls12(p.b clientBuilder) {
        // On API 22 and above, the builder is returned unchanged.
        if (Build.VERSION.SDK_INT < 22) {
            try {
                // Passing nulls to init selects the platform's default key managers, trust
                // managers and random source.
                final SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                // An exception in any step is dropped, and the builder keeps whatever changes were
                // made before it.
                clientBuilder.a(new TlsSocketFactory(sc.getSocketFactory()));

                g.a builder = new g.a(g.g);
                builder.a(new z[]{z.TLS_1_2});
                g cs = new g(builder);

                List<g> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(g.h);
                specs.add(g.i);

                clientBuilder.d_4 = b1.b0.c.a(specs);
            } catch (Exception exc) {
            }
        }
        return clientBuilder;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return enableTls(socket);
    }
}
