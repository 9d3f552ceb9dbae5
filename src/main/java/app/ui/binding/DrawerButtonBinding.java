// Binding for layout category_screen_topbar (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout category_screen_topbar that ListScreenBinding.topBar (its include in fragment_estimated_price) uses.
 */
public abstract class DrawerButtonBinding extends ViewDataBinding {

    /**
     * Filled from id drawerbutton inside the included top bar, not the outer screen; null when
     * that id is absent.
     */
    public final ImageView drawerButton;

    /**
     * Only stores the view; the Impl supplies localFieldCount 0, which reaches ViewDataBinding
     * unchanged.
     */
    protected DrawerButtonBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView drawerButton) {
        super(bindingComponent, root, localFieldCount);
        this.drawerButton = drawerButton;
    }
}
