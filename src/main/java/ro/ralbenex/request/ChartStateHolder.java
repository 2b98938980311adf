package ro.ralbenex.request;

/**
 * Thread-safe? Not atomic instance reference in holder
 */
public class ChartStateHolder {

  private static ChartStateHolder instance;

  private final ChartStore store;

  private ChartStateHolder() {
    store = new ChartStore();
  }

  public static ChartStateHolder getInstance() {
    if(instance == null) {
      instance = new ChartStateHolder();
    }

    return instance;
  }

  public ChartStore getStore() {
    return store;
  }
}
