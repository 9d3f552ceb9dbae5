// Binding for layout list_item_estimated_price (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout list_item_estimated_price that EstimatedPriceAdapter uses.
 */
public abstract class PriceRowBinding extends ViewDataBinding {

    /**
     * Filled from id d2d_price_text; null if the row lacks it.
     */
    public final TextView d2dPriceText;

    public final TextView labelText;

    public final TextView pickupPriceText;

    /**
     * A plain View from id separator_view, so any view class fits that id.
     */
    public final View separatorView;

    /**
     * Stores the four views in the Impl's argument order. Three are TextViews, so two swapped
     * arguments of that type would still compile. localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected PriceRowBinding(Object bindingComponent, View root, int localFieldCount,
            TextView d2dPriceText,
            TextView labelText,
            TextView pickupPriceText,
            View separatorView) {
        super(bindingComponent, root, localFieldCount);
        this.d2dPriceText = d2dPriceText;
        this.labelText = labelText;
        this.pickupPriceText = pickupPriceText;
        this.separatorView = separatorView;
    }
}
