/*
 * Runs a five-page tutorial in a ViewPager with a circle indicator that hides on the last page,
 * and back steps to the previous page before leaving. The last page's shopping button stores
 * whether the tutorial should show again. It then opens HomeActivity with the site, product and
 * side-menu extras this activity was started with, and finishes. The showCheckbox extra decides
 * whether that page shows its checkbox.
 */
package com.renmetra.mfaandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.HelpScreen1Fragment;
import app.fragments.HelpScreen2Fragment;
import app.fragments.HelpScreen3Fragment;
import app.fragments.HelpScreen4Fragment;
import app.fragments.HelpScreen5Fragment;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.webservice.response.model.MobileSideMenu;
import com.mallforafrica.mfa.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpScreenActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;

    /**
     * Boolean intent extra key read in onCreate; an absent extra counts as true.
     */
    public static String showCheckboxKey = "key_show_checkbox";
     private boolean showCheckbox;


    /**
     * Read from the launching intent and passed on unchanged to HomeActivity; it is null when the
     * extra is absent.
     */
    private MobileSideMenu sideMenu;

    @Override
    public void onBackPressed() {

        // On page 3, for example, back moves to page 2; only page 0 falls through to the default
        // back handling, which finishes the activity.
        int position=viewPager.getCurrentItem();
        if(position==0){
            super.onBackPressed();
        }else{
            viewPager.setCurrentItem(position-1);
        }
    }

    @Override
    public void onClick(View view){
        // The button's tag must hold the CheckBox. A checked box stores show-tutorial as false, so the tutorial is not shown again.
        if(view.getId()==R.id.btn_shopping){
            CheckBox checkBox= (CheckBox)view.getTag();
            AppPrefs.setShowTutorial(this,!checkBox.isChecked());

            // Site and product extras are copied only when present, so HomeActivity's own hasExtra
            // checks see exactly what this activity received.
            Intent intent = new Intent(this, HomeActivity.class);
            Intent startIntent=getIntent();
            if(startIntent.hasExtra("siteDetailIDMobile")){
                intent.putExtra("siteDetailIDMobile",startIntent.getStringExtra("siteDetailIDMobile"));
            }
            if(startIntent.hasExtra("productUrl")){
                intent.putExtra("productUrl",startIntent.getStringExtra("productUrl"));
            }

            // With CLEAR_TOP, an existing HomeActivity in the task has the activities above it
            // cleared instead of a second one stacking on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("mobileSideMenu", sideMenu);
            startActivity(intent);
            // Finishing removes the tutorial, so back from home does not return to it.
            finish();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpscreen);

        showCheckbox=getIntent().getBooleanExtra(showCheckboxKey,true);
        sideMenu= getIntent().getParcelableExtra("mobileSideMenu");
        viewPager = findViewById(R.id.viewpager);
        HelpPagerAdapter adapter = new HelpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Captured for the listener below; with five pages the indicator disappears at index 4.
        final int pageCount=adapter.getCount();
        final CirclePageIndicator indicator=findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The indicator is hidden on the last page.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                if(position==pageCount-1) {
                    indicator.setVisibility(View.GONE);
                }else{
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private class HelpPagerAdapter extends FragmentPagerAdapter{

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem, because any position past the last case gets a
            // blank Fragment.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position){
                case 0:
                    fragment = new HelpScreen1Fragment();
                    break;
                case 1:
                    fragment = new HelpScreen2Fragment();
                    break;

                case 2:
                    fragment = new HelpScreen3Fragment();
                    break;

                case 3:
                    fragment = new HelpScreen4Fragment();
                    break;

                case 4:
                    HelpScreen5Fragment lastPage = new HelpScreen5Fragment();
                    // The checkbox visibility from the intent is set on each newly created
                    // last-page fragment.
                    lastPage.setCheckVisible(showCheckbox);

                    fragment=lastPage;
                    break;
                default:
                    // Keeps getItem from returning null for an unexpected position.
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }


    }
}
