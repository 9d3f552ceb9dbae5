/*
 * Holds int identifiers for XML resources, all with the upper half 0x7f13, read statically like
 * the other Ids classes.
 */
package app.resource.ids;

public final class XmlIds {
    public static final int account_preferences = 0x7f130000;
    public static final int authenticator = 0x7f130003;
    public static final int contacts = 0x7f130004;
    public static final int preferences = 0x7f130005;
    public static final int provider_paths = 0x7f130006;
    public static final int syncadapter = 0x7f130007;
}
