/*
 * Holds int identifiers for raw resources as compile-time constants sharing the upper half 0x7f0f.
 * Values rise with name order and skip some, for example 0x7f0f0000 then 0x7f0f0003.
 */
package app.resource.ids;

public final class RawIds {
    public static final int assistant_create = 0x7f0f0000;
    public static final int hold = 0x7f0f0003;
    public static final int incoming_chat = 0x7f0f0004;
    public static final int linphonerc_default = 0x7f0f0005;
    public static final int linphonerc_factory = 0x7f0f0006;
    public static final int lpconfig = 0x7f0f0007;
    public static final int notes_of_the_optimistic = 0x7f0f000a;
    public static final int oldphone_mono = 0x7f0f000b;
    public static final int ringback = 0x7f0f000c;
    public static final int rootca = 0x7f0f000d;
    public static final int toy_mono = 0x7f0f000e;
}
