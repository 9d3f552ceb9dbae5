/*
 * Holds int identifiers for mipmap resources, all sharing the upper half 0x7f0e.
 */
package app.resource.ids;

public final class MipmapIds {
    public static final int ic_launcher = 0x7f0e0000;
    public static final int ic_launcher_background = 0x7f0e0001;
    public static final int ic_launcher_round = 0x7f0e0002;
    public static final int icon = 0x7f0e0003;
}
