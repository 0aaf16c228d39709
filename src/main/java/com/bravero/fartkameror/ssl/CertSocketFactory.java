/*
 * Builds TLS sockets whose trust anchor is the single CA certificate bundled as a raw resource.
 * loadKeyStore parses that X.509 certificate into a new, empty key store. The private constructor
 * passes this store to the Apache SSLSocketFactory and also uses it to build its own TLS
 * SSLContext, and both createSocket overrides return sockets from that context.
 */
package com.bravero.fartkameror.ssl;

import android.content.Context;
import android.content.res.Resources;

import com.bravero.fartkameror.lite.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class CertSocketFactory extends SSLSocketFactory
{
	private SSLContext sslContext;

	public CertSocketFactory(Context context) throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
	{
		// The key store has to exist before super is called, so it is built by a static helper
		// inside the this(...) call.
		this(loadKeyStore(context));
	}

	private CertSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException,
		NoSuchAlgorithmException, UnrecoverableKeyException
	{

		super(keyStore);
		final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		this.sslContext = SSLContext.getInstance("TLS");
		// Null key managers and a null random source mean no client certificate is offered and the
		// default randomness is used.
		this.sslContext.init(null, tmf.getTrustManagers(), null);
	}

	private static KeyStore loadKeyStore(Context context) throws IOException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException
	{
		final CertificateFactory cf = CertificateFactory.getInstance("X.509");
		final Resources resources = context.getResources();
		final InputStream caInput = new BufferedInputStream(resources.openRawResource(R.raw.fartkameror_bravero_se_cert));

		Certificate caCert;
		try
		{
			caCert = cf.generateCertificate(caInput);
			System.out.println("ca=" + ((X509Certificate) caCert).getSubjectDN());
		}
		finally
		{
			// The stream is closed even when parsing the certificate fails.
			caInput.close();
		}

		final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null arguments creates an empty store that holds only the "ca" entry.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("ca", caCert);

		return keyStore;
	}

	@Override
	public final Socket createSocket() throws IOException
	{
		// The socket comes from the context built in the constructor, not from the parent's own
		// setup.
		return this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		// Layers TLS over an already-open socket; autoClose decides whether closing the TLS socket
		// also closes the underlying one.
		return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
