/*
 * Inflates the third help page layout without attaching it to the container, which the fragment
 * manager does; there is no other setup.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mallforafrica.mfa.R;

public class HelpScreen3Fragment extends HelpBaseFragment {
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_helpscreen3, container, false);
		return view;
	}
}
