/*
 * Shows EstimatedPriceFragment filling android.R.id.content and hands it the launching intent's
 * "response" string extra under the same argument key, so no layout is inflated.
 */
package com.renmetra.mfaandroid;

import android.os.Bundle;

import app.fragments.EstimatedPriceFragment;

public class EstimatedPriceActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String response = getIntent().getStringExtra("response");
        EstimatedPriceFragment fragment = new EstimatedPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        fragment.setArguments(bundle);
        // Runs on every create, so a recreated activity also replaces its restored fragment with a
        // new one.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, EstimatedPriceFragment.class.getName()).commit();
    }
}
