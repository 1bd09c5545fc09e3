package com.sylavel.mobile.activities.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.adapters.NavDrawerListAdapter;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.squareup.otto.Subscribe;

/**
 * The settings and policies drawer of the main screen. Its toggle sits on the native action bar;
 * row clicks go to the host's {@link NavigationDrawerCallbacks}.
 */
public class NavigationDrawerFragment extends FragmentBase {

	/**
	 * Implemented by the host activity.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks callbacks;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host has no onOptionsItemSelected, so Home reaches the toggle through this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerList.setAdapter(new NavDrawerListAdapter(getActivity()));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The host closes the drawer itself.
				callbacks.onNavigationDrawerItemSelected(position);
			}
		});
		return drawerList;
	}

	/**
	 * Wires the drawer and its action bar toggle. Called by the host after setContentView.
	 *
	 * @param drawerLayout the layout holding this fragment's drawer
	 */
	public void setUp(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		// Synced once the layout and any restored drawer state are in place.
		drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
	}

	/**
	 * Enables or disables the drawer: its swipe and its indicator on the action bar.
	 */
	public void setDrawerState(boolean isEnabled) {
		drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerToggle.setDrawerIndicatorEnabled(isEnabled);
	}

	/**
	 * With the indicator off, Home acts as Up and the shown fragment handles it.
	 */
	@Subscribe
	public void onChangeNavigationDrawerToggle(ChangeNavigationDrawerToggleEvent event) {
		drawerToggle.setDrawerIndicatorEnabled(event.isDrawerIndicatorEnabled());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
