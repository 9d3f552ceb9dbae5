/*
 * Builds the side navigation drawer for the hosting HomeActivity. It inflates the menu rows and
 * sends each tap to a screen, shown through the activity's showFragment or through a separate help
 * activity, after first closing the left drawer. Every time the drawer slides, refreshDrawer reads
 * the stored user id to switch between guest rows and signed-in rows, and it marks the row that
 * matches the activity's current fragment as selected. onCreate must run before onCreateView,
 * because both depend on homeActivity. Tapping a row whose screen is already showing only closes
 * the drawer.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.webservice.ResultCallback;
import app.webservice.WebServiceRequest;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.Cipher;
import com.renmetra.apputil.PrefsReader;
import com.renmetra.apputil.UiUtils;
import com.renmetra.database.SiteTable;
import com.renmetra.mfaandroid.HelpScreenActivity;
import com.renmetra.mfaandroid.HomeActivity;
import com.renmetra.mfaandroid.UserSession;
import com.renmetra.webservice.response.model.MobileSideMenu;
import com.renmetra.webservice.response.model.Site;
import com.mallforafrica.mfa.R;

import java.util.HashMap;
import java.util.Map;

public class DrawerFragment extends Fragment implements View.OnClickListener,ResultCallback {

	/**
	 * These are assigned in onCreateView and read by refreshDrawer and onClick, so they stay null
	 * until the view has been inflated.
	 */
	private TextView logoutView, loginView, myAccountView, trackOrderView, contactUsView, howItWorksView, faqView, dealsView, storesView, usernameView, balanceView, callCenterView;
	private CheckBox notificationCheckBox;
	private HomeActivity homeActivity;
	private LinearLayout contactsSeparator, myAccountsSeparator, loginSeparator, notificationSeparator;
	/**
	 * Copied from the activity's side menu in onCreateView so that openSiteDetail can look up its
	 * site; it stays null when there is no side menu.
	 */
	private String siteDetailId;
	private RelativeLayout notificationLayout;

	/**
	 * Id of the last tapped row. Only the deals row reads it back for its selected state, so deals
	 * stays highlighted until another row is tapped.
	 */
	private int	selectedId = 0;


	/**
	 * Pops the back stack back to the CategoryFilterFragment entry. Flag 0 keeps that entry, so
	 * the existing stores screen returns instead of a new one being created.
	 */
	private void	openStores()
	{
		closeDrawer();
		homeActivity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
	}


	/**
	 * Runs on every slide step of the drawer. An empty stored user id means a guest.
	 */
	private void refreshDrawer()
	{
		// Guest layout: placeholder name and balance, the login row shown, and the logout, account
		// and notification rows hidden.
		if(TextUtils.isEmpty(AppPrefs.getUserId(homeActivity)))
		{
			usernameView.setText(getString(R.string.label_user_name));
			balanceView.setText(getString(R.string.label_balance));
			loginView.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.GONE);
			myAccountView.setVisibility(View.GONE);
			notificationLayout.setVisibility(View.GONE);
			notificationSeparator.setVisibility(View.GONE);
			myAccountsSeparator.setVisibility(View.GONE);
			loginSeparator.setVisibility(View.VISIBLE);
		}
		else
		{
			// The stored balance is a numeric string; in an English locale "1234.5" becomes
			// "1,234.50" followed by a newline. A non-numeric value throws, and the slide listener
			// swallows it, so the rest of this refresh is skipped.
			String balance = String.format("%,.2f\n",Double.parseDouble(AppPrefs.getBalance(homeActivity)));
			usernameView.setText("Welcome, " + AppPrefs.getUsername(getActivity()));
			balanceView.setText("Balance: $ "+ balance);
			loginView.setVisibility(View.GONE);

			notificationLayout.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.VISIBLE);
			myAccountView.setVisibility(View.VISIBLE);
			// The checkbox mirrors the locally stored preference, which onClick updates after each
			// tap.
			notificationCheckBox.setChecked(AppPrefs.isNotificationEnabled(homeActivity));
			notificationSeparator.setVisibility(View.VISIBLE);
			contactsSeparator.setVisibility(View.VISIBLE);
			myAccountsSeparator.setVisibility(View.VISIBLE);
			loginSeparator.setVisibility(View.GONE);
		}

		// A row is selected when the current fragment's class name matches it and, for web pages,
		// when the page's initial URL equals that row's URL. These are the same tests onClick uses
		// to decide whether to just close the drawer.
		BaseFragment currentFragment = homeActivity.currentFragment;
		if (currentFragment != null) {
			String fragmentName = currentFragment.getClass().getSimpleName();
			storesView.setSelected(CategoryFilterFragment.class.getSimpleName().equalsIgnoreCase(fragmentName));
			// Stays empty for fragments that are not web pages, so every URL comparison below
			// fails for them.
			String url = "";
			if (homeActivity.currentFragment instanceof WebViewFragment) {
				url = ((WebViewFragment) homeActivity.currentFragment).initialUrl;
			}
			myAccountView.setSelected(WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& (url.equalsIgnoreCase(AppPrefs.GUEST_ACCOUNT_URL) || url.equalsIgnoreCase(AppPrefs.buildLoginUrl(homeActivity))));

			howItWorksView.setSelected(WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.equalsIgnoreCase(AppPrefs.HOW_IT_WORKS_URL));
			faqView.setSelected(WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.equalsIgnoreCase(AppPrefs.FAQ_URL));
			// Deals is matched by the last tapped id rather than by URL.
			dealsView.setSelected(selectedId == R.id.txt_deals);
			contactUsView.setSelected(WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.equalsIgnoreCase(AppPrefs.CONTACT_US_URL));
		}
	}

	/**
	 * Guests get the fixed guest account URL; signed-in users get the URL that AppPrefs builds for
	 * them. refreshDrawer and onClick compare against both URLs to recognise the account page.
	 */
	public void		openMyAccount()
	{
		closeDrawer();
		String myAccountUrl = AppPrefs.GUEST_ACCOUNT_URL;
		if (!TextUtils.isEmpty(AppPrefs.getUserId(homeActivity))) {
			myAccountUrl = AppPrefs.buildLoginUrl(homeActivity);
		}

		WebViewFragment fragment=WebViewFragment.newInstance(myAccountUrl, "My Account", null);
		// Records the screen view under the account screen name before the page is shown.
		AppPrefs.trackScreen(homeActivity, getString(R.string.screen_name_my_account));
		homeActivity.showFragment(fragment);
	}

	/**
	 * Guests get the URL stored under "track_order_url". Signed-in users get a URL on
	 * UserSession.baseUrl that carries the stored email, password and secret word, each passed
	 * through Cipher, plus the stored session redirect value.
	 */
	public void openTrackOrders() {
		closeDrawer();
		String trackOrderUrl = "";
		if(TextUtils.isEmpty(AppPrefs.getUserId(homeActivity))) {
			trackOrderUrl = PrefsReader.getString(homeActivity, "track_order_url", "");
		} else {
			// If building the signed-in URL throws, the stack trace is printed and the page still
			// opens, with an empty URL.
			try {
				Cipher cipher = Cipher.getInstance();
				StringBuilder url = new StringBuilder();
				url.append(UserSession.baseUrl);
				url.append("/index.php?file=m-toolbarlogin&type=mobile");
				url.append("&email=").append(cipher.encrypt(AppPrefs.getEmail(homeActivity)));
				url.append("&password=").append(cipher.encrypt(AppPrefs.getPassword(homeActivity)));
				url.append("&secret=").append(cipher.encrypt(AppPrefs.getSecretWord(homeActivity)));
				url.append("&isencrypted=yes");
				// The redirect value is appended exactly as it is stored.
				url.append("&mob_red_url=").append(PrefsReader.getString(homeActivity, "track_order_session_url", ""));

				trackOrderUrl = url.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		WebViewFragment fragment=WebViewFragment.newInstance(trackOrderUrl, getString(R.string.title_track_orders), null);
		homeActivity.showFragment(fragment);
	}

	/**
	 * Caches the hosting activity and installs the drawer listener. The cast assumes the host is a
	 * HomeActivity; any failure is only printed, which can leave homeActivity null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			homeActivity = ((HomeActivity) getActivity());
			// setDrawerListener replaces any earlier listener, so this becomes the only listener
			// on the drawer.
			homeActivity.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					try {
						// Refreshing on each slide step keeps the login state and the highlighted
						// row current whenever the user pulls the drawer out.
						refreshDrawer();
					} catch (Exception e) {
						// refresh failures while sliding are ignored
					}
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					// Hides the soft keyboard left over from the previous screen so it does not
					// cover the opened drawer.
					UiUtils.hideKeyboard(getActivity(), drawerView);
				}

				@Override
				public void onDrawerClosed(View drawerView) {
				}

				@Override
				public void onDrawerStateChanged(int newState) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_drawer_mfa, container, false);

		// A tap on the root background, outside any row, closes the drawer.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer();
			}
		});
		usernameView = (TextView) view.findViewById(R.id.txt_username);
		balanceView = (TextView) view.findViewById(R.id.txt_account_balance);
		ImageButton closeDrawer = (ImageButton) view.findViewById(R.id.imgbtn_drawer);
		contactsSeparator = (LinearLayout) view.findViewById(R.id.layout_separator_contacts);
		myAccountsSeparator = (LinearLayout) view.findViewById(R.id.layout_separator_myaccounts);
		loginSeparator = (LinearLayout) view.findViewById(R.id.layout_separator_login);

		logoutView = (TextView) view.findViewById(R.id.txt_logout);
		loginView  = (TextView) view.findViewById(R.id.txt_login);
		contactUsView  = (TextView) view.findViewById(R.id.txt_contactus);
		howItWorksView  = (TextView) view.findViewById(R.id.txt_howitworks);
		dealsView = (TextView) view.findViewById(R.id.txt_deals);
		storesView = (TextView) view.findViewById(R.id.txt_stores);
		myAccountView = (TextView) view.findViewById(R.id.txt_myaccount);
		trackOrderView = (TextView) view.findViewById(R.id.txt_track_order);
		callCenterView = (TextView) view.findViewById(R.id.txt_call_center);
		notificationCheckBox = (CheckBox) view.findViewById(R.id.chk_notification);
		
		// Only the initial text; refreshDrawer replaces it with a greeting or a placeholder on the
		// first slide.
		usernameView.setText(AppPrefs.getUsername(getActivity()));
		faqView = (TextView) view.findViewById(R.id.txt_faq);

		notificationLayout = (RelativeLayout) view.findViewById(R.id.rl_notification);
		notificationSeparator = (LinearLayout) view.findViewById(R.id.layout_separator_notification);

		// All rows share this fragment's onClick, which dispatches by view id.
		storesView.setOnClickListener(this);
		myAccountView.setOnClickListener(this);
		howItWorksView.setOnClickListener(this);
		faqView.setOnClickListener(this);
		dealsView.setOnClickListener(this);
		contactUsView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		trackOrderView.setOnClickListener(this);
		callCenterView.setOnClickListener(this);
		view.findViewById(R.id.tv_notification).setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		closeDrawer.setOnClickListener(this);
		notificationCheckBox.setOnClickListener(this);

		// The side menu is read only once, here. The deals row appears only when the menu exists,
		// and takes its title and site detail id from it.
		MobileSideMenu sideMenu = homeActivity.sideMenu;
		if (sideMenu != null) {
			dealsView.setVisibility(View.VISIBLE);
			dealsView.setText(sideMenu.getTitle());
			siteDetailId = sideMenu.getSiteDetailId();
		} else {
			dealsView.setVisibility(View.GONE);
		}


		return view;
	}

	/**
	 * The current fragment is dereferenced without a null check, unlike in refreshDrawer, so every
	 * tap assumes one exists.
	 */
	@Override
	public void onClick(View view) {
		String fragmentName = homeActivity.currentFragment.getClass().getSimpleName();
		String url = "";
		if (homeActivity.currentFragment instanceof WebViewFragment) {
			url = ((WebViewFragment)homeActivity.currentFragment).initialUrl;
		}
		// Recorded before dispatch so that refreshDrawer's deals highlight reflects this tap.
		selectedId = view.getId();
		switch (view.getId()) {
		case R.id.imgbtn_drawer:
			closeDrawer();
			break;
		case R.id.txt_myaccount:
			// Same account-page test as in refreshDrawer; if it passes, only the drawer closes.
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& (url.equalsIgnoreCase(AppPrefs.GUEST_ACCOUNT_URL) || url.equalsIgnoreCase(AppPrefs.buildLoginUrl(homeActivity)))) {
				closeDrawer();
			} else {
				openMyAccount();
			}
			break;
		case R.id.txt_howitworks:
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.equalsIgnoreCase(AppPrefs.HOW_IT_WORKS_URL)) {
				closeDrawer();
			} else {
				openHelp();
			}
			break;
		// Uses a prefix match because openDeals appends UserId and isAutoLogin parameters to
		// AUCTIONS_URL.
		case R.id.txt_auctions:
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.startsWith(AppPrefs.AUCTIONS_URL)) {
				closeDrawer();
			} else {
				openDeals();
			}
			break;
		// The deals row counts as already shown when the current web page starts with DEALS_URL;
		// otherwise it opens the site found by siteDetailId.
		case R.id.txt_deals:
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& (url.startsWith(AppPrefs.DEALS_URL))) {
				closeDrawer();
			} else {
				openSiteDetail();
			}
			break;
		case R.id.txt_faq:
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.equalsIgnoreCase(AppPrefs.FAQ_URL)) {
				closeDrawer();
			} else {
				openFaq();
			}
			break;
		case R.id.txt_contactus:
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.equalsIgnoreCase(AppPrefs.CONTACT_US_URL)) {
				closeDrawer();
			} else {
				openContactUs();
			}
			break;
		case R.id.txt_logout:
			logout();
			break;
		case R.id.txt_login:
			if (LoginFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)) {
				closeDrawer();
			} else {
				openLogin();
			}
			break;
		case R.id.txt_stores:
			if (CategoryFilterFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)) {
				closeDrawer();
			} else {
				openStores();
			}
			break;
		case R.id.txt_track_order:
			// Prefix match against the track-order URL held in AppPrefs.trackOrderUrl.
			if (WebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)
					&& url.startsWith(AppPrefs.trackOrderUrl)) {
				closeDrawer();
			} else {
				openTrackOrders();
			}
			break;
		// Closes the drawer first, then adds a new call center screen only when it is not already
		// the current one.
		case R.id.txt_call_center:
			closeDrawer();
			if (!fragmentName.equals(CallCenterFragment.class.getSimpleName())) {
				homeActivity.showFragment(new CallCenterFragment());
			}
			break;
		case R.id.tv_notification:
			// Both branches close the drawer; the notifications screen is added only when it is
			// not already current.
			if(NotificationFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)){
				closeDrawer();
			}else {
				closeDrawer();
				NotificationFragment fragment = new NotificationFragment();
				homeActivity.showFragment(fragment);
			}
			break;
		// Sends the new checkbox state as "yes" or "no", with the stored user id, under request
		// key 11. The local preference is saved at once without waiting for the reply, and
		// onSuccess and onError ignore the result.
		case R.id.chk_notification:
			Map<String, String> values = new HashMap<String, String> ();
			values.put("module", "updateSendNotificationStatus");
			values.put("notify", notificationCheckBox.isChecked()?"yes":"no");
			values.put("user_id", AppPrefs.getUserId(homeActivity));
			new WebServiceRequest(homeActivity, values, true, 11, String.class, this).execute();
			AppPrefs.setNotificationEnabled(homeActivity, notificationCheckBox.isChecked());
		default:
			break;
		}

	}

	/**
	 * Closes the drawer anchored at Gravity.LEFT; every route calls this first so the new screen
	 * is not covered by the menu.
	 */
	public void closeDrawer() {
		homeActivity.drawerLayout.closeDrawer(Gravity.LEFT);
	}

	public void openLogin() {
        closeDrawer();
		LoginFragment loginFragment = new LoginFragment();
		homeActivity.showFragment(loginFragment);
	}

	/**
	 * Clears user data through UiUtils and then pops back to the stores screen. refreshDrawer
	 * shows guest rows once the stored user id is empty.
	 */
	public void logout() {
		closeDrawer();
		UiUtils.resetUserData(homeActivity);
		homeActivity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);

	}

	/**
	 * Example: user id 42 gives AUCTIONS_URL followed by "?UserId=42&isAutoLogin=yes"; a guest
	 * gives "?UserId=&isAutoLogin=no".
	 */
	public void openDeals() {
		closeDrawer();
		StringBuilder dealsUrl = new StringBuilder(AppPrefs.AUCTIONS_URL);
		String userId = AppPrefs.getUserId(getActivity());
		if (!TextUtils.isEmpty(userId)) {
			dealsUrl.append("?UserId=" + userId);
			dealsUrl.append("&isAutoLogin=yes");
		} else {
			dealsUrl.append("?UserId=");
			dealsUrl.append("&isAutoLogin=no");
		}
		
		WebViewFragment fragment=WebViewFragment.newInstance(dealsUrl.toString(), "Deals & Auctions", null);
		homeActivity.showFragment(fragment);
	}

	public void openContactUs() {
		closeDrawer();
		WebViewFragment fragment=WebViewFragment.newInstance(AppPrefs.CONTACT_US_URL, "Contact Us", null);
		homeActivity.showFragment(fragment);
	}

	/**
	 * Looks up the site in the local SiteTable by siteDetailId. When no site is found, the drawer
	 * just closes and no screen opens.
	 */
	public void openSiteDetail() {
		closeDrawer();
			Site site = new SiteTable(homeActivity).findBySiteDetailId(siteDetailId);
		if (site != null) {
			ProductWebViewFragment fragment = ProductWebViewFragment.newInstance(site, true);
			homeActivity.showFragment(fragment);
		}
	}

	public void openFaq() {
		closeDrawer();
		WebViewFragment fragment=WebViewFragment.newInstance(AppPrefs.FAQ_URL, "FAQ's", null);
		homeActivity.showFragment(fragment);
	}

	/**
	 * Help pages open in their own activity, with false passed under
	 * HelpScreenActivity.showCheckboxKey.
	 */
	public void openHelp() {
		closeDrawer();
		Intent intent = new Intent(getActivity(), HelpScreenActivity.class);
		intent.putExtra(HelpScreenActivity.showCheckboxKey, false);
		startActivity(intent);
	}

	/**
	 * The notification status reply is not used.
	 */
	@Override
	public void onSuccess(Object result, int key) {
	}

	@Override
	public void onError(String errorMsg, int key) {

	}

}
