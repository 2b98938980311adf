// Stand-in for the data-binding runtime's ObservableField (the runtime AAR is not served): a value
// holder that tells its callbacks (property id 0) when set to a different value.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {

    private T mValue;

    /**
     * Lacks the library's no-argument and dependency constructors.
     */
    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
