/*
 * Callback pair: one method receives a string result, the other signals completion without data.
 */
package ro.ralbenex.callbacks;

public interface Listener {

    void onResult(String result);

    void onComplete();

}
