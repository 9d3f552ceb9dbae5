/*
 * Overrides the window animations for every subclass: a freshly created activity opens with
 * enter/exit, and later starts use pop_enter/pop_exit, with transitionState recording how far the
 * lifecycle has gone.
 */
package com.renmetra.mfaandroid;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mallforafrica.mfa.R;

/**
 * Base activity that plays the enter and exit transitions.
 */

public class BaseActivity extends FragmentActivity {
    /**
     * Holds 0 before onCreate, 1 after a fresh create and 2 after the first onStart or a restore;
     * e.g. a fresh create gives 1, the first start skips the pop animation and raises it to 2, and
     * every later start plays pop.
     */
    int transitionState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transitionState = 1;
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else {
            transitionState = 2;
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            if (transitionState > 1) {
                overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
            } else if (transitionState == 1) {
                transitionState++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
