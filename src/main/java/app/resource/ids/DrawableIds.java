/*
 * Holds int identifiers for drawable resources as named compile-time constants, so other code can
 * name an image by symbol instead of a literal. Nothing here computes anything or keeps state.
 * Every value shares the upper half 0x7f08, and the lower half rises in step with the name order,
 * with gaps between some neighbours. Each field is a static final int set from a literal, so the
 * Java compiler copies its value into every class that reads it. A changed value therefore reaches
 * callers only after those callers are recompiled.
 */
package app.resource.ids;

/**
 * The class is final and declares no instance members, so fields are read statically, as in
 * DrawableIds.call. The same name can appear in a sibling class with another value. For example,
 * ic_launcher_background is 0x7f0801a3 here but 0x7f0e0001 in MipmapIds, so the class qualifier
 * decides which resource is meant.
 */
public final class DrawableIds {
    /**
     * Names run in ascending order and values rise with them, but the values are not contiguous.
     * abc_btn_check_material is 0x7f08000a and the next entry is 0x7f08000c, skipping 0x7f08000b.
     * So one identifier can only be derived from another by adding an offset inside a run that is
     * shown to be dense.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    /**
     * The abc_ic_ entries form a dense run from 0x7f08001c to 0x7f08002e: nineteen values for
     * nineteen names. The 16dp, 36dp and 48dp star variants sit at 0x7f080028, 0x7f080029 and
     * 0x7f08002a, so the size appears only in the name and not in the value.
     */
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    /**
     * Several dark and light pairs here sit on adjacent values. Examples are
     * abc_item_background_holo_dark at 0x7f08002f with light at 0x7f080030, and
     * abc_list_selector_holo_dark at 0x7f08003b with light at 0x7f08003c. The pairing comes only
     * from the names, so a theme switch picks each constant by name.
     */
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    /**
     * The left, middle and right text selection handles take six consecutive values from
     * 0x7f080051 to 0x7f080056. Each position has dark first and light one value higher.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * abc_vector_test, at 0x7f08005c, is the last abc_ entry. The next name, add_field_default,
     * follows directly at 0x7f08005d.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int add_field_default = 0x7f08005d;
    public static final int add_field_over = 0x7f08005e;
    public static final int arrow_accept = 0x7f08005f;
    public static final int arrow_hangup = 0x7f080060;
    public static final int assistant_button = 0x7f080061;
    public static final int assistant_button_text_color = 0x7f080062;
    public static final int avatar = 0x7f080064;
    public static final int avatar_chat_mask = 0x7f080065;
    public static final int avatar_chat_mask_outgoing = 0x7f080066;
    public static final int avatar_mask = 0x7f080067;
    public static final int avatar_mask_border = 0x7f080068;
    /**
     * back is 0x7f08006b, which leaves 0x7f080069 and 0x7f08006a unused after avatar_mask_border.
     * The backspace name and its default, disabled and over variants then fill 0x7f08006c to
     * 0x7f08006f. The bare name is its own entry, separate from its state variants.
     */
    public static final int back = 0x7f08006b;
    public static final int backspace = 0x7f08006c;
    public static final int backspace_default = 0x7f08006d;
    public static final int backspace_disabled = 0x7f08006e;
    public static final int backspace_over = 0x7f08006f;
    /**
     * The jump from 0x7f08006f to 0x7f0800e8 leaves 120 values in between unused. Worked out:
     * 0x7f0800e7 minus 0x7f080070, plus one, is 0x78, which is 120.
     */
    public static final int button_background = 0x7f0800e8;
    public static final int call = 0x7f0800e9;
    public static final int call_add = 0x7f0800ea;
    public static final int call_alt_back = 0x7f0800eb;
    public static final int call_alt_start = 0x7f0800ec;
    public static final int call_audio_start = 0x7f0800ed;
    public static final int call_back = 0x7f0800ee;
    public static final int call_hangup = 0x7f0800ef;
    public static final int call_incoming = 0x7f0800f0;
    public static final int call_missed = 0x7f0800f1;
    public static final int call_outgoing = 0x7f0800f2;
    /**
     * The five quality indicators are dense, so indicator N equals 0x7f0800f3 plus N. For N = 3
     * that gives 0x7f0800f6, matching call_quality_indicator_3. This arithmetic holds only for N
     * from 0 to 4.
     */
    public static final int call_quality_indicator_0 = 0x7f0800f3;
    public static final int call_quality_indicator_1 = 0x7f0800f4;
    public static final int call_quality_indicator_2 = 0x7f0800f5;
    public static final int call_quality_indicator_3 = 0x7f0800f6;
    public static final int call_quality_indicator_4 = 0x7f0800f7;
    /**
     * call_start_body and chat_start_body each take three consecutive values in the order default,
     * disabled, over: 0x7f0800f8 to 0x7f0800fa, and 0x7f08011e to 0x7f080120. The call_status_
     * trio, at 0x7f0800fb to 0x7f0800fd, is separate from call_incoming, call_missed and
     * call_outgoing at 0x7f0800f0 to 0x7f0800f2.
     */
    public static final int call_start_body_default = 0x7f0800f8;
    public static final int call_start_body_disabled = 0x7f0800f9;
    public static final int call_start_body_over = 0x7f0800fa;
    public static final int call_status_incoming = 0x7f0800fb;
    public static final int call_status_missed = 0x7f0800fc;
    public static final int call_status_outgoing = 0x7f0800fd;
    public static final int call_transfer = 0x7f0800fe;
    public static final int call_video_start = 0x7f0800ff;
    public static final int camera_button = 0x7f080100;
    public static final int camera_default = 0x7f080101;
    public static final int camera_disabled = 0x7f080102;
    public static final int camera_selected = 0x7f080103;
    public static final int camera_switch_default = 0x7f080104;
    public static final int camera_switch_disabled = 0x7f080105;
    public static final int camera_switch_over = 0x7f080106;
    public static final int cancel_edit = 0x7f080107;
    /**
     * The chat entries form a dense run of 23 values, from 0x7f08010b to 0x7f080121. The gap
     * before it is 0x7f080108 to 0x7f08010a, after cancel_edit.
     */
    public static final int chat = 0x7f08010b;
    public static final int chat_add = 0x7f08010c;
    public static final int chat_attachment = 0x7f08010d;
    public static final int chat_attachment_default = 0x7f08010e;
    public static final int chat_attachment_over = 0x7f08010f;
    public static final int chat_delivered = 0x7f080110;
    public static final int chat_error = 0x7f080111;
    public static final int chat_file_message = 0x7f080112;
    public static final int chat_list_indicator = 0x7f080113;
    public static final int chat_message_delivered = 0x7f080114;
    public static final int chat_message_inprogress = 0x7f080115;
    public static final int chat_message_not_delivered = 0x7f080116;
    public static final int chat_picture_over = 0x7f080117;
    public static final int chat_read = 0x7f080118;
    public static final int chat_secure = 0x7f080119;
    public static final int chat_send_default = 0x7f08011a;
    public static final int chat_send_file = 0x7f08011b;
    public static final int chat_send_message = 0x7f08011c;
    public static final int chat_send_over = 0x7f08011d;
    public static final int chat_start_body_default = 0x7f08011e;
    public static final int chat_start_body_disabled = 0x7f08011f;
    public static final int chat_start_body_over = 0x7f080120;
    public static final int chat_unsecure = 0x7f080121;
    /**
     * checkbox_checked is 0x7f080123 and checkbox_unchecked is 0x7f080125, with 0x7f080124 unused
     * between them. The two states are therefore not adjacent values, even though they are
     * adjacent lines.
     */
    public static final int checkbox = 0x7f080122;
    public static final int checkbox_checked = 0x7f080123;
    public static final int checkbox_unchecked = 0x7f080125;
    public static final int clean_field_default = 0x7f080126;
    public static final int clean_field_over = 0x7f080127;
    /**
     * After clean_field_over at 0x7f080127, the next value is 0x7f080153. That leaves 43 values
     * unused, 0x7f080128 through 0x7f080152.
     */
    public static final int conference_exit_default = 0x7f080153;
    public static final int conference_exit_over = 0x7f080154;
    public static final int conference_start = 0x7f080155;
    public static final int contact = 0x7f080156;
    public static final int contact_add = 0x7f080157;
    public static final int contact_add_button = 0x7f080158;
    public static final int contact_add_disabled = 0x7f080159;
    /**
     * contacts_all and contacts_sip each form a triple: the bare name, then default, then
     * selected, on consecutive values. The triples are 0x7f08015b to 0x7f08015d and 0x7f08015e to
     * 0x7f080160.
     */
    public static final int contacts_all = 0x7f08015b;
    public static final int contacts_all_default = 0x7f08015c;
    public static final int contacts_all_selected = 0x7f08015d;
    public static final int contacts_sip = 0x7f08015e;
    public static final int contacts_sip_default = 0x7f08015f;
    public static final int contacts_sip_selected = 0x7f080160;
    public static final int delete = 0x7f080162;
    public static final int delete_button = 0x7f080163;
    public static final int delete_disabled = 0x7f080164;
    public static final int delete_field_default = 0x7f080165;
    public static final int delete_field_over = 0x7f080166;
    public static final int deselect_all = 0x7f080167;
    public static final int dialer = 0x7f08016e;
    public static final int dialer_alt_back = 0x7f08016f;
    public static final int dialer_back = 0x7f080170;
    public static final int dialer_background = 0x7f080171;
    public static final int edit = 0x7f080176;
    public static final int edit_list = 0x7f080177;
    public static final int edit_list_button = 0x7f080178;
    public static final int edit_list_disabled = 0x7f080179;
    public static final int fast_scroll = 0x7f08017c;
    public static final int fast_scroll_default = 0x7f08017d;
    public static final int fast_scroll_over = 0x7f08017e;
    public static final int fast_scroll_preview = 0x7f08017f;
    /**
     * The five footer_ entries are dense, from 0x7f080180 to 0x7f080184.
     */
    public static final int footer_button = 0x7f080180;
    public static final int footer_chat = 0x7f080181;
    public static final int footer_contacts = 0x7f080182;
    public static final int footer_dialer = 0x7f080183;
    public static final int footer_history = 0x7f080184;
    public static final int hangup = 0x7f080189;
    /**
     * history_all and history_missed follow the same triple layout as the contacts tabs: the bare
     * name, then default, then selected. The history_chat_indicator entry sits between the two
     * triples at 0x7f08018e.
     */
    public static final int history_all = 0x7f08018b;
    public static final int history_all_default = 0x7f08018c;
    public static final int history_all_selected = 0x7f08018d;
    public static final int history_chat_indicator = 0x7f08018e;
    public static final int history_missed = 0x7f08018f;
    public static final int history_missed_default = 0x7f080190;
    public static final int history_missed_selected = 0x7f080191;
    public static final int ic_launcher_background = 0x7f0801a3;
    public static final int ic_launcher_foreground = 0x7f0801a4;
    public static final int info = 0x7f0801db;
    /**
     * The four led_ states take consecutive values from 0x7f0801df to 0x7f0801e2.
     */
    public static final int led_connected = 0x7f0801df;
    public static final int led_disconnected = 0x7f0801e0;
    public static final int led_error = 0x7f0801e1;
    public static final int led_inprogress = 0x7f0801e2;
    public static final int lime_ko = 0x7f0801e3;
    public static final int linphone_logo = 0x7f0801e6;
    public static final int linphone_logo_orange = 0x7f0801e7;
    public static final int linphone_notification_icon = 0x7f0801e8;
    public static final int linphone_user = 0x7f0801e9;
    public static final int list_delete = 0x7f0801ea;
    public static final int list_detail = 0x7f0801eb;
    public static final int list_details_default = 0x7f0801ec;
    public static final int list_details_over = 0x7f0801ed;
    public static final int list_selector = 0x7f0801ee;
    public static final int menu = 0x7f0801f4;
    public static final int menu_burger = 0x7f0801f5;
    public static final int menu_disabled = 0x7f0801f6;
    public static final int micro = 0x7f080200;
    public static final int micro_default = 0x7f080201;
    public static final int micro_disabled = 0x7f080202;
    public static final int micro_selected = 0x7f080203;
    /**
     * The notification entries are dense from 0x7f08020d to 0x7f080213. Then 0x7f080214 is
     * skipped, and notification_icon_background resumes at 0x7f080215.
     */
    public static final int notification_action_background = 0x7f08020d;
    public static final int notification_bg = 0x7f08020e;
    public static final int notification_bg_low = 0x7f08020f;
    public static final int notification_bg_low_normal = 0x7f080210;
    public static final int notification_bg_low_pressed = 0x7f080211;
    public static final int notification_bg_normal = 0x7f080212;
    public static final int notification_bg_normal_pressed = 0x7f080213;
    public static final int notification_icon_background = 0x7f080215;
    public static final int notification_template_icon_bg = 0x7f080216;
    public static final int notification_template_icon_low_bg = 0x7f080217;
    public static final int notification_tile_bg = 0x7f080218;
    public static final int notify_panel_notification_icon_bg = 0x7f080219;
    /**
     * Each digit has a plain value and an over value one higher. So numpad_N is 0x7f08021a plus
     * 2N, and numpad_N_over is one more. For N = 7: 0x7f08021a plus 14 gives 0x7f080228, and the
     * over value is 0x7f080229, matching the fields below. This holds only for digits 0 to 9.
     */
    public static final int numpad_0 = 0x7f08021a;
    public static final int numpad_0_over = 0x7f08021b;
    public static final int numpad_1 = 0x7f08021c;
    public static final int numpad_1_over = 0x7f08021d;
    public static final int numpad_2 = 0x7f08021e;
    public static final int numpad_2_over = 0x7f08021f;
    public static final int numpad_3 = 0x7f080220;
    public static final int numpad_3_over = 0x7f080221;
    public static final int numpad_4 = 0x7f080222;
    public static final int numpad_4_over = 0x7f080223;
    public static final int numpad_5 = 0x7f080224;
    public static final int numpad_5_over = 0x7f080225;
    public static final int numpad_6 = 0x7f080226;
    public static final int numpad_6_over = 0x7f080227;
    public static final int numpad_7 = 0x7f080228;
    public static final int numpad_7_over = 0x7f080229;
    public static final int numpad_8 = 0x7f08022a;
    public static final int numpad_8_over = 0x7f08022b;
    public static final int numpad_9 = 0x7f08022c;
    public static final int numpad_9_over = 0x7f08022d;
    /**
     * The spelled-out digit names are separate constants, and their values sort by word, not by
     * digit. numpad_eight is 0x7f08022e but numpad_one is 0x7f080234, so they cannot be indexed by
     * digit. numpad_hash and numpad_sharp are distinct values, and so are numpad_star and
     * numpad_star_digit.
     */
    public static final int numpad_eight = 0x7f08022e;
    public static final int numpad_five = 0x7f08022f;
    public static final int numpad_four = 0x7f080230;
    public static final int numpad_hash = 0x7f080231;
    public static final int numpad_hash_over = 0x7f080232;
    public static final int numpad_nine = 0x7f080233;
    public static final int numpad_one = 0x7f080234;
    public static final int numpad_seven = 0x7f080235;
    public static final int numpad_sharp = 0x7f080236;
    public static final int numpad_six = 0x7f080237;
    public static final int numpad_star = 0x7f080238;
    public static final int numpad_star_digit = 0x7f080239;
    public static final int numpad_star_over = 0x7f08023a;
    public static final int numpad_three = 0x7f08023b;
    public static final int numpad_two = 0x7f08023c;
    public static final int numpad_zero = 0x7f08023d;
    /**
     * Each option, whether add_call, start_conference or transfer_call, is a triple of consecutive
     * values: the bare name, then _button, then _disabled. The generic options_default,
     * options_disabled and options_selected trio sits in the middle, at 0x7f080242 to 0x7f080244.
     */
    public static final int options_add_call = 0x7f08023f;
    public static final int options_add_call_button = 0x7f080240;
    public static final int options_add_call_disabled = 0x7f080241;
    public static final int options_default = 0x7f080242;
    public static final int options_disabled = 0x7f080243;
    public static final int options_selected = 0x7f080244;
    public static final int options_start_conference = 0x7f080245;
    public static final int options_start_conference_button = 0x7f080246;
    public static final int options_start_conference_disabled = 0x7f080247;
    public static final int options_transfer_call = 0x7f080248;
    public static final int options_transfer_call_button = 0x7f080249;
    public static final int options_transfer_call_disabled = 0x7f08024a;
    /**
     * Plain pause is 0x7f08024b. The big and small sizes each follow as default, disabled,
     * over_selected: 0x7f08024c to 0x7f08024e, then 0x7f08024f to 0x7f080251.
     */
    public static final int pause = 0x7f08024b;
    public static final int pause_big_default = 0x7f08024c;
    public static final int pause_big_disabled = 0x7f08024d;
    public static final int pause_big_over_selected = 0x7f08024e;
    public static final int pause_small_default = 0x7f08024f;
    public static final int pause_small_disabled = 0x7f080250;
    public static final int pause_small_over_selected = 0x7f080251;
    public static final int quit = 0x7f080258;
    public static final int quit_default = 0x7f080259;
    public static final int quit_over = 0x7f08025a;
    public static final int resizable_assistant_button = 0x7f08025c;
    public static final int resizable_assistant_button_disabled = 0x7f08025d;
    public static final int resizable_assistant_button_over = 0x7f08025e;
    public static final int resizable_cancel_button = 0x7f08025f;
    public static final int resizable_chat_bubble_incoming = 0x7f080260;
    public static final int resizable_chat_bubble_outgoing = 0x7f080261;
    public static final int resizable_confirm_delete_button = 0x7f080262;
    public static final int resizable_textfield = 0x7f080263;
    public static final int resizable_textfield_error = 0x7f080264;
    /**
     * Each audio route has its selected value one above its plain value. For example,
     * route_earpiece is 0x7f080267 and route_earpiece_selected is 0x7f080268.
     */
    public static final int route_bluetooth = 0x7f080265;
    public static final int route_bluetooth_selected = 0x7f080266;
    public static final int route_earpiece = 0x7f080267;
    public static final int route_earpiece_selected = 0x7f080268;
    public static final int route_speaker = 0x7f080269;
    public static final int route_speaker_selected = 0x7f08026a;
    public static final int routes_default = 0x7f08026b;
    public static final int routes_selected = 0x7f08026c;
    /**
     * The three security states take consecutive values from 0x7f08026d to 0x7f08026f.
     */
    public static final int security_ko = 0x7f08026d;
    public static final int security_ok = 0x7f08026e;
    public static final int security_pending = 0x7f08026f;
    public static final int select_all = 0x7f080270;
    /**
     * speaker, at 0x7f080277, is a different value from route_speaker at 0x7f080269. Code showing
     * a route and code showing the speaker control refer to separate resources.
     */
    public static final int speaker = 0x7f080277;
    public static final int speaker_default = 0x7f080278;
    public static final int speaker_disabled = 0x7f080279;
    public static final int speaker_selected = 0x7f08027a;
    public static final int splashscreen = 0x7f08027c;
    /**
     * Four states, each with plain, desktop and phone forms, fill 0x7f08027d to 0x7f080288
     * densely. State k starts at 0x7f08027d plus 3k, desktop adds 1 and phone adds 2. For busy, k
     * = 2, so busy_phone is 0x7f08027d plus 6 plus 2, which is 0x7f080285. status_level follows at
     * 0x7f080289 but is not part of this grid.
     */
    public static final int status_available = 0x7f08027d;
    public static final int status_available_desktop = 0x7f08027e;
    public static final int status_available_phone = 0x7f08027f;
    public static final int status_away = 0x7f080280;
    public static final int status_away_desktop = 0x7f080281;
    public static final int status_away_phone = 0x7f080282;
    public static final int status_busy = 0x7f080283;
    public static final int status_busy_desktop = 0x7f080284;
    public static final int status_busy_phone = 0x7f080285;
    public static final int status_disconnected = 0x7f080286;
    public static final int status_disconnected_desktop = 0x7f080287;
    public static final int status_disconnected_phone = 0x7f080288;
    public static final int status_level = 0x7f080289;
    public static final int switch_camera = 0x7f08028c;
    public static final int toolbar_button = 0x7f080291;
    public static final int tooltip_frame_dark = 0x7f080292;
    public static final int tooltip_frame_light = 0x7f080293;
    /**
     * The four topbar_ entries take consecutive values from 0x7f080294 to 0x7f080297.
     */
    public static final int topbar_avatar = 0x7f080294;
    public static final int topbar_call_notification = 0x7f080295;
    public static final int topbar_chat_notification = 0x7f080296;
    public static final int topbar_videocall_notification = 0x7f080297;
    public static final int valid = 0x7f080298;
    public static final int valid_disabled = 0x7f080299;
    public static final int voicemail = 0x7f08029b;
    /**
     * waiting_time, at 0x7f0802a3, is the highest value in this class. Values 0x7f08029c to
     * 0x7f0802a2 are unused after voicemail.
     */
    public static final int waiting_time = 0x7f0802a3;
}
