// Stand-in for the data-binding runtime's DataBindingComponent (the runtime AAR is not served):
// the app defines no binding adapters needing an instance, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
