/*
 * Holds int identifiers for integer resources as compile-time constants, all sharing the upper
 * half 0x7f0a. These values are identifiers, not the durations or counts the names describe.
 */
package app.resource.ids;

public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 0x7f0a0000;
    public static final int abc_config_activityShortDur = 0x7f0a0001;
    public static final int cancel_button_image_alpha = 0x7f0a0005;
    public static final int config_tooltipAnimTime = 0x7f0a0006;
    public static final int days_notification_shown = 0x7f0a0007;
    public static final int notification_ms_off = 0x7f0a0017;
    public static final int notification_ms_on = 0x7f0a0018;
    public static final int popup_time_interval = 0x7f0a0019;
    public static final int status_bar_notification_info_maxnum = 0x7f0a001d;
    public static final int time_between_inapp_notification = 0x7f0a001e;
}
