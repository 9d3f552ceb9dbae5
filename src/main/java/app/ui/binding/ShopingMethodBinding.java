// Binding for layout shoping_method (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout shoping_method; finds its views by id in the root.
 */
public class ShopingMethodBinding extends ShippingMethodBinding {

    /**
     * The concrete subclass of ShippingMethodBinding for shoping_method: it looks up fourteen ids
     * once under root, in the base class's parameter order. Typed parameters cast their view, so a
     * wrong class under one of those ids throws ClassCastException; a missing id leaves its field
     * null. Passing 0 means no local observable fields.
     */
    public ShopingMethodBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btn_review_purchase),
                root.findViewById(R.id.btn_selectShippingAddress),
                root.findViewById(R.id.btn_selectShippingMethod),
                root.findViewById(R.id.btn_selectState),
                root.findViewById(R.id.chk_express),
                root.findViewById(R.id.instruction_container),
                root.findViewById(R.id.layout_express),
                root.findViewById(R.id.layout_instruction),
                root.findViewById(R.id.state_label),
                root.findViewById(R.id.txt_delivery_note),
                root.findViewById(R.id.txt_express_header),
                root.findViewById(R.id.txt_express_message),
                root.findViewById(R.id.txt_express_title),
                root.findViewById(R.id.txt_instruction_label));
    }
}
