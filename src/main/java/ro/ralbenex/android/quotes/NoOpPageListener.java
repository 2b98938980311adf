/*
 * Gives empty bodies for four PageCallback events, so a subclass only has to write onItemChanged,
 * clear and onRowAdded.
 */
package ro.ralbenex.android.quotes;

public abstract class NoOpPageListener implements PageCallback{

    @Override
    public void onRefreshStarted(){}

    @Override
    public void onRefreshFinished() {}

    @Override
    public void onPageRemoved() {}

    @Override
    public void onPageSelected(int position) {}


}
