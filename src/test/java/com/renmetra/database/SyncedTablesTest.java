/*
 * Feeds hand-built sync XML through the Simple XML Persister into CategoryTable and SiteTable,
 * then reads the tables back. parse wraps record elements in the main/SyncRecords envelope that
 * GetSyncDataResponse is read from. category and site each build one record element. Each test
 * passes the parsed record list straight to a table's sync method. A second sync call applies
 * UPDATE and DELETE records against rows written by the first, keyed by cid for categories and by
 * sitedetailid for sites.
 */
package com.renmetra.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;

import com.renmetra.webservice.response.model.Site;
import com.renmetra.webservice.response.syncdata.GetSyncDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

import java.util.Arrays;
import java.util.List;

/** The sync payload is written to the tables and read back through MFAContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class SyncedTablesTest {

    private static GetSyncDataResponse parse(String records) throws Exception {
        // The false argument turns strict mode off, so elements the model does not map are ignored
        // rather than failing the read.
        return new Persister().read(GetSyncDataResponse.class,
                "<main><success>1</success><SyncRecords>" + records + "</SyncRecords></main>", false);
    }

    private static String category(String cid, String pid, String name, String order, String mode) {
        return "<c><cid>" + cid + "</cid><pid>" + pid + "</pid><cname>" + name + "</cname><ordernumber>" + order
                + "</ordernumber><mode>" + mode + "</mode></c>";
    }

    private static String site(String id, String name, String cids, String countries, String mode) {
        return "<s><sitedetailid>" + id + "</sitedetailid><sitename>" + name + "</sitename><cid>" + cids
                + "</cid><countryids>" + countries + "</countryids><mode>" + mode
                + "</mode><domains><d>https://shop" + id + ".example/</d></domains></s>";
    }

    @Test
    public void categoriesAreUpsertedAndDeletedByCid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CategoryTable table = new CategoryTable(app);
        table.syncCategories(parse("<CategoryRecords>" + category("1", "0", "Fashion", "2", "ADD")
                + category("2", "0", "Phones", "1", "ADD") + category("3", "1", "Shoes", "1", "ADD")
                + "</CategoryRecords>").getSyncRecords().getCategoryRecords());
        // The second batch renames cid 2 and deletes cid 3. The two top-level rows checked below
        // only come out right if existing rows are matched by cid instead of being added again.
        table.syncCategories(parse("<CategoryRecords>" + category("2", "0", "Mobile phones", "1", "UPDATE")
                + category("3", "1", "Shoes", "1", "DELETE") + "</CategoryRecords>").getSyncRecords()
                .getCategoryRecords());

        // The query goes through the content resolver, so categoryUri must be served by the
        // provider. Rows with pid 0 sorted by ordernumber put "Mobile phones" (1) before "Fashion"
        // (2).
        Cursor c = app.getContentResolver().query(CategoryTable.categoryUri, null, "pid = ?",
                new String[] {"0"}, "ordernumber");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Mobile phones", CategoryTable.fromCursor(c).getcName());
        c.moveToNext();
        assertEquals("Fashion", CategoryTable.fromCursor(c).getcName());
        c.close();
        // Shoes (cid 3) was the only child of cid 1 and has been deleted, so the child id list is
        // empty.
        assertEquals(Arrays.asList(), table.getChildIds("1"));
    }

    @Test
    public void sitesAreKeptPerCountryAndDeletedByDetailId() throws Exception {
        SiteTable table = new SiteTable(RuntimeEnvironment.getApplication());
        // Site 101 lists countries 160 and 83, site 102 only 160 and site 103 only 83, the last
        // two with surrounding commas.
        table.sync(parse("<SiteList>" + site("101", "Zeta", "1,2", "160,83", "ADD")
                + site("102", "alpha", "2", ",160,", "ADD") + site("103", "Beta", "1", ",83,", "ADD")
                + "</SiteList>").getSyncRecords().getSites());
        // Deleting 103 by its sitedetailid leaves 101 as the only site for country 83.
        table.sync(parse("<SiteList>" + site("103", "Beta", "1", ",83,", "DELETE") + "</SiteList>")
                .getSyncRecords().getSites());

        List<Site> nigeria = table.findByCountry("160");
        assertEquals(2, nigeria.size());
        // "alpha" (id 102) must come before "Zeta" (id 101), an order that neither ascending id
        // nor case-sensitive name comparison would give.
        assertEquals("alpha", nigeria.get(0).getSitename());
        assertEquals("https://shop101.example/", table.findBySiteDetailId("101").getDomainsList().get(0));
        assertEquals(1, table.findByCountry("83").size());
        assertNull(table.findBySiteDetailId("103"));
    }
}
