/*
 * Wraps another SSLSocketFactory so that each socket made through any of its five createSocket
 * overloads is limited to TLSv1.2 before it is handed back. Cipher-suite queries pass straight
 * through to the wrapped factory. The static enableTls12 helper builds such a factory from a
 * TLSv1.2 SSLContext, installs it on an OkHttp client builder, and pairs it with connection specs
 * that accept TLS 1.2.
 */
package k.a.a.util;

import android.os.Build;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Sole protocol set on every SSL socket; setEnabledProtocols replaces the socket's whole
     * enabled list with this one entry.
     */
    public static final String[] TLS_PROTOCOLS = {"TLSv1.2"};
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Sockets that are not SSLSocket instances come back untouched, and the same socket object is
     * returned in both cases.
     */
    public final Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose is passed on so that closing
        // the TLS socket can also close s.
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
    public static OkHttpClient.Builder enableTls12(OkHttpClient.Builder clientBuilder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // Calling init with three nulls makes the context use the default key managers,
                // trust managers and random source.
                final SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                clientBuilder.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));

                // Copies MODERN_TLS and narrows it to TLS 1.2. COMPATIBLE_TLS follows as a second
                // spec, and CLEARTEXT keeps plain http URLs usable.
                ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                builder.tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2});
                ConnectionSpec cs = builder.build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                clientBuilder.connectionSpecs(specs);
            } catch (Exception exc) {
            }
        }
        // The builder is returned whether the setup above was skipped, finished or threw, so
        // callers can keep chaining it.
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
