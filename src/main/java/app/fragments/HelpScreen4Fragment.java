/*
 * Inflates the fourth help page layout, unattached, and adds nothing beyond its HelpBaseFragment
 * parent.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mallforafrica.mfa.R;

public class HelpScreen4Fragment extends HelpBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_helpscreen4, container, false);
		return view;
	}
}
