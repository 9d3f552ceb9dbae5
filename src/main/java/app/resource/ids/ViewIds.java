/*
 * Keeps the integer ids of the application's views as public static final int fields of one final
 * class that has no methods and no instance state. Some fields get their value in the declaration,
 * which makes them constant variables whose value is fixed into the code that uses them when that
 * code is compiled. The others are blank finals that receive their value exactly once in the
 * static initializer at the end of the class, so they are read at run time after the class has
 * been initialized. Both kinds draw on one shared run of numbers, so the style of a field says
 * nothing about its value, only about when that value is fixed and where the field may be used.
 */
package app.resource.ids;

/**
 * Resource ids of the application's views.
 */
public final class ViewIds
{
	/**
	 * AddressId is a blank final: it has no initializer, so its value, 2131296257, comes from the
	 * static block below. Because it is not a constant variable, each read happens at run time,
	 * and the first such read from another class starts initialization of ViewIds, which runs the
	 * static block before the value is returned. A field of this kind cannot serve as a case label
	 * in a switch statement, since case labels require a constant expression.
	 */
	public static final int AddressId;
	public static final int ButtonStop;
	public static final int CallButton;
	/**
	 * Digit00 is initialized in its declaration with a literal, so it is a constant variable. Code
	 * that names it gets the value 2131296261 fixed when that code is compiled and does not need
	 * ViewIds to be initialized to read it; if this number is changed, classes compiled earlier
	 * keep the old value until they are recompiled. Constants like this one can serve as case
	 * labels in a switch statement.
	 */
	public static final int Digit00 = 2131296261;
	/**
	 * Unlike its neighbours Digit00 and Digit2, Digit1 is a blank final set in the static block to
	 * 2131296262, exactly one above Digit00's 2131296261 and one below Digit2's 2131296263. The
	 * value fits the sequence, but the field is not a constant variable, so a switch over the
	 * keypad ids can use Digit00, Digit2 to Digit9, DigitHash and DigitStar as case labels, while
	 * Digit1 has to be matched by a run-time comparison such as an equality test.
	 */
	public static final int Digit1;
	public static final int Digit2 = 2131296263;
	public static final int Digit3 = 2131296264;
	public static final int Digit4 = 2131296265;
	public static final int Digit5 = 2131296266;
	public static final int Digit6 = 2131296267;
	public static final int Digit7 = 2131296268;
	public static final int Digit8 = 2131296269;
	public static final int Digit9 = 2131296270;
	public static final int DigitHash = 2131296271;
	/**
	 * Digit00 to DigitStar take the twelve consecutive values 2131296261 to 2131296272: Digit00 is
	 * 2131296261, Digit1 is 2131296262, Digit2 is 2131296263 and so on up to Digit9 at 2131296270,
	 * then DigitHash at 2131296271 and DigitStar at 2131296272. No other field in this class holds
	 * a value inside that range, since AddressId, ButtonStop and CallButton lie below it and
	 * MyAddressId, at 2131296275, lies above it.
	 */
	public static final int DigitStar = 2131296272;
	public static final int MyAddressId;
	public static final int OutputText;
	/**
	 * Java names are case-sensitive, so Password here, with value 2131296278, and password, with
	 * value 2131296929, are two separate fields with different ids. The same holds for other pairs
	 * whose names differ only in case or underscores, such as progressBar and progress_bar, sipUri
	 * and sip_uri, or fragmentContainer and fragment_container; picking the wrong spelling
	 * compiles without error but yields the id of a different view.
	 */
	public static final int Password;
	public static final int about_android_version;
	public static final int about_liblinphone_version;
	public static final int about_link = 2131296290;
	public static final int about_text = 2131296291;
	public static final int accept;
	public static final int acceptArrow = 2131296294;
	public static final int acceptUnlock;
	public static final int account_address;
	public static final int account_status;
	public static final int accounts_list;
	/**
	 * action_bar through actions hold the consecutive values 2131296333 to 2131296350, each given
	 * in its own declaration, so every field in that run is a constant variable. Nothing in the
	 * class derives one id from another, so renaming, inserting or removing a field changes no
	 * other field's value.
	 */
	public static final int action_bar = 2131296333;
	public static final int action_bar_activity_content = 2131296334;
	public static final int action_bar_container = 2131296335;
	public static final int action_bar_root = 2131296336;
	public static final int action_bar_spinner = 2131296337;
	public static final int action_bar_subtitle = 2131296338;
	public static final int action_bar_title = 2131296339;
	public static final int action_container = 2131296340;
	public static final int action_context_bar = 2131296341;
	public static final int action_divider = 2131296342;
	public static final int action_image = 2131296343;
	public static final int action_menu_divider = 2131296344;
	public static final int action_menu_presenter = 2131296345;
	public static final int action_mode_bar = 2131296346;
	public static final int action_mode_bar_stub = 2131296347;
	public static final int action_mode_close_button = 2131296348;
	public static final int action_text = 2131296349;
	public static final int actions = 2131296350;
	public static final int active_call;
	public static final int active_call_info;
	public static final int activity_chooser_view_content = 2131296353;
	public static final int add = 2131296354;
	public static final int add_address_field;
	public static final int add_call;
	public static final int add_contact;
	public static final int add_number_field;
	public static final int address;
	public static final int address_bar = 2131296360;
	public static final int address_label;
	public static final int alertTitle = 2131296364;
	public static final int all_calls;
	public static final int all_calls_select;
	public static final int all_contacts;
	public static final int all_contacts_select;
	public static final int answerNo;
	public static final int answerOk;
	public static final int answerYes;
	public static final int arrow_hangup;
	public static final int assistant_apply;
	public static final int assistant_cancel;
	public static final int assistant_check;
	public static final int assistant_code;
	public static final int assistant_connect;
	public static final int assistant_create;
	public static final int assistant_display_name;
	public static final int assistant_domain;
	public static final int assistant_password;
	public static final int assistant_remote_provisioning_url;
	public static final int assistant_skip;
	public static final int assistant_title;
	public static final int assistant_transports;
	public static final int assistant_userid;
	public static final int assistant_username;
	/**
	 * async, at 2131296396, is set in its declaration, while its neighbours by value,
	 * assistant_username at 2131296395 and audio_route at 2131296397, are set in the static block.
	 * Moving a field from one style to the other keeps its value but changes whether it is a
	 * compile-time constant and whether reading it can start initialization of the class.
	 */
	public static final int async = 2131296396;
	public static final int audio_route;
	public static final int avatar_layout;
	public static final int back;
	public static final int back_in_call;
	public static final int back_to_call;
	public static final int background;
	/**
	 * blocking, bottom and bottomToTop hold 2131296412, 2131296413 and 2131296415, and no field in
	 * this class holds 2131296414, so the ids do not form one unbroken sequence and adding one to
	 * an id does not reliably land on another field here.
	 */
	public static final int blocking = 2131296412;
	public static final int bottom = 2131296413;
	public static final int bottomToTop = 2131296415;
	public static final int bubble;
	public static final int buttonPanel = 2131296517;
	public static final int call;
	public static final int callStatsAudio;
	public static final int callStatsVideo;
	/**
	 * callTimer, 2131296522, set in its declaration, and call_timer, 2131296527, set in the static
	 * block, are different fields with different ids, as is current_call_timer at 2131296624; of
	 * the three, only callTimer is a constant variable usable as a case label.
	 */
	public static final int callTimer = 2131296522;
	public static final int call_pause;
	public static final int call_quality;
	public static final int call_stats_audio;
	public static final int call_stats_video;
	public static final int call_timer;
	public static final int calls_list;
	public static final int cancel;
	public static final int carddav_events;
	public static final int carddav_ha1;
	public static final int carddav_pwd;
	public static final int carddav_server;
	public static final int carddav_synchronize;
	public static final int carddav_username;
	public static final int chat;
	public static final int chatList;
	public static final int chat_message_list;
	public static final int chat_select;
	public static final int checkbox = 2131296559;
	public static final int chronometer = 2131296564;
	public static final int clearSearchField;
	public static final int codec_audio;
	public static final int codec_video;
	public static final int conference;
	public static final int conference_list;
	public static final int conference_pause;
	public static final int confirm_password;
	public static final int confirm_password_error;
	public static final int confirm_password_label = 2131296588;
	public static final int contactFirstName;
	public static final int contactLastName;
	public static final int contactNameOrNumber;
	public static final int contactOrganization;
	public static final int contactOrganizationTitle;
	public static final int contactPicture = 2131296595;
	public static final int contact_address;
	public static final int contact_call;
	public static final int contact_chat;
	public static final int contact_detail = 2131296599;
	public static final int contact_header;
	public static final int contact_name;
	public static final int contact_number;
	public static final int contact_picture;
	public static final int contacts;
	public static final int contactsFetchInProgress;
	public static final int contactsList;
	public static final int contacts_select;
	public static final int content = 2131296609;
	public static final int contentPanel = 2131296610;
	public static final int controls;
	public static final int controlsScrollView = 2131296614;
	public static final int controls_numbers;
	public static final int controls_sip_address;
	public static final int countryList;
	public static final int country_name;
	public static final int country_prefix;
	public static final int create_account;
	public static final int current_call_timer;
	public static final int current_contact_name;
	public static final int custom = 2131296626;
	public static final int customPanel = 2131296627;
	public static final int customText;
	public static final int date;
	public static final int decline;
	public static final int declineUnlock;
	public static final int decoder_audio;
	public static final int decoder_video;
	public static final int decor_content_parent = 2131296638;
	public static final int default_account;
	public static final int default_activity_button = 2131296640;
	public static final int delete;
	public static final int deleteContact;
	public static final int delete_button;
	public static final int delete_chatroom;
	public static final int delete_contact;
	public static final int delete_field;
	public static final int delete_message;
	public static final int deselect_all;
	public static final int detail;
	public static final int dial_code;
	public static final int dialer;
	public static final int dialer_select;
	public static final int direction;
	public static final int dont = 2131296672;
	public static final int downloadBandwith_audio;
	public static final int downloadBandwith_video;
	public static final int downloaded;
	public static final int downloading;
	public static final int downloadingInfo;
	public static final int edit;
	public static final int editContact;
	public static final int edit_list;
	public static final int edit_query = 2131296693;
	public static final int email;
	public static final int email_error;
	public static final int email_label = 2131296701;
	public static final int email_layout;
	public static final int encoder_audio;
	public static final int encoder_video;
	public static final int encryption;
	public static final int end = 2131296706;
	public static final int erase;
	public static final int estimatedDownloadBandwidth_video;
	public static final int expand_activities_button = 2131296714;
	public static final int expanded_menu = 2131296715;
	public static final int file_extension;
	public static final int file_name;
	public static final int file_transfer_action;
	public static final int file_transfer_layout;
	public static final int footer;
	public static final int forever = 2131296731;
	public static final int forgot_password;
	public static final int fragmentContainer;
	public static final int fragmentContainer2;
	public static final int fragment_container;
	public static final int friendLinphone;
	public static final int friendStatus = 2131296739;
	public static final int goto_contact;
	public static final int group_divider = 2131296748;
	public static final int hang_up;
	public static final int history;
	public static final int history_click;
	public static final int history_list;
	public static final int history_select;
	public static final int home = 2131296758;
	public static final int horizontal = 2131296761;
	public static final int ice_audio;
	public static final int ice_video;
	public static final int icon;
	public static final int icon_group = 2131296765;
	public static final int image;
	public static final int imageView = 2131296773;
	public static final int imdmIcon;
	public static final int imdmLayout;
	public static final int imdmText;
	public static final int inapp_button = 2131296788;
	public static final int inapp_icon = 2131296789;
	public static final int inapp_list = 2131296790;
	public static final int inapp_purchase = 2131296791;
	public static final int incall_stats;
	public static final int info = 2131296795;
	public static final int info_phone_number;
	public static final int inprogress;
	public static final int ip_audio;
	public static final int ip_video;
	public static final int italic = 2131296804;
	public static final int item_list;
	public static final int item_name = 2131296806;
	public static final int jitterBufferAudio;
	public static final int lastMessage;
	public static final int layout = 2131296827;
	public static final int led;
	public static final int left = 2131296838;
	public static final int leftToRight = 2131296839;
	public static final int line1 = 2131296841;
	public static final int line3 = 2131296842;
	public static final int linphone_contacts;
	public static final int linphone_contacts_select;
	public static final int list = 2131296849;
	public static final int listMode = 2131296850;
	public static final int list_item = 2131296852;
	public static final int log_row = 2131296857;
	public static final int login_generic;
	public static final int login_linphone;
	public static final int main_account_address;
	public static final int main_account_avatar = 2131296861;
	public static final int main_account_display_name;
	public static final int main_account_status;
	public static final int main_bar = 2131296864;
	public static final int mask;
	public static final int menu;
	public static final int menu_bottom = 2131296869;
	public static final int menu_middle = 2131296870;
	public static final int menu_name = 2131296871;
	public static final int message;
	public static final int message_create_account;
	public static final int message_layout = 2131296874;
	public static final int message_phone_number;
	public static final int micro;
	public static final int missed_calls;
	public static final int missed_calls_select;
	public static final int missed_chats;
	public static final int multiply = 2131296890;
	public static final int name;
	public static final int newContact;
	public static final int new_discussion;
	public static final int noChatHistory;
	public static final int noContact;
	public static final int noSipContact;
	public static final int no_call_history;
	public static final int no_current_call;
	public static final int no_missed_call_history;
	public static final int none = 2131296903;
	public static final int normal = 2131296904;
	public static final int notification_background = 2131296906;
	public static final int notification_main_column = 2131296907;
	public static final int notification_main_column_container = 2131296908;
	public static final int numeroOrAddress;
	public static final int numoraddr;
	public static final int numpad;
	public static final int ok;
	public static final int options;
	public static final int outgoing_hang_up;
	public static final int parentPanel = 2131296925;
	public static final int password;
	public static final int password1;
	public static final int password2;
	public static final int password_confirm_layout;
	public static final int password_error;
	public static final int password_label = 2131296934;
	public static final int password_layout;
	public static final int pause;
	public static final int phone_number;
	public static final int phone_number_error;
	public static final int phone_number_error_2;
	public static final int phone_number_label = 2131296945;
	public static final int phone_number_layout;
	public static final int phone_numbers;
	public static final int play = 2131296949;
	public static final int progressBar;
	public static final int progress_bar;
	public static final int progress_circular = 2131296957;
	public static final int progress_horizontal = 2131296958;
	public static final int purchaseItemsFetchInProgress = 2131296961;
	public static final int purchase_description = 2131296962;
	public static final int purchase_price = 2131296963;
	public static final int purchase_title = 2131296964;
	public static final int question;
	public static final int quit = 2131296966;
	public static final int quitConference;
	public static final int quit_button = 2131296968;
	public static final int radio = 2131296970;
	public static final int receiverLossRateAudio;
	public static final int receiverLossRateVideo;
	public static final int relativeLayoutCentered = 2131296976;
	public static final int remote_composing;
	public static final int remote_pause;
	public static final int remote_provisioning;
	public static final int reset_log;
	public static final int result_contacts;
	public static final int retry;
	public static final int right = 2131296985;
	public static final int rightToLeft = 2131296986;
	public static final int right_icon = 2131296987;
	public static final int right_side = 2131296988;
	public static final int route_bluetooth;
	public static final int route_earpiece;
	public static final int route_speaker;
	public static final int screen = 2131297008;
	public static final int scrollIndicatorDown = 2131297011;
	public static final int scrollIndicatorUp = 2131297012;
	public static final int scrollView = 2131297013;
	public static final int searchField;
	public static final int search_badge = 2131297016;
	public static final int search_bar = 2131297017;
	public static final int search_button = 2131297018;
	public static final int search_close_btn = 2131297019;
	public static final int search_contact_field;
	public static final int search_country;
	public static final int search_edit_frame = 2131297022;
	public static final int search_go_btn = 2131297023;
	public static final int search_mag_icon = 2131297024;
	public static final int search_plate = 2131297025;
	public static final int search_src_text = 2131297027;
	public static final int search_voice_btn = 2131297028;
	public static final int select_all;
	public static final int select_country;
	public static final int select_dialog_listview = 2131297031;
	public static final int send_email;
	public static final int send_log;
	public static final int send_message;
	public static final int send_phone_number;
	public static final int send_picture;
	public static final int senderLossRateAudio;
	public static final int senderLossRateVideo;
	public static final int separator;
	public static final int separator_text;
	public static final int shortcut = 2131297043;
	public static final int side_menu;
	public static final int side_menu_button;
	public static final int side_menu_content;
	public static final int side_menu_quit;
	public static final int sipUri;
	public static final int sip_addresses;
	public static final int sip_uri;
	public static final int spacer = 2131297062;
	public static final int speaker;
	public static final int spinner;
	public static final int split_action_bar = 2131297066;
	public static final int src_atop = 2131297070;
	public static final int src_in = 2131297071;
	public static final int src_over = 2131297072;
	public static final int start = 2131297076;
	public static final int start_call;
	public static final int status;
	public static final int status_bar = 2131297083;
	public static final int status_led;
	public static final int status_text;
	public static final int submenuarrow = 2131297090;
	public static final int submit_area = 2131297092;
	public static final int switchCamera;
	public static final int tabMode = 2131297094;
	public static final int tag_transition_group = 2131297100;
	public static final int tag_unhandled_key_event_manager = 2131297101;
	public static final int tag_unhandled_key_listeners = 2131297102;
	public static final int text = 2131297108;
	public static final int text2 = 2131297109;
	public static final int textSpacerNoButtons = 2131297110;
	public static final int textSpacerNoTitle = 2131297111;
	public static final int textView = 2131297113;
	public static final int time;
	public static final int title = 2131297123;
	public static final int titleDividerNoCustom = 2131297124;
	public static final int title_account_activation;
	public static final int title_template = 2131297126;
	public static final int toastMessage;
	/**
	 * toastNotOK and toastOK, at 2131297128 and 2131297129, are constants, while toastMessage at
	 * 2131297127 and toastRoot at 2131297130, on either side of them, are set in the static block,
	 * so of these four neighbouring ids two are fixed at compile time and two are read after class
	 * initialization.
	 */
	public static final int toastNotOK = 2131297128;
	public static final int toastOK = 2131297129;
	public static final int toastRoot;
	public static final int top = 2131297134;
	public static final int topLayout;
	public static final int topPanel = 2131297137;
	public static final int topToBottom = 2131297138;
	public static final int top_bar;
	public static final int topbar = 2131297140;
	public static final int transfer;
	public static final int transport_tcp;
	/**
	 * The three transport ids are consecutive: transport_tcp is 2131297151, transport_tls is
	 * 2131297152 and transport_udp is 2131297153. Only transport_tls is set in its declaration, so
	 * a switch over these three can name transport_tls as a case label, while the other two must
	 * be compared at run time.
	 */
	public static final int transport_tls = 2131297152;
	public static final int transport_udp;
	public static final int txtLoadingText = 2131297163;
	public static final int uniform = 2131297228;
	public static final int unreadMessages;
	public static final int up = 2131297232;
	public static final int uploadBandwith_audio;
	public static final int uploadBandwith_video;
	public static final int use_email;
	public static final int use_username;
	public static final int username;
	public static final int username_error = 2131297239;
	public static final int username_label = 2131297240;
	public static final int username_layout;
	public static final int vertical = 2131297242;
	public static final int video;
	public static final int videoCaptureSurface;
	public static final int videoSurface;
	public static final int video_fps_received;
	public static final int video_fps_sent;
	public static final int video_frame = 2131297248;
	public static final int video_in_progress;
	public static final int video_resolution_received;
	public static final int video_resolution_sent;
	public static final int voicemail;
	public static final int voicemail_count;
	/**
	 * wrap_content holds 2131297271, the largest value in this class, and the smallest is
	 * AddressId's 2131296257, a span of 1014. Each value lies below Integer.MAX_VALUE, 2147483647,
	 * with 16186376 to spare for wrap_content, so each literal fits an int without an L suffix and
	 * comparisons with == are exact; a literal above 2147483647 would not compile as an int.
	 */
	public static final int wrap_content = 2131297271;

	/**
	 * This block runs once, during initialization of ViewIds, which the JVM starts on the first
	 * read of a field that is not a constant variable, such as AddressId, or on other
	 * initialization triggers of the language. Reading only constants such as Digit2 does not
	 * start it. Class initialization is synchronized by the JVM, so a thread reading a blank field
	 * waits for this block to finish and sees the value assigned here rather than the default 0.
	 */
	static
	{
		// Each blank final must be definitely assigned exactly once by the end of this block:
		// leaving a declared blank field out, or assigning one twice, is a compile error. No
		// assignment reads another field, and each is a plain literal, so the order of the
		// assignments does not change any value.
		AddressId = 2131296257;
		ButtonStop = 2131296258;
		CallButton = 2131296260;
		// Digit1 is the only keypad id assigned here; the other eleven, from Digit00 to DigitStar,
		// have initializers in their declarations, so of the twelve only Digit1 can start
		// initialization of the class when read and only it is barred from case labels.
		Digit1 = 2131296262;
		MyAddressId = 2131296275;
		OutputText = 2131296277;
		Password = 2131296278;
		about_android_version = 2131296288;
		about_liblinphone_version = 2131296289;
		accept = 2131296293;
		acceptUnlock = 2131296295;
		account_address = 2131296329;
		account_status = 2131296330;
		accounts_list = 2131296331;
		active_call = 2131296351;
		active_call_info = 2131296352;
		add_address_field = 2131296355;
		add_call = 2131296356;
		add_contact = 2131296357;
		add_number_field = 2131296358;
		address = 2131296359;
		address_label = 2131296361;
		all_calls = 2131296369;
		all_calls_select = 2131296370;
		all_contacts = 2131296371;
		all_contacts_select = 2131296372;
		answerNo = 2131296376;
		answerOk = 2131296377;
		answerYes = 2131296378;
		arrow_hangup = 2131296379;
		assistant_apply = 2131296381;
		assistant_cancel = 2131296382;
		assistant_check = 2131296383;
		assistant_code = 2131296384;
		assistant_connect = 2131296385;
		assistant_create = 2131296386;
		assistant_display_name = 2131296387;
		assistant_domain = 2131296388;
		assistant_password = 2131296389;
		assistant_remote_provisioning_url = 2131296390;
		assistant_skip = 2131296391;
		assistant_title = 2131296392;
		assistant_transports = 2131296393;
		assistant_userid = 2131296394;
		assistant_username = 2131296395;
		audio_route = 2131296397;
		avatar_layout = 2131296403;
		back = 2131296404;
		back_in_call = 2131296405;
		back_to_call = 2131296406;
		background = 2131296407;
		bubble = 2131296515;
		call = 2131296519;
		callStatsAudio = 2131296520;
		callStatsVideo = 2131296521;
		call_pause = 2131296523;
		call_quality = 2131296524;
		call_stats_audio = 2131296525;
		call_stats_video = 2131296526;
		call_timer = 2131296527;
		calls_list = 2131296528;
		cancel = 2131296529;
		carddav_events = 2131296533;
		carddav_ha1 = 2131296534;
		carddav_pwd = 2131296535;
		carddav_server = 2131296536;
		carddav_synchronize = 2131296537;
		carddav_username = 2131296538;
		chat = 2131296554;
		chatList = 2131296555;
		chat_message_list = 2131296556;
		chat_select = 2131296557;
		clearSearchField = 2131296566;
		codec_audio = 2131296570;
		codec_video = 2131296571;
		conference = 2131296583;
		conference_list = 2131296584;
		conference_pause = 2131296585;
		confirm_password = 2131296586;
		confirm_password_error = 2131296587;
		contactFirstName = 2131296590;
		contactLastName = 2131296591;
		contactNameOrNumber = 2131296592;
		contactOrganization = 2131296593;
		contactOrganizationTitle = 2131296594;
		contact_address = 2131296596;
		contact_call = 2131296597;
		contact_chat = 2131296598;
		contact_header = 2131296600;
		contact_name = 2131296601;
		contact_number = 2131296602;
		contact_picture = 2131296603;
		contacts = 2131296604;
		contactsFetchInProgress = 2131296605;
		contactsList = 2131296606;
		contacts_select = 2131296607;
		controls = 2131296613;
		controls_numbers = 2131296615;
		controls_sip_address = 2131296616;
		countryList = 2131296620;
		country_name = 2131296621;
		country_prefix = 2131296622;
		create_account = 2131296623;
		current_call_timer = 2131296624;
		current_contact_name = 2131296625;
		customText = 2131296628;
		date = 2131296631;
		decline = 2131296634;
		declineUnlock = 2131296635;
		decoder_audio = 2131296636;
		decoder_video = 2131296637;
		default_account = 2131296639;
		delete = 2131296641;
		deleteContact = 2131296642;
		delete_button = 2131296644;
		delete_chatroom = 2131296645;
		delete_contact = 2131296646;
		delete_field = 2131296647;
		delete_message = 2131296648;
		deselect_all = 2131296651;
		detail = 2131296657;
		dial_code = 2131296658;
		dialer = 2131296659;
		dialer_select = 2131296660;
		direction = 2131296664;
		downloadBandwith_audio = 2131296673;
		downloadBandwith_video = 2131296674;
		downloaded = 2131296675;
		downloading = 2131296676;
		downloadingInfo = 2131296677;
		edit = 2131296690;
		editContact = 2131296691;
		edit_list = 2131296692;
		email = 2131296699;
		email_error = 2131296700;
		email_layout = 2131296702;
		encoder_audio = 2131296703;
		encoder_video = 2131296704;
		encryption = 2131296705;
		erase = 2131296710;
		estimatedDownloadBandwidth_video = 2131296711;
		file_extension = 2131296717;
		file_name = 2131296718;
		file_transfer_action = 2131296719;
		file_transfer_layout = 2131296720;
		footer = 2131296730;
		forgot_password = 2131296732;
		fragmentContainer = 2131296734;
		fragmentContainer2 = 2131296735;
		fragment_container = 2131296736;
		friendLinphone = 2131296738;
		goto_contact = 2131296744;
		hang_up = 2131296751;
		history = 2131296754;
		history_click = 2131296755;
		history_list = 2131296756;
		history_select = 2131296757;
		ice_audio = 2131296762;
		ice_video = 2131296763;
		icon = 2131296764;
		image = 2131296770;
		imdmIcon = 2131296774;
		imdmLayout = 2131296775;
		imdmText = 2131296776;
		incall_stats = 2131296792;
		info_phone_number = 2131296796;
		inprogress = 2131296798;
		ip_audio = 2131296801;
		ip_video = 2131296802;
		item_list = 2131296805;
		jitterBufferAudio = 2131296808;
		lastMessage = 2131296824;
		led = 2131296837;
		linphone_contacts = 2131296847;
		linphone_contacts_select = 2131296848;
		login_generic = 2131296858;
		login_linphone = 2131296859;
		main_account_address = 2131296860;
		main_account_display_name = 2131296862;
		main_account_status = 2131296863;
		mask = 2131296865;
		menu = 2131296868;
		message = 2131296872;
		message_create_account = 2131296873;
		message_phone_number = 2131296875;
		micro = 2131296877;
		missed_calls = 2131296880;
		missed_calls_select = 2131296881;
		missed_chats = 2131296882;
		name = 2131296891;
		newContact = 2131296895;
		new_discussion = 2131296896;
		noChatHistory = 2131296897;
		noContact = 2131296898;
		noSipContact = 2131296899;
		no_call_history = 2131296900;
		no_current_call = 2131296901;
		no_missed_call_history = 2131296902;
		numeroOrAddress = 2131296909;
		numoraddr = 2131296910;
		numpad = 2131296911;
		ok = 2131296913;
		options = 2131296918;
		outgoing_hang_up = 2131296919;
		password = 2131296929;
		password1 = 2131296930;
		password2 = 2131296931;
		password_confirm_layout = 2131296932;
		password_error = 2131296933;
		password_layout = 2131296935;
		pause = 2131296938;
		phone_number = 2131296942;
		phone_number_error = 2131296943;
		phone_number_error_2 = 2131296944;
		phone_number_layout = 2131296946;
		phone_numbers = 2131296947;
		progressBar = 2131296955;
		progress_bar = 2131296956;
		question = 2131296965;
		quitConference = 2131296967;
		receiverLossRateAudio = 2131296972;
		receiverLossRateVideo = 2131296973;
		remote_composing = 2131296977;
		remote_pause = 2131296978;
		remote_provisioning = 2131296979;
		reset_log = 2131296981;
		result_contacts = 2131296982;
		retry = 2131296983;
		route_bluetooth = 2131296999;
		route_earpiece = 2131297000;
		route_speaker = 2131297001;
		searchField = 2131297015;
		search_contact_field = 2131297020;
		search_country = 2131297021;
		select_all = 2131297029;
		select_country = 2131297030;
		send_email = 2131297034;
		send_log = 2131297035;
		send_message = 2131297036;
		send_phone_number = 2131297037;
		send_picture = 2131297038;
		senderLossRateAudio = 2131297039;
		senderLossRateVideo = 2131297040;
		separator = 2131297041;
		separator_text = 2131297042;
		side_menu = 2131297047;
		side_menu_button = 2131297048;
		side_menu_content = 2131297049;
		side_menu_quit = 2131297050;
		sipUri = 2131297053;
		sip_addresses = 2131297054;
		sip_uri = 2131297055;
		speaker = 2131297063;
		spinner = 2131297064;
		start_call = 2131297079;
		status = 2131297082;
		status_led = 2131297085;
		status_text = 2131297086;
		switchCamera = 2131297093;
		time = 2131297122;
		title_account_activation = 2131297125;
		toastMessage = 2131297127;
		toastRoot = 2131297130;
		topLayout = 2131297136;
		top_bar = 2131297139;
		transfer = 2131297143;
		transport_tcp = 2131297151;
		transport_udp = 2131297153;
		unreadMessages = 2131297231;
		uploadBandwith_audio = 2131297233;
		uploadBandwith_video = 2131297234;
		use_email = 2131297236;
		use_username = 2131297237;
		username = 2131297238;
		username_layout = 2131297241;
		video = 2131297243;
		videoCaptureSurface = 2131297244;
		videoSurface = 2131297245;
		video_fps_received = 2131297246;
		video_fps_sent = 2131297247;
		video_in_progress = 2131297249;
		video_resolution_received = 2131297250;
		video_resolution_sent = 2131297251;
		voicemail = 2131297256;
		// voicemail_count, at 2131297257, receives the largest value set in this block; the only
		// field with a larger value, wrap_content at 2131297271, is set in its declaration.
		voicemail_count = 2131297257;
	}
}
