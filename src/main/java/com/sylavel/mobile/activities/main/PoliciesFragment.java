/*
 * Displays one settings and policies page, chosen by the drawer position passed to newInstance.
 * The position is stored in the fragment's arguments and read back in onCreate. It then picks both
 * the body text set in onCreateView and the action bar title set each time the options menu is
 * built. The Home button is handled as a Back press.
 */
package com.sylavel.mobile.activities.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.FragmentBase;

/**
 * Shows one settings and policies page. Positions 0 to 3 index both settings_and_policies_titles
 * and policies_texts.
 */
public class PoliciesFragment extends FragmentBase {

	private int position;

	/**
	 * Factory method for this class
	 *
	 * @param position the drawer position of the page
	 * @return a new instance of this class
	 */
	public static PoliciesFragment newInstance(int position) {
		PoliciesFragment fragment = new PoliciesFragment();
		// Kept in the arguments rather than a field so the framework restores the position when it
		// recreates the fragment.
		Bundle args = new Bundle();
		args.putInt(SylavelConstants.POLICIES_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are read without a null check, so the fragment must be created through
		// newInstance.
		position = getArguments().getInt(SylavelConstants.POLICIES_POSITION);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_policies, container, false);
		TextView policiesText = (TextView) mainView.findViewById(R.id.policies_text);
		// A position outside the array throws ArrayIndexOutOfBoundsException.
		policiesText.setText(getResources().getStringArray(R.array.policies_texts)[position]);
		return mainView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setActionBarTitle(getResources().getStringArray(R.array.settings_and_policies_titles)[position]);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home is treated as Back and consumed by returning true.
				getActivity().onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
