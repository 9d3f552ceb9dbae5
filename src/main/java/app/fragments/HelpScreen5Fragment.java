/*
 * Last help page: it shows a tutorial checkbox and a shopping button whose clicks go to the help
 * activity. setCheckVisible must be called before the view is created, because onViewCreated reads
 * the flag only once.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.renmetra.apputil.AppPrefs;
import com.mallforafrica.mfa.R;

public class HelpScreen5Fragment extends HelpBaseFragment {
	private boolean isCheckVisible = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_helpscreen5, container,
				false);
		return view;
	}

	public void setCheckVisible(boolean isVisible) {
		isCheckVisible = isVisible;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CheckBox btnCheck = view.findViewById(R.id.btn_check);
		// Checked when the stored preference says the tutorial should no longer be shown.
		btnCheck.setChecked(!AppPrefs.shouldShowTutorial(helpActivity));
		View btnShopping = view.findViewById(R.id.btn_shopping);
		// The tag lets helpActivity's click handler reach the checkbox and read its state.
		btnShopping.setTag(btnCheck);
		btnShopping.setOnClickListener(helpActivity);
		if (!isCheckVisible) {
			view.findViewById(R.id.btn_check).setVisibility(View.INVISIBLE);
		} else {
			view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		}
	}
}
