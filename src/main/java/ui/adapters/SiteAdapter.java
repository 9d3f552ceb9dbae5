/*
 * Renders a grid of shopping sites that mixes plain Site entries with AppMarketing entries, which
 * bring their own title, image and description. Plain sites show a description, and the badge when
 * badges are on, only when featured; the description text comes from a FeatureDescriptionTable
 * lookup keyed by site and by the store country ids read at construction. Cell views are reused
 * through a SiteViewHolder kept in each cell's tag.
 */
package ui.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renmetra.apputil.AppPrefs;
import com.renmetra.database.FeatureDescriptionTable;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.webservice.response.model.AppMarketing;
import com.renmetra.webservice.response.model.Site;
import com.mallforafrica.mfa.R;

import java.util.ArrayList;
import java.util.List;

public class SiteAdapter extends BaseAdapter {
	private List<Site> sites;
	private HomeActivity activity;
	private LayoutInflater inflater;
	private RequestOptions placeholderOptions;
	private FeatureDescriptionTable descriptionTable;
	private String countryIds;
	private boolean showBadge;

	public SiteAdapter(HomeActivity activity, List<Site> sites, boolean showBadge) {
		// Copied, so later changes to the caller's list do not change what is shown; the Site
		// objects themselves are shared.
		this.sites = new ArrayList<Site>(sites);
		this.showBadge = showBadge;
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		placeholderOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable
				.img_noimage_grid).error(R.drawable.img_noimage_grid);
		descriptionTable = new FeatureDescriptionTable(activity);
		// Read once, so a later change of store country needs a new adapter.
		countryIds = AppPrefs.getStoreCountryId(activity);
	}

	@Override
	public int getCount() {
		return sites.size();
	}

	@Override
	public Site getItem(int position) {
		return sites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiteViewHolder holder;
		String url = "";
		// Views are looked up once per inflated cell and read back from the tag on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_list_item_gride, null);
			holder = new SiteViewHolder();
			holder.logoImage = (ImageView) convertView.findViewById(R.id.imageView);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_site_name);
			holder.descView = (TextView) convertView.findViewById(R.id.txt_site_desc);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.img_promotional_badge);
			convertView.setTag(holder);
		} else {
			holder = (SiteViewHolder) convertView.getTag();
		}
		Site site = getItem(position);
		// AppMarketing is tested first because it is also a Site; it never shows the badge.
		if (site instanceof AppMarketing) {
			AppMarketing marketing = (AppMarketing) site;
			String name = marketing.getTitle();
			String description = marketing.getDescription();
			String descriptionColor = marketing.getDescriptionColor();
			holder.nameView.setText(name);
			holder.badgeImage.setVisibility(View.GONE);
			RequestManager manager = Glide.with(activity);
			manager.applyDefaultRequestOptions(placeholderOptions);
			manager.load(marketing.getImage()).into(holder.logoImage);
			if (!TextUtils.isEmpty(description)) {
				// A non-empty color must be a string Color.parseColor accepts, such as #RRGGBB; an
				// empty one falls back to black.
				if (TextUtils.isEmpty(descriptionColor)) {
					holder.descView.setTextColor(Color.BLACK);
				} else {
					holder.descView.setTextColor(Color.parseColor(descriptionColor));
				}
				holder.descView.setVisibility(View.VISIBLE);
				description = TextUtils.isEmpty(description) ? "" : marketing.getDescription();
				holder.descView.setText(description);
			} else {
				// INVISIBLE rather than GONE keeps the description's space so cells stay the same
				// height.
				holder.descView.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.nameView.setText(site.getSitename());
			// A site counts as featured only when it is flagged and has featured countries
			boolean featured = !TextUtils.isEmpty(site.getFeatured()) && site.getFeatured().equalsIgnoreCase("yes") && !TextUtils.isEmpty(site.getFeaturedStoreCountryIds());
			// With showBadge false the badge visibility is left as the layout or an earlier bind
			// set it.
			if (showBadge) {
				if (featured) {
					holder.badgeImage.setVisibility(View.VISIBLE);
				} else {
					holder.badgeImage.setVisibility(View.GONE);
				}
			}
			// For example featured "YES" with country ids "1,4" counts as featured, while "yes"
			// with empty ids does not.
			if (featured) {
				holder.descView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(site.getDescriptionColor())) {
					holder.descView.setTextColor(Color.BLACK);
				} else {
					holder.descView.setTextColor(Color.parseColor(site.getDescriptionColor()));
				}
				// Looked up in the description table on every bind, keyed by the site detail id
				// and the stored country ids.
				holder.descView.setText(descriptionTable.getDescription(site.getSiteDetailId(),
						countryIds));
			} else {
				holder.descView.setVisibility(View.INVISIBLE);
			}
			// url stays empty unless logo2 has a value, and the load then uses the grid
			// placeholder options.
			if (!TextUtils.isEmpty(site.getLogo2())) {
				url = site.getLogo2();
			}
			RequestManager manager = Glide.with(activity);
			manager.applyDefaultRequestOptions(placeholderOptions);
			manager.load(url).into(holder.logoImage);
		}
		return convertView;
	}

	/**
	 * Holds the four cell views so getView avoids repeated findViewById calls.
	 */
	class SiteViewHolder {
		ImageView logoImage, badgeImage;
		TextView nameView, descView;

	}
}
