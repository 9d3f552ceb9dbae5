/*
 * Keeps a local copy of server-supplied sites in a siteList table reached through a content
 * provider, and answers lookups by site detail id, country, CIDs and featured status. sync applies
 * ADD, UPDATE and DELETE records and keeps each site's store descriptions in
 * FeatureDescriptionTable in step. toContentValues stores cid, countryIds and
 * featuredStoreContryIds as comma-delimited text with a leading and a trailing comma, and every
 * CID or country query matches that form with LIKE "%,id,%". fromCursor turns each row back into a
 * Site, splitting its list columns on commas.
 */
package com.renmetra.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.apputil.UiUtils;
import com.renmetra.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SiteTable {
public static final Uri CONTENT_URI=Uri.parse("content://provider.store.example/siteList");
	
    private ContentResolver resolver;
	/**
	 * Held only so that sync can build a FeatureDescriptionTable.
	 */
	private Context context;
	
	public SiteTable(Context context){
		this.context = context;
		resolver=context.getContentResolver();
	}
	
	/**
	 * toContentValues and fromCursor must use exactly these column strings, mixed case included,
	 * along with the spelling featuredStoreContryIds.
	 */
	public static void createTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE siteList("+
					"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"siteId TEXT,"+
					"cid TEXT,"+
					"siteName TEXT,"+
					"logo TEXT,"+
					"logo2 TEXT,"+
					"domains TEXT,"+
					"cartUrls TEXT,"+
					"checkouts TEXT,"+
					"isInjected TEXT,"+
					"mode TEXT, "+
					"checkoutRegex TEXT, "+
					"cartRegex TEXT, "+
					"checkOnLoadResource TEXT, " +
					"DESCRIPTION TEXT, " +
					"descriptionColor TEXT, " +
					"countryIds TEXT, " +
					"featured TEXT, " + 
					"headerRequired INTEGER, " +
					"featuredStoreContryIds TEXT, " +
					"siteURL TEXT, " +
					"clearanceRegex TEXT, " +
					"SITE_DETAIL_ID TEXT, " +
					"script TEXT, " +
					"show_dialog_on_cart_screen INTEGER, " + 
					"sitecode TEXT" +
					");");
	}
	
	/**
	 * Both versions are ignored; all sites are discarded and the table is recreated empty.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
			db.execSQL("DROP TABLE IF EXISTS siteList");
			createTable(db);

	}
	
	/**
	 * Find a {@link Site} whose site detail id is equal the given one.
	 * 
	 * @param siteDetailId
	 *            The site detail id to match.
	 * @return the {@link Site} object if found.<br>
	 *         <br>
	 *         <b>null</b> if not found.
	 */
	public Site findBySiteDetailId(String siteDetailId) {
		// SITE_DETAIL_ID is not unique in the schema; when several rows match, only the first one
		// the provider returns is used.
		Cursor c = resolver.query(CONTENT_URI, null, "SITE_DETAIL_ID = ?", new String[] { siteDetailId }, null);
		Site site = null;
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				site = fromCursor(c);
			}
			c.close();
		} else if (c != null) {
			c.close();
		}
		return site;
	}
	
	public List<Site> findByCountry(String countryId) {
		List<Site> sites = new ArrayList<Site>();
		String selection = "countryIds LIKE ?";
		// Commas on both sides make the match exact per id: for id "4", ",14,4," matches while
		// ",14,44," does not.
		String[] selectionArgs = new String[] { "%," + countryId + ",%" };
		// Results are sorted by site name, case-insensitively, as in the other list queries.
		Cursor c = resolver.query(CONTENT_URI, null, selection, selectionArgs, "siteName COLLATE NOCASE");
		if (c != null && c.getCount() > 0) {
			// getCount() > 0 guarantees that moveToFirst succeeds, so the do-while reads at least
			// one row.
			c.moveToFirst();
			do {
				sites.add(fromCursor(c));
			} while (c.moveToNext());
			c.close();
		} else if (c != null) {
			c.close();
		}
		return sites;
	}
	
	/**
	 * Sync with downloaded data.
	 * 
	 * @param list
	 *            The list of {@linkplain Site}.
	 */
	public void sync(List<Site> list) {
		List<Site> toBeAdded = new ArrayList<Site>();
		FeatureDescriptionTable descriptionTable = new FeatureDescriptionTable(context);
		for (Site site : list) {
			String mode = site.getMode();
			// mode is dereferenced directly, so every site in the list must carry a non-null mode.
			if (mode.equalsIgnoreCase("ADD") || mode.equalsIgnoreCase("UPDATE")) {
				toBeAdded.add(site);
				// Descriptions are upserted per site: the row count from updateDescription decides
				// whether insertDescriptions runs. For example, a site not seen before updates 0
				// rows and gets its descriptions inserted.
				int nRows = descriptionTable.updateDescription(site.getSiteDetailId(), site.getStoreDescriptions());
				if (nRows == 0) {
					descriptionTable.insertDescriptions(site.getSiteDetailId(), site.getStoreDescriptions());
				}
			} else if (mode.equalsIgnoreCase("DELETE")) {
				// Deleting removes both the site rows and their descriptions, keyed by the same
				// site detail id.
				resolver.delete(CONTENT_URI, "SITE_DETAIL_ID = ?", new String[] { site.getSiteDetailId() });
				descriptionTable.deleteDescriptions(site.getSiteDetailId());
			}
		}
		
		ContentValues[] values = new ContentValues[toBeAdded.size()];
		int index = 0;
		for (Site site : toBeAdded) {
			values[index] = toContentValues(site);
			index++;
		}
		
		List<ContentValues> toBeInserted = new ArrayList<ContentValues>();
		for (ContentValues value : values) {
			// The update applies to every row sharing the SITE_DETAIL_ID; only values that matched
			// no row are queued for the bulk insert.
			int ret = resolver.update(CONTENT_URI, value, "SITE_DETAIL_ID = ?",
					new String[] { value.getAsString("SITE_DETAIL_ID") });

			if (ret == 0) {
				toBeInserted.add(value);
			}
		}

		ContentValues[] bulkInsertValues = toBeInserted.toArray(new ContentValues[toBeInserted.size()]);

		// Runs after every DELETE in the batch, so a site that is both deleted and added in one
		// batch ends up inserted.
		resolver.bulkInsert(CONTENT_URI, bulkInsertValues);
	}
	
	/**
	 * Find all sites whose CID contains any of the given CIDs and country
	 * contains the country id.
	 * 
	 * @param cids
	 *            The list of CIDs to match.
	 * @param countryId
	 *            The country to match.
	 * @return the list of {@linkplain Site}s whose CID is a member of arrays of
	 *         given CIDs and country contains the country Id. The list may
	 *         contain no item.
	 */
	public List<Site> findByCidsAndCountry(List<String> cids, String countryId) {
		String selection = null;
		String[] selectionArgs = null;
		// Three cases. With no CIDs and no country, the selection stays null, so every site is
		// returned. With no CIDs but a country, the query filters by country only. Otherwise each
		// CID adds an OR term, and the country is ANDed on.
		if (cids == null || cids.isEmpty()) {
			if(!TextUtils.isEmpty(countryId)) {
				selection = "countryIds LIKE ?";
				selectionArgs = new String[] { "%," + countryId + ",%" };
			}
		} else {
			// Example: cids ["7","9"] with country "3" build "(cid LIKE ? OR cid LIKE ? ) AND
			// countryIds LIKE ? " with the arguments "%,7,%", "%,9,%" and "%,3,%".
			selection = "(";
			// One slot for each CID plus a final slot for the country, which is filled after the
			// loop.
			selectionArgs = new String[cids.size() + 1];
			for (int i = 0; i < cids.size(); i++) {
				selectionArgs[i] = "%," + cids.get(i) + ",%";
				if (i != 0) {
					selection += " OR ";
				}
				selection += "cid LIKE ? ";
			}
			selection += ")" + " AND " + "countryIds LIKE ? ";
			selectionArgs[selectionArgs.length - 1] = "%," + countryId + ",%";
		}

		List<Site> sites = new ArrayList<Site>();
		Cursor c = resolver.query(CONTENT_URI, null, selection, selectionArgs, "siteName COLLATE NOCASE");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			do {
				sites.add(fromCursor(c));
			} while (c.moveToNext());
			c.close();
		} else if (c != null) {
			c.close();
		}
		return sites;
	}
	
	/**
	 * Find all sites which are featured and has featuredStoreCountryIds
	 * containing the given countryId.
	 * 
	 * @param countryId
	 *            The countryId in which featuredStore countryIds should be
	 *            searched.
	 * @return the list of featured {@linkplain Site}s whose featured store
	 *         country ids contain the country Id. The list may contain no item.
	 */
	public List<Site> findFeaturedByCountry(String countryId) {
		// featured is stored lowercased by toContentValues, so a server value of "YES" still
		// matches "yes" here.
		String selection = "featured = ?" + " AND " + "featuredStoreContryIds LIKE ?";
		String[] selectionArgs = { "yes", "%," + countryId + ",%" };

		List<Site> sites = new ArrayList<Site>();
		Cursor c = resolver.query(CONTENT_URI, null, selection, selectionArgs, "siteName COLLATE NOCASE");
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					sites.add(fromCursor(c));
				} while (c.moveToNext());
			}
			c.close();
		} else if (c != null) {
			c.close();
		}
		return sites;
	}
	
	private ContentValues toContentValues(Site site) {
		String cid = site.getCid();

		// Wrapping in commas: "12,34" is stored as ",12,34,", which LIKE "%,34,%" finds. A value
		// already starting with a comma is stored as given, and a null or empty one is left as it
		// is.
		if (!TextUtils.isEmpty(cid) && !cid.startsWith(",")) {
			cid = "," + cid + ",";
		}

		String countryIds = site.getCountryIds();
		if (!TextUtils.isEmpty(countryIds) && !countryIds.startsWith(",")) {
			countryIds = "," + countryIds + ",";
		}

		String featuredStoreCountryIds = site.getFeaturedStoreCountryIds();
		if (!TextUtils.isEmpty(featuredStoreCountryIds) && !featuredStoreCountryIds.startsWith(",")) {
			featuredStoreCountryIds = "," + featuredStoreCountryIds + ",";
		}

		ContentValues values = new ContentValues();
		values.put("siteId", site.getSiteid());
		values.put("cid", cid);
		values.put("siteName", site.getSitename());
		values.put("logo", site.getLogo());
		values.put("logo2", site.getLogo2());
		// fromCursor splits these three columns on commas to rebuild the lists.
		values.put("domains", UiUtils.joinList(site.getDomainsList()));
		values.put("cartUrls", UiUtils.joinList(site.getCarturls()));
		values.put("checkouts", UiUtils.joinList(site.getCheckouturls()));
		// Null or empty isInjected is stored as an empty string, as script is below.
		values.put("isInjected", TextUtils.isEmpty(site.getIsinjected()) ? "" : site.getIsinjected());
		values.put("mode", site.getMode());
		values.put("checkoutRegex", site.getCheckoutRegex());
		values.put("cartRegex", site.getCartRegex());
		values.put("checkOnLoadResource", site.getCheckOnLoadResource());
		values.put("DESCRIPTION", site.getDescription());
		values.put("descriptionColor", site.getDescriptionColor());
		// Null or empty becomes an empty string; any other value is lowercased for the featured =
		// 'yes' lookup.
		values.put("featured", (TextUtils.isEmpty(site.getFeatured()) ? "" : site.getFeatured().toLowerCase()));
		values.put("countryIds", countryIds);
		values.put("headerRequired", site.getAddHeader());
		values.put("SITE_DETAIL_ID", site.getSiteDetailId());
		values.put("featuredStoreContryIds", featuredStoreCountryIds);
		values.put("siteURL", site.getSiteURL());
		values.put("clearanceRegex", site.getClearanceRegex());
		values.put("sitecode", site.getSiteCode());
		values.put("script", (TextUtils.isEmpty(site.getScript()) ? "" : site.getScript()));
		values.put("show_dialog_on_cart_screen", site.getShowDialogOnCartPage());
		return values;
	}
	
	private Site fromCursor(Cursor c) {
		Site site = new Site();
		site.setSiteid(c.getString(c.getColumnIndex("siteId")));
		site.setCid(c.getString(c.getColumnIndex("cid")));
		site.setSitename(c.getString(c.getColumnIndex("siteName")));
		site.setLogo(c.getString(c.getColumnIndex("logo")));
		site.setLogo2(c.getString(c.getColumnIndex("logo2")));
		site.setIsinjected(c.getString(c.getColumnIndex("isInjected")));
		site.setMode(c.getString(c.getColumnIndex("mode")));
		site.setCartRegex(c.getString(c.getColumnIndex("cartRegex")));
		site.setCheckoutRegex(c.getString(c.getColumnIndex("checkoutRegex")));
		site.setCheckOnLoadResource(c.getString(c.getColumnIndex("checkOnLoadResource")));
		// countryIds comes back in its stored comma-wrapped form, for example ",12,34,"; cid and
		// featuredStoreContryIds do too.
		site.setCountryIds(c.getString(c.getColumnIndex("countryIds")));
		
		String domains = c.getString(c.getColumnIndex("domains"));
		String cartUrls = c.getString(c.getColumnIndex("cartUrls"));
		String checkouts = c.getString(c.getColumnIndex("checkouts"));
		// Null or empty list columns leave the Site's lists as the new Site object set them.
		if (!TextUtils.isEmpty(domains)) {
			site.setDomainsList(Arrays.asList(domains.split(",")));
		}
		if (!TextUtils.isEmpty(cartUrls)) {
			site.setCarturls(Arrays.asList(cartUrls.split(",")));
		}
		if (!TextUtils.isEmpty(checkouts)) {
			site.setCheckouturls(Arrays.asList(checkouts.split(",")));
		}
		
		site.setDescription(c.getString(c.getColumnIndex("DESCRIPTION")));
		site.setDescriptionColor(c.getString(c.getColumnIndex("descriptionColor")));
		site.setFeatured(c.getString(c.getColumnIndex("featured")));
		site.setAddHeader(c.getInt(c.getColumnIndex("headerRequired")));
		site.setSiteDetailId(c.getString(c.getColumnIndex("SITE_DETAIL_ID")));
		site.setFeaturedStoreCountryIds(c.getString(c.getColumnIndex("featuredStoreContryIds")));
		site.setSiteURL(c.getString(c.getColumnIndex("siteURL")));
		site.setClearanceRegex(c.getString(c.getColumnIndex("clearanceRegex")));
		site.setSiteCode(c.getString(c.getColumnIndex("sitecode")));
		site.setScript(c.getString(c.getColumnIndex("script")));
		site.setShowDialogOnCartPage(c.getInt(c.getColumnIndex("show_dialog_on_cart_screen")));
		return site;
	}
}
