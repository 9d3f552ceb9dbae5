/*
 * Lists order summary rows, each with a label and a pickup price, a d2d price or both, depending
 * on two flags fixed at construction. The last row is styled as the total, with a separator, a
 * green label and a typeface loaded once from assets.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.PriceRowBinding;

import com.renmetra.webservice.response.model.OrderSummary;
import com.mallforafrica.mfa.R;

import java.util.List;

public class EstimatedPriceAdapter extends BaseAdapter {
    private Context context;
    private List<OrderSummary> items;
    private Typeface typeface;
    private boolean isPickup, isDelivery;

    public EstimatedPriceAdapter(Context context, boolean isPickup, boolean isDelivery, List<OrderSummary> items) {
        this.context = context;
        this.isPickup = isPickup;
        this.isDelivery = isDelivery;
        this.items = items;
        // Loaded from fonts/ plus the font name string and reused for the total row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_Montserrat_Regular));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderSummary getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so total-row styling
        // cannot leak into other rows and needs no reset.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item_estimated_price, null);
        final PriceRowBinding priceRowBinding = DataBindingUtil.bind(convertView);
        OrderSummary orderSummary = items.get(position);

        // isPickup wins when both flags are true; with neither set, both prices are shown.
        if (isPickup) {
            // Pickup-only removes the d2d column with GONE, while delivery-only below keeps the
            // pickup column's space with INVISIBLE.
            priceRowBinding.d2dPriceText.setVisibility(View.GONE);
            priceRowBinding.labelText.setText(orderSummary.getLabel());
            priceRowBinding.pickupPriceText.setText(orderSummary.getPickupPrice());
        } else if(isDelivery) {
            priceRowBinding.pickupPriceText.setVisibility(View.INVISIBLE);
            priceRowBinding.labelText.setText(orderSummary.getLabel());
            priceRowBinding.d2dPriceText.setText(orderSummary.getD2dPrice());
        } else {
            priceRowBinding.labelText.setText(orderSummary.getLabel());
            priceRowBinding.pickupPriceText.setText(orderSummary.getPickupPrice());
            priceRowBinding.d2dPriceText.setText(orderSummary.getD2dPrice());
        }

        // The last row is the total and is highlighted
        if (position == items.size() - 1) {
            // For example with four items only position 3 gets the separator, green label and
            // typeface.
            priceRowBinding.separatorView.setVisibility(View.VISIBLE);
            priceRowBinding.labelText.setTextColor(context.getResources().getColor(
                    R.color.button_shadow_green));
            priceRowBinding.labelText.setTypeface(typeface);
        }
        return convertView;
    }
}
