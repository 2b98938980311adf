/*
 * Shared singleton HostnameVerifier whose verify returns whatever HttpsURLConnection's current
 * default verifier decides for the same host and session.
 */
package ro.ralbenex.android.login;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class LoginHostnameVerifier implements HostnameVerifier
{

    public final static LoginHostnameVerifier instance = new LoginHostnameVerifier();

    private LoginHostnameVerifier()
    {}

    @Override
    public final boolean verify( String host, SSLSession session )
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify( host, session );
    }
}
