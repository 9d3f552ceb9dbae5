/*
 * Hosts a DrawerFragment in drawer_frame and swaps content fragments in content_frame, starting
 * with CategoryFilterFragment. Each showFragment replaces the content and pushes a back-stack
 * entry named after the fragment's class, while a back-stack listener keeps currentFragment
 * pointing at what content_frame holds. Back presses close the drawer first, then go to any
 * registered backHandler, then act on the back-stack depth. Permission results are forwarded to
 * currentFragment, and destroying the activity stops LinphoneService.
 */
package com.renmetra.mfaandroid;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.ActivityCallbacks;
import app.fragments.BaseFragment;
import app.fragments.CategoryFilterFragment;
import app.fragments.DrawerFragment;
import app.fragments.ThankYouFragment;
import app.webservice.ResultCallback;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.webservice.response.model.MobileSideMenu;
import com.mallforafrica.mfa.R;

import org.linphone.LinphoneService;

/**
 * Hosts the navigation drawer and the main content fragments, starting with CategoryFilterFragment.
 *
 */

public class HomeActivity extends BaseActivity implements ResultCallback {
    public DrawerLayout drawerLayout;
    /**
     * Once set, receives every back press while the drawer is closed; nothing in this class clears
     * it, so passing null to setBackHandler restores the default handling.
     */
    public ActivityCallbacks backHandler;

    public MobileSideMenu sideMenu;

    public FragmentManager fragmentManager;

    /**
     * Set eagerly by replaceFragment and re-read from content_frame after each back-stack change
     * and on recreation.
     */
    public BaseFragment currentFragment;

    private void handleBackPress() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (backHandler != null) {
                backHandler.onBackPressed();
            } else {
                // The first content fragment is itself a back-stack entry, so a count of 1 means
                // only it is left and the activity finishes instead of popping to an empty
                // content_frame; a count of 3, for example, pops one entry.
                int count = fragmentManager.getBackStackEntryCount();
                if (count > 1) {
                    try {

                        // A ThankYouFragment decides for itself what back does.
                        if (currentFragment != null && currentFragment instanceof ThankYouFragment) {
                            ((ThankYouFragment) currentFragment).onBackPressed();
                        } else {
                            super.onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (count == 1) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {

        }
    }

    public void showFragment(BaseFragment fragment) {
        replaceFragment(fragment, true);
    }

    /**
     * Same as showFragment: the content is replaced, not added alongside the current fragment.
     */
    public void addFragment(BaseFragment fragment) {
        showFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeactivity);

        drawerLayout = findViewById(R.id.drawer_layout);

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    // The cast requires every fragment placed in content_frame to be a
                    // BaseFragment; an empty frame yields null.
                    currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content_frame);
                }
            }
        });

        // The stored user id survives only when it is non-empty and auto-login is on; otherwise it
        // is reset to an empty string.
        if (!TextUtils.isEmpty(AppPrefs.getUserId(this)) && AppPrefs.isAutoLogin(this)) {

        } else {
            AppPrefs.setUserId(this, "");
        }
        // A recreated activity (rotation, process restore) gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.drawer_frame, new DrawerFragment());
            transaction.commit();
        }
        // Built on every create but shown only on a fresh start; after recreation it is discarded.
        CategoryFilterFragment categoryFilterFragment = new CategoryFilterFragment();

        Intent startIntent = getIntent();
        sideMenu = startIntent.getParcelableExtra("mobileSideMenu");
        if (startIntent.hasExtra("siteDetailIDMobile")) {
            Bundle bundle = new Bundle();
            bundle.putString("siteDetailIDMobile", startIntent.getStringExtra("siteDetailIDMobile"));
            // productUrl is forwarded only together with siteDetailIDMobile.
            if (startIntent.hasExtra("productUrl")) {
                bundle.putString("productUrl", startIntent.getStringExtra("productUrl"));
            }
            categoryFilterFragment.setArguments(bundle);
        }

        if (savedInstanceState == null) {
            showFragment(categoryFilterFragment);
        } else {
            // A new instance starts with currentFragment null, so it is re-read from the restored
            // content_frame.
            currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content_frame);
        }

    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs on recreation such as rotation, so the service is stopped then too.
        stopService(new Intent(this, LinphoneService.class));
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object result, int callbackId) {

    }

    @Override
    public void onError(String message, int callbackId) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so the visible content fragment receives the result as well.
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void replaceFragment(BaseFragment baseFragment, boolean addToBackStack) {
        // Set before commit because the commit runs later, and the back-stack listener updates the
        // field only after that.
        currentFragment = baseFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.content_frame, currentFragment, baseFragment.getClass().getName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (addToBackStack)
            transaction.addToBackStack(baseFragment.getClass().getName());
        // commit throws IllegalStateException once the activity's state is saved; here the
        // exception is only logged and the transaction is dropped.
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackHandler(ActivityCallbacks backHandler) {
        this.backHandler = backHandler;
    }
}
