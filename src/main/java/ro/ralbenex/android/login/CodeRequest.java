/*
 * Holds the URL that CodeRequestTask opens for a code request; the context argument is not kept.
 */
package ro.ralbenex.android.login;

import android.content.Context;

import java.net.URL;

public class CodeRequest
{
    URL url;

    /**
     * Constructor
     * 
     * @param context
     * @param url
     */
    public CodeRequest(Context context, URL url)
    {
        this.url = url;
    }
}
