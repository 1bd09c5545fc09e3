package com.sylavel.mobile;

import static org.robolectric.Shadows.shadowOf;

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

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in API, the app's configuration, and bounded waits on the main looper. */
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

    /** Signs a member in at the stand-in and stores the answer as the app's login does. */
    public static LoginResponse signIn(String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + StandInApiServer.PORT + "/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Sylavel-Application-Id", config().getCurrentFleetConfiguration().getApplicationId());
        connection.setRequestProperty("X-Sylavel-Application-Secret", config().getCurrentFleetConfiguration().getApplicationSecret());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        LoginResponse response = GsonFactory.getGson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), LoginResponse.class);
        config().setLoginParams(response);
        return response;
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
}
