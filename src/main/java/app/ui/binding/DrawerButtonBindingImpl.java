// Binding for layout category_screen_topbar (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout category_screen_topbar; finds its views by id in the root.
 */
public class DrawerButtonBindingImpl extends DrawerButtonBinding {

    /**
     * Here root is the include's own root, which ListScreenBindingImpl finds under top_bar, so the
     * drawerbutton lookup searches only that subtree. A null root throws NullPointerException at
     * findViewById.
     */
    public DrawerButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.drawerbutton));
    }
}
