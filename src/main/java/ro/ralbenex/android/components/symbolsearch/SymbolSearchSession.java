/*
 * Keeps one process-wide object that holds the symbol callback, the current search type (default
 * "F") and a searching flag. getInstance is synchronized and creates the object lazily; reset
 * drops the listener and the instance, so the next getInstance returns a fresh object with the
 * defaults.
 */
package ro.ralbenex.android.components.symbolsearch;

public class SymbolSearchSession {

    private static SymbolSearchSession instance;

    private SymbolCallback listener;
    private String type = "F";
    private boolean searching;

    private SymbolSearchSession(){}

    static public synchronized SymbolSearchSession getInstance(){
        if(instance == null){
            instance = new SymbolSearchSession();
        }

        return instance;
    }

    public void reset(){
        listener = null;
        instance = null;
    }

    public String getType() {
        return type;
    }

    public boolean isSearching(){
        return searching;
    }

    public void notifyListener(String symbol){
        if(listener != null){
            listener.deliver(symbol);
        }
    }

    /**
     * Clears the listener only when the caller passes the callback that is currently set, so a
     * stale caller cannot remove a newer one.
     */
    public void removeListener(SymbolCallback callback){
        if(listener == callback){
            listener = null;
        }
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void setListener(SymbolCallback listener) {
        this.listener = listener;
    }

    public void setType(String type){
        this.type = type;
    }

}
