/*
 * Inflates the first help page layout without attaching it to the container, and adds no logic of
 * its own beyond HelpBaseFragment.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mallforafrica.mfa.R;

public class HelpScreen1Fragment extends HelpBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_helpscreen1, container,
				false);
		return view;
	}
}
