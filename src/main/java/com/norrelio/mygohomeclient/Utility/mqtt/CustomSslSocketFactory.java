/*
 * Builds a TLS socket factory whose trust store holds a single CA certificate read from a caller's
 * stream, then forwards every SSLSocketFactory method to that context's factory. The constructor
 * does all the work once. It loads an empty key store, parses the certificate, wraps the store in
 * a trust manager and initialises a "TLS" SSLContext. After that the instance keeps no other
 * state. The Builder's stream must be set before construction, and the constructor closes it.
 */
package com.norrelio.mygohomeclient.Utility.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory that trusts the CA certificate read from the builder's stream (the broker's
 * trust anchor).
 */
public final class CustomSslSocketFactory extends SSLSocketFactory {
    /**
     * This is set once in the constructor, and every override delegates to it, so the class adds
     * nothing beyond its trust set.
     */
    private final SSLSocketFactory factory;

    public CustomSslSocketFactory(Builder builder) throws IOException, NoSuchAlgorithmException, KeyStoreException,
            CertificateException, KeyManagementException, UnrecoverableKeyException {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and password creates an empty store, which must happen before
        // any entry is set, or setCertificateEntry throws KeyStoreException.
        trustStore.load(null, null);
        try {
            // Only the first certificate in the stream is read, and "ca" is the store's only
            // entry, so server chains are verified against this certificate alone.
            trustStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(builder.certificateStream));
        } finally {
            // The stream is closed in finally, so a parse failure still releases it; a builder's
            // stream therefore cannot feed a second factory.
            builder.certificateStream.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; a null SecureRandom leaves the
        // platform's default source in use.
        context.init(null, tmf.getTrustManagers(), null);
        factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }

    /**
     * Settings of the factory: the stream of the CA certificate (PEM or DER).
     */
    public static final class Builder {
        /**
         * This must be set before the factory's constructor runs, which reads the stream and
         * closes it.
         */
        public InputStream certificateStream;
    }
}
