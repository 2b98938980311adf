// Stand-in for the data-binding runtime's PropertyChangeRegistry (the runtime AAR is not served):
// the CallbackRegistry of databinding-common that calls onPropertyChanged on each callback.
package androidx.databinding;

public class PropertyChangeRegistry
        extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

    private static final CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>
            NOTIFIER = new CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender,
                        int propertyId, Void unused) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            };

    /**
     * Lacks the library's notifyChange(Observable, int), which calls notifyCallbacks with null.
     */
    public PropertyChangeRegistry() {
        super(NOTIFIER);
    }
}
