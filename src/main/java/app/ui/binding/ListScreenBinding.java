// Binding for layout fragment_estimated_price (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout fragment_estimated_price that EstimatedPriceFragment uses.
 */
public abstract class ListScreenBinding extends ViewDataBinding {

    /**
     * Filled from id country_text; like every view field here, null when root lacks the id.
     */
    public final TextView countryText;

    public final View d2dText;

    public final View pickupText;

    public final ListView priceList;

    public final View proceedButton;

    /**
     * A nested binding rather than a view: the Impl builds it on the top_bar include, so
     * topBar.drawerButton reaches the drawer button.
     */
    public final DrawerButtonBinding topBar;

    /**
     * Stores everything in parameter order, which the Impl's argument order matches;
     * localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ListScreenBinding(Object bindingComponent, View root, int localFieldCount,
            TextView countryText,
            View d2dText,
            View pickupText,
            ListView priceList,
            View proceedButton,
            DrawerButtonBinding topBar) {
        super(bindingComponent, root, localFieldCount);
        this.countryText = countryText;
        this.d2dText = d2dText;
        this.pickupText = pickupText;
        this.priceList = priceList;
        this.proceedButton = proceedButton;
        this.topBar = topBar;
    }
}
