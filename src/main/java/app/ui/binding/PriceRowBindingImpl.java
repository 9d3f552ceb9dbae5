// Binding for layout list_item_estimated_price (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout list_item_estimated_price; finds its views by id in the root.
 */
public class PriceRowBindingImpl extends PriceRowBinding {

    /**
     * Looks up four ids once under root. The three TextView lookups are cast, so a different class
     * under d2d_price_text, label_text or pickup_price_text throws ClassCastException, while
     * separator_view accepts any view. Missing ids leave fields null.
     */
    public PriceRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.d2d_price_text),
                root.findViewById(R.id.label_text),
                root.findViewById(R.id.pickup_price_text),
                root.findViewById(R.id.separator_view));
    }
}
