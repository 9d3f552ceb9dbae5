/*
 * Base for help-screen fragments. onAttach casts the host to HelpScreenActivity and keeps it in
 * helpActivity for subclasses, and it throws ClassCastException when the host is any other
 * activity.
 */
package app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renmetra.mfaandroid.HelpScreenActivity;

public class HelpBaseFragment extends Fragment {

    protected HelpScreenActivity helpActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.helpActivity = (HelpScreenActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
