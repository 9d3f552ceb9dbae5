// Stand-in for the Android data-binding runtime (androidx.databinding:databinding-runtime), which is not served:
// only what the app's generated mapper and bindings use.
package androidx.databinding;

/**
 * Passed through to the bindings; the app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
