package ro.ralbenex.android.login;

import java.security.cert.X509Certificate;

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
    public void checkServerTrusted(X509Certificate[] chain, String authType)
    {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
