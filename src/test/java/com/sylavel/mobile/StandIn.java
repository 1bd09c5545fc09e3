package com.sylavel.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.sylavel.mobile.api.serialization.GsonFactory;
import com.sylavel.mobile.api.models.login.LoginResponse;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.config.fleets.FleetConfigurationManager;
import com.sylavel.standin.StandInApiServer;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test support: the stand-in API, the app's configuration, waits on the main looper, alerts and shown views. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in API (once) and seeds it afresh. */
    public static StandInApiServer server() {
        StandInApiServer server = StandInApiServer.start();
        server.reset();
        return server;
    }

    /** The app's configuration, over the same preferences as the app's own instance. */
    public static ApplicationConfiguration config() {
        SylavelApplication application = SylavelApplication.getInstance();
        return new ApplicationConfiguration(application, new FleetConfigurationManager(application), GsonFactory.getGson(), new Bus());
    }

    /** Seeds the stand-in afresh and signs in drsmith, his first run done. */
    public static void signInDrSmith() throws Exception {
        server();
        signIn("drsmith", "password1");
        config().setInitialInterestsSelected(true);
    }

    /** Signs a member in at the stand-in and stores the answer as the app's login does. */
    public static LoginResponse signIn(String username, String password) throws Exception {
        HttpURLConnection connection = call("POST", "/login", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
        LoginResponse response = GsonFactory.getGson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), LoginResponse.class);
        config().setLoginParams(response);
        return response;
    }

    /** Calls the stand-in from outside the app, with the app's headers and the stored token. */
    public static HttpURLConnection call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + StandInApiServer.PORT + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Sylavel-Application-Id", config().getCurrentFleetConfiguration().getApplicationId());
        connection.setRequestProperty("X-Sylavel-Application-Secret", config().getCurrentFleetConfiguration().getApplicationSecret());
        connection.setRequestProperty("Authorization", "Bearer " + config().getAccessToken());
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on by millis, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for an alert to show and returns its "title: message"; it stays open. */
    public static String alert() {
        idleUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage();
    }

    /** Whether the action bar's progress spinner shows. */
    public static boolean spinning(Activity activity) {
        View spinner = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("progress_circular", "id", "android"));
        return spinner.getVisibility() == View.VISIBLE;
    }

    /** The shown text under an activity's view, trimmed. */
    public static String shownText(Activity activity, int id) {
        return shownText(activity.findViewById(id)).trim();
    }

    /** The texts of the shown TextViews (buttons included) under a view, in layout order. */
    public static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** The clickable view around the shown TextView reading text, which a tap on that text reaches. */
    public static View rowShowing(View root, String text) {
        View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("Nothing shows " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
