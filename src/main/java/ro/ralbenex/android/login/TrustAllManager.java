/*
 * An X509TrustManager whose server check delegates to the platform's default trust manager, looked
 * up again on every call. Its client check returns without checking the chain, and the constructor
 * ignores its task argument.
 */
package ro.ralbenex.android.login;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager
        implements X509TrustManager
{
    /**
     * constr
     * 
     * @param asyncTask
     */
    TrustAllManager(CodeRequestTask asyncTask)
    {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        X509TrustManager trustManager;
        try
        {
            // Any failure to obtain the default manager is rethrown as a CertificateException, so
            // the server chain is rejected, not accepted.
            trustManager = defaultTrustManager();
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        trustManager.checkServerTrusted(chain, authType);
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException
    {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        tmf.init((KeyStore) null);
        // The first X509TrustManager among the factory's managers is returned. If there is none,
        // the KeyStoreException below surfaces to callers as a CertificateException.
        for (TrustManager tm : tmf.getTrustManagers())
        {
            if (tm instanceof X509TrustManager)
            {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("no default X509TrustManager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
