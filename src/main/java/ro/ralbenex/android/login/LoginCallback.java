/*
 * Declares three no-argument callbacks an implementer handles: dismiss, retry and cancel.
 */
package ro.ralbenex.android.login;

public interface LoginCallback
{
    void onDismiss();

    void onRetry();

    void onCancel();
}
