// Stand-in for the Android data-binding runtime (androidx.databinding:databinding-runtime), which is not served:
// only what the app's generated bindings and their callers use.
package androidx.databinding;

import android.view.View;

/**
 * Base of every binding class: holds the root view of the bound layout.
 */
public abstract class ViewDataBinding {

    private final View root;

    /**
     * The component and the field count are ignored here, unlike in the library.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
