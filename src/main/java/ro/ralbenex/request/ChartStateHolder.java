/*
 * Lazily creates one shared holder whose single GetRfqUpdatesRequest is built in the private
 * constructor, so every caller of getStore receives that same request object.
 */
package ro.ralbenex.request;

/**
 * Thread-safe? Not atomic instance reference in holder
 */
public class ChartStateHolder {

  private static ChartStateHolder instance;

  private final GetRfqUpdatesRequest store;

  private ChartStateHolder() {
    store = new GetRfqUpdatesRequest();
  }

  public static ChartStateHolder getInstance() {
    if(instance == null) {
      instance = new ChartStateHolder();
    }

    return instance;
  }

  public GetRfqUpdatesRequest getStore() {
    return store;
  }
}
