// Binding for layout fragment_estimated_price (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout fragment_estimated_price; finds its views by id in the root.
 */
public class ListScreenBindingImpl extends ListScreenBinding {

    /**
     * Looks up the five direct views under root, then wraps the view found at top_bar in a new
     * DrawerButtonBindingImpl that shares this bindingComponent. If top_bar is missing, that
     * lookup yields null and the nested constructor throws NullPointerException, so this
     * constructor fails rather than leaving topBar null.
     */
    public ListScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.country_text),
                root.findViewById(R.id.d2d_text),
                root.findViewById(R.id.pickup_text),
                root.findViewById(R.id.price_list),
                root.findViewById(R.id.btn_proceed),
                new DrawerButtonBindingImpl(bindingComponent, root.findViewById(R.id.top_bar)));
    }
}
