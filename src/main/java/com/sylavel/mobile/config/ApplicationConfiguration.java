/*
 * Keeps the app's persistent settings in one private SharedPreferences file and gives typed
 * getters and setters for them. These cover flags, the selected fleet, the signed-in user and
 * access token, feed positions, cached categories and post-creation status. Objects are stored as
 * JSON strings through the injected Gson, while booleans and longs use the native preference
 * types. Stored categories are announced on the event bus and expire a day after they are saved.
 */
package com.sylavel.mobile.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavel.mobile.api.models.login.LoginResponse;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.api.models.posts.CreatePostStatus;
import com.sylavel.mobile.config.fleets.FleetConfiguration;
import com.sylavel.mobile.config.fleets.FleetConfigurationManager;
import com.sylavel.mobile.events.application.CategoriesChangedEvent;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import org.assertj.core.util.Strings;

public class ApplicationConfiguration {
    /**
     * These are preference keys in one shared file, so each must be unique. The feedlet key is a
     * prefix that is joined to a feed type.
     */
    private final String FLEET_KEY = "fleet";
    private final String PRE_SIGN_IN_KEY = "pre_sign_in_shown";
    private final String CREATE_POST_STATUS = "create_post_status";
    private final String CURRENT_USER_KEY = "current_user";
    private final String ACCESS_TOKEN = "access_token";
    private final String INITIAL_INTERESTS_SELECTED_TOKEN = "initial_interests_selected_token";
    private final String CURRENT_FEEDLET_POSITION = "current_feedlet_position";
    private final String CATEGORIES_LAST_UPDATE = "categories_last_update";
    private final String CATEGORIES = "categories";
    private final String TOUR_OVERLAY_KEY = "tour_overlay_shown";

    private final Application application;
    private final FleetConfigurationManager fleetConfigurationManager;
    private final Gson gson;
    private final Bus bus;

    // Allows Dagger to create application configuration: do not call directly!
    @Inject
    public ApplicationConfiguration(
            Application application,
            FleetConfigurationManager fleetConfigurationManager,
            Gson gson,
            Bus bus) {
        this.application = application;
        this.fleetConfigurationManager = fleetConfigurationManager;
        this.gson = gson;
        this.bus = bus;
        bus.register(this);
    }

    public boolean isPreSignInShown() {
        return getBoolean(PRE_SIGN_IN_KEY, false);
    }

    public void setPreSignInShown() {
        setBoolean(PRE_SIGN_IN_KEY, true);
    }

    public boolean isTourOverlayShown() {
        return getBoolean(TOUR_OVERLAY_KEY, false);
    }

    public void setTourOverlayShown() {
        setBoolean(TOUR_OVERLAY_KEY, true);
    }

    public FleetConfiguration getCurrentFleetConfiguration() {
        String fleetName = getString(FLEET_KEY);

        // An unset or empty fleet falls back to the fleet named production. The result is whatever
        // the manager returns for that name.
        if (Strings.isNullOrEmpty(fleetName)) {
            fleetName = "production";
        }
        return fleetConfigurationManager.getFleetConfiguration(fleetName);
    }

    public boolean setCurrentFleet(@NonNull final String fleetName) {
        // Only names the manager knows are stored. An unknown name leaves the current fleet
        // unchanged and returns false.
        boolean exists = fleetConfigurationManager.getFleetConfiguration(fleetName) != null;
        if (exists) {
            setString(FLEET_KEY, fleetName);
        }
        return exists;
    }

    public User getCurrentUser() {
        return getCurrentUser(null);
    }

    public User getCurrentUser(User defaultUser) {
        String currentUserJson = getString(CURRENT_USER_KEY);
        // Gson returns null for a null string, so a user that was never stored yields defaultUser.
        // A stored JSON null, as written by setCurrentUser(null), gives the same result.
        User currentUser = gson.fromJson(currentUserJson, User.class);

        return currentUser != null ? currentUser : defaultUser;
    }

    public void setCurrentUser(User user) {
        setString(CURRENT_USER_KEY, gson.toJson(user));
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN);
    }

    public void setAccessToken(String token) {
        setString(ACCESS_TOKEN, token);
    }

    public boolean getInitialInterestsSelected() {
        return getBoolean(INITIAL_INTERESTS_SELECTED_TOKEN, false);
    }

    public void setInitialInterestsSelected(boolean value) {
        setBoolean(INITIAL_INTERESTS_SELECTED_TOKEN, value);
    }

    public Pair<Integer, Integer> getCurrentFeedlet(String feedType, Pair<Integer, Integer> defaultPosition) {
        // The key is the prefix plus feedType, so each feed keeps its own position; for feedType
        // home the key is current_feedlet_positionhome.
        Pair<Integer, Integer> currentPosition = gson.fromJson(getString(CURRENT_FEEDLET_POSITION + feedType), new TypeToken<Pair<Integer, Integer>>(){}.getType());
        return currentPosition != null ? currentPosition : defaultPosition;
    }

    public void setCurrentFeedlet(String feedType, Pair<Integer, Integer> position) {
        setString(CURRENT_FEEDLET_POSITION + feedType, gson.toJson(position));
    }

    public List<Category> getCategories() {
        return gson.fromJson(getCategoriesJson(), new TypeToken<List<Category>>(){}.getType());
    }

    public void setCategories(List<Category> categories) {
        // The event is posted before the new JSON and timestamp are saved. A null list is stored
        // as the JSON text null and reads back as null.
        bus.post(new CategoriesChangedEvent(categories));
        setCategoriesJson(gson.toJson(categories));
    }

    private String getCategoriesJson() {
        // Expired data is removed from storage, not just skipped, so getCategories returns null
        // until categories are set again.
        if (categoriesDataHasExpired()) {
            setString(CATEGORIES, null);
        }
        return getString(CATEGORIES);
    }

    private void setCategoriesJson(String categories) {
        setString(CATEGORIES, categories);
        // Each store restarts the one-day expiry clock.
        setLong(CATEGORIES_LAST_UPDATE, System.currentTimeMillis());
    }

    private boolean categoriesDataHasExpired() {
        // With no stored timestamp, the default of 0 makes any current time look more than a day
        // old, so the categories count as expired. If they were stored 25 hours ago, 90,000,000 ms
        // exceeds DAY_IN_MILLIS of 86,400,000, so they expire.
        long lastUpdate = getLong(CATEGORIES_LAST_UPDATE, 0L);
        return (System.currentTimeMillis() - lastUpdate) > DateUtils.DAY_IN_MILLIS;
    }

    public void setCreatePostStatus(CreatePostStatus status) {
        // Stored through toString. Reading hands that string, or null if nothing is stored, to
        // CreatePostStatus.toCreatePostStatus.
        setString(CREATE_POST_STATUS, status.toString());
    }

    public CreatePostStatus getCreatePostStatus() {
        String statusString = getString(CREATE_POST_STATUS);
        return CreatePostStatus.toCreatePostStatus(statusString);
    }

    private boolean getBoolean(String name, boolean defaultValue) {
        SharedPreferences preferences = getPreferenceGroup();
        return preferences.getBoolean(name, defaultValue);
    }

    private void setBoolean(String name, boolean value) {
        SharedPreferences preferences = getPreferenceGroup();
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(name, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get that follows sees the new value.
        editor.apply();
    }

    private int getInt(String name, int defaultValue) {
        SharedPreferences preferences = getPreferenceGroup();
        return preferences.getInt(name, defaultValue);
    }

    private void setInt(String name, int value) {
        SharedPreferences preferences = getPreferenceGroup();
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(name, value);
        editor.apply();
    }

    private long getLong(String name, long defaultValue) {
        SharedPreferences preferences = getPreferenceGroup();
        return preferences.getLong(name, defaultValue);
    }

    private void setLong(String name, long value) {
        SharedPreferences preferences = getPreferenceGroup();
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong(name, value);
        editor.apply();
    }

    private String getString(String name) {
        return getPreferenceGroup().getString(name, null);
    }

    private void setString(String name, String value) {
        SharedPreferences preferences = getPreferenceGroup();
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(name, value);
        editor.apply();
    }

    private SharedPreferences getPreferenceGroup() {
        final String SHARED_PREF_GROUP = "com.sylavel.mobile.system";
        // All keys share this one file, opened in private mode.
        return application.getSharedPreferences(SHARED_PREF_GROUP, Context.MODE_PRIVATE);
    }

    public void setLoginParams(LoginResponse response) {
        // A null response signs out: the user becomes JSON null, the token is emptied and
        // categories are cleared, which also posts a CategoriesChangedEvent with a null list. A
        // non-null response sets the user and token but leaves categories unchanged.
        if (response == null) {
            setCurrentUser(null);
            setAccessToken("");
            setCategories(null);
        } else {
            setCurrentUser(response.getUser());
            setAccessToken(response.getAccessToken());
        }
    }
}
