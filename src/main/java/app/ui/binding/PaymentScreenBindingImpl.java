// Binding for layout fragment_mfa_checkout (hand-written in place of the data-binding compiler's output).
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallforafrica.mfa.R;

/**
 * Built by app.databinding.DataBinderMapperImpl for layout fragment_mfa_checkout; finds its views by id in the root.
 */
public class PaymentScreenBindingImpl extends PaymentScreenBinding {

    /**
     * Runs 29 findViewById lookups on root, one per field, in the same order as the base
     * constructor's parameters. Each view is cast to that parameter's type, so a typed field whose
     * view is of another class throws ClassCastException here, while a missing id just leaves its
     * field null. The ids are mostly snake_case; btn_applyPromoCode is not and must match the
     * layout exactly.
     */
    public PaymentScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Passing 0 local fields leaves ViewDataBinding with no observable fields to track for
        // this layout.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btn_applyPromoCode),
                root.findViewById(R.id.coupon_layout),
                root.findViewById(R.id.btn_donation_amount),
                root.findViewById(R.id.donation_amount_text),
                root.findViewById(R.id.cb_donation),
                root.findViewById(R.id.donation_container),
                root.findViewById(R.id.donation_layout),
                root.findViewById(R.id.donation_url_text),
                root.findViewById(R.id.final_amount_layout),
                root.findViewById(R.id.final_amount_text),
                root.findViewById(R.id.insurance_charge_text),
                root.findViewById(R.id.cb_insurance),
                root.findViewById(R.id.insurance_label),
                root.findViewById(R.id.insurance_layout),
                root.findViewById(R.id.order_total_text),
                root.findViewById(R.id.other_payment_text),
                root.findViewById(R.id.btn_partial_payment),
                root.findViewById(R.id.partial_price_layout),
                root.findViewById(R.id.btn_payment_mode),
                root.findViewById(R.id.btn_place_order),
                root.findViewById(R.id.promo_code_edit),
                root.findViewById(R.id.promo_discount_amount_text),
                root.findViewById(R.id.promo_discount_layout),
                root.findViewById(R.id.promo_discount_percent_text),
                root.findViewById(R.id.promo_message_text),
                root.findViewById(R.id.transaction_charge_text),
                root.findViewById(R.id.transaction_layout),
                root.findViewById(R.id.webcard_amount_text),
                root.findViewById(R.id.your_balance_text));
    }
}
