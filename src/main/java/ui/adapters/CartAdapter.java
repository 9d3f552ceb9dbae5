/*
 * Renders each product in the shared cart list, UserSession.pendingRequests, as a list row in one
 * of two modes fixed at construction. In read-only mode a row shows name, price and quantity, and
 * is tinted red when the product note marks it as not shipping free. Otherwise the row also loads
 * the product image with Glide, offers a quantity picker and shows packaging controls. Quantity
 * and packaging taps go out through the two listeners given to the constructor, while a tap on an
 * overweight price is handled here by toggling one tooltip kept in the public tooltip field.
 */
package ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ProductInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.model.ViewHolder;
import com.mallforafrica.mfa.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter implements OnClickListener {
	Activity activity;
	private LayoutInflater inflater;
	private String tooltipText;
	/**
	 * Told the row position and current quantity when a quantity is tapped in editable mode.
	 */
	private AppPrefs.IntPairListener listener;
	private AppPrefs.ViewClickListener packagingListener;
	/**
	 * Shared by the image loads: the same no-image drawable shows while loading and on failure,
	 * and source data is kept in Glide's disk cache.
	 */
	private RequestOptions placeholderOptions;

	boolean readOnly;
	/**
	 * The tooltip last shown from any row's price; while it is showing, the next price tap
	 * dismisses it instead of opening a second one.
	 */
	public SimpleTooltip tooltip;

	public CartAdapter(Activity activity, String tooltipText, boolean readOnly, AppPrefs.IntPairListener listener, AppPrefs.ViewClickListener packagingListener) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.readOnly = readOnly;
		this.listener = listener;
		this.tooltipText = tooltipText;
		this.packagingListener = packagingListener;
		placeholderOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable
				.img_no_image_screen3).error(R.drawable.img_no_image_screen3);
	}

	@Override
	public int getCount() {
		// Reads the shared static list on every call, so the adapter keeps no copy and sees
		// changes once notifyDataSetChanged is called.
		return UserSession.pendingRequests.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return UserSession.pendingRequests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, which is why the code below clears the overweight icon, the price and
		// image listeners and the background rather than relying on inflated defaults.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_listview_product_added_to_cart, null);
		}

		TextView txtProductName = (TextView) ViewHolder.get(convertView, R.id.txt_productName);
		final TextView txtproductQty = (TextView) ViewHolder.get(convertView, R.id.txt_qty);
		final TextView txtproductPrice = (TextView) ViewHolder.get(convertView, R.id.txt_price);
		final ImageView imgProduct = (ImageView) ViewHolder.get(convertView, R.id.img_product);
		View viewPackaging = ViewHolder.get(convertView, R.id.view_packaging);
		final CheckBox cbPackaging = (CheckBox) ViewHolder.get(convertView, R.id.cb_shoe_packaging);
		TextView txtPackagingMessage = (TextView) ViewHolder.get(convertView, R.id.txt_packaging);

		ProductInfo productInfo = UserSession.pendingRequests.get(position);
		// The name may carry HTML markup, which is rendered rather than shown literally.
		txtProductName.setText(Html.fromHtml(productInfo.getProductName()));
		txtproductPrice.setText("$" + AppPrefs.formatAmount(productInfo.getProductPrice()));
        if (productInfo.isOverWeight()) {
            // setCompoundDrawables needs explicit bounds, so the icon gets its intrinsic size and
            // is drawn below the price; the price then routes taps to this adapter's onClick.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.img_overweight);
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), height);
            txtproductPrice.setCompoundDrawables(null, null, null, drawable);
            txtproductPrice.setOnClickListener(this);
        } else {
            // A reused row may still carry another product's overweight icon and listener, so both
            // are cleared.
            txtproductPrice.setOnClickListener(null);
            txtproductPrice.setCompoundDrawables(null, null, null, null);
        }

        // A positive getPosition value is shown in place of the quantity string; for example a
        // value of 3 shows "3" whatever getProductQty holds.
        if(productInfo.getPosition() > 0) {
            txtproductQty.setText(String.valueOf(productInfo.getPosition()));
        } else {
            txtproductQty.setText(productInfo.getProductQty());
        }
		if (readOnly) {
            imgProduct.setVisibility(View.GONE);
			viewPackaging.setVisibility(View.GONE);
			txtproductQty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Items that do not ship for free get a red background
            boolean isFree = true;
            // isFree starts true, so a note without the isfreeship key, or one that fails to parse
            // as JSON, leaves the row transparent; only an explicit false turns it red.
            try {
                JSONObject noteJsonObject = new JSONObject(productInfo.getProductNote());
                isFree = noteJsonObject.optBoolean("isfreeship", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isFree) {
                // Set in both branches so a reused red row does not stay red.
                convertView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                convertView.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.cart_item_red_bg));
            }
		} else {
            imgProduct.setVisibility(View.VISIBLE);
            txtproductQty.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                    .img_drop_arrow, 0);
            RequestManager manager = Glide.with(activity);
            // Placeholder and error drawables are set as defaults on the manager before the load
            // is built.
            manager.applyDefaultRequestOptions(placeholderOptions);
            RequestBuilder<Drawable> requestBuilder = manager.load(productInfo.getProductImage());
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on to show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Full-size viewing is enabled only once the image is ready, capturing the
                    // loaded drawable for the dialog; returning false still lets Glide put it into
                    // imgProduct.
                    imgProduct.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullImage(resource);
                        }
                    });
                    return false;
                }
            });
            // Cleared before the load so a reused row cannot open the previous product's image
            // while this one loads or after it fails.
            imgProduct.setOnClickListener(null);
            requestBuilder.into(imgProduct);
            txtproductQty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The quantity string must parse as an integer, and it is sent even when
                        // the row displays getPosition instead.
                        listener.onSizeChanged(position, Integer.parseInt(productInfo.getProductQty()));
                    }
                }
            });

            if (productInfo.isSupportPackaging()) {
                // The section is shown unless the shoe box is hidden, yet the message, its
                // listener and the checkbox state are bound either way.
                if (productInfo.isHideShoeBox()) {
                    viewPackaging.setVisibility(View.GONE);
                } else {
                    viewPackaging.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(productInfo.getPackagingMessage())) {
                    String msg = productInfo.getPackagingMessage();
                    // Three spaces are appended and the info icon span covers only the last one,
                    // so the icon sits two spaces after the message.
                    SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(msg)).
                            append("   ");
                    ImageSpan span = new ImageSpan(activity, R.drawable.img_infobn);
                    builder.setSpan(span, builder.length() - 1, builder.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtPackagingMessage.setText(builder);
                } else {
                    txtPackagingMessage.setText("");
                }
                txtPackagingMessage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called without a null check, so packagingListener must be supplied
                        // whenever packaging rows can appear.
                        packagingListener.onItemSelected(v, position);
                    }
                });
                // Restored from the model on each bind so a reused row shows this product's
                // choice.
                cbPackaging.setChecked(productInfo.isSelected());
            } else {
                viewPackaging.setVisibility(View.GONE);
            }
            // The checked state is written straight into the ProductInfo in the shared list; no
            // outside listener is told.
            cbPackaging.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbPackaging.isChecked()) {
                        productInfo.setSelected(true);
                    } else {
                        productInfo.setSelected(false);
                    }
                }
            });
        }
		return convertView;
	}

	/**
	 * Shows the already loaded drawable, scaled to fit, in a dialog with the dialog_tran style;
	 * nothing is reloaded.
	 */
	private void showFullImage(Drawable drawable) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(drawable);
		Dialog dialog = new Dialog(activity, R.style.dialog_tran);
		dialog.setContentView(imageView);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The adapter is set as the listener only on prices of overweight products.
		if (v.getId() == R.id.txt_price) {
			// Hides the tooltip when it is showing, otherwise builds and shows it
			if (tooltip != null && tooltip.isShowing()) {
				if (tooltip.isShowing()) {
					tooltip.dismiss();
				}
			} else {
				// Each show builds a new tooltip anchored at the tapped price, using the
				// cart_tooltip layout and the text given to the constructor.
				SimpleTooltip.Builder builder = new SimpleTooltip.Builder(activity);
				builder.anchorView(v);
				builder.backgroundColor(activity.getResources().getColor(R.color.tooltip_color));
				builder.gravity(Gravity.CENTER);
				builder.text(tooltipText);
				builder.contentView(R.layout.cart_tooltip, R.id.tv_tool_tip);
				builder.gravity(Gravity.BOTTOM);
				tooltip = builder.build();
				tooltip.show();
			}
		}
	}

}
