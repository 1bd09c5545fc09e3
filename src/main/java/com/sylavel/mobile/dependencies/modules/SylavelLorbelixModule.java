package com.sylavel.mobile.dependencies.modules;

import android.app.Application;

import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.activities.WebBrowserActivity;
import com.sylavel.mobile.activities.create.CreateActivity;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;
import com.sylavel.mobile.activities.firstux.StartActivity;
import com.sylavel.mobile.activities.main.FeedItemZoomImageFragment;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.mobile.activities.main.PoliciesFragment;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Bus;
import com.lorbelix.tracking.android.Lorbelix;
import com.lorbelix.tracking.android.LorbelixTracker;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Only the listed activities, fragments and the application may be member-injected through this
 * module. complete = false because ApplicationConfiguration and Bus are bound elsewhere.
 */
@Module(
        library = true,
        injects = {
                SylavelApplication.class,

                StartActivity.class,
                FirstUXActivity.class,

                WebBrowserActivity.class,
                MainActivity.class,
                CreateActivity.class,

                FullScreenFragmentActivity.class,
                FeedItemZoomImageFragment.class,
                PoliciesFragment.class
        },
        complete = false
)
public class SylavelLorbelixModule {
    private final Application application;

    // The Application is kept so that Lorbelix.getInstance can be given a context.
    public SylavelLorbelixModule(Application application) {
        this.application = application;
    }

    // A singleton, so the one tracker is registered on the bus once and each event is tracked
    // once.
    @Provides
    @Singleton
    SylavelLorbelixTracker provideLorbelixTracker(ApplicationConfiguration applicationConfiguration, Bus bus) {
        LorbelixTracker lorbelixTracker = buildLorbelixTracker(applicationConfiguration);
        SylavelLorbelixTracker sylavelLorbelixTracker = new SylavelLorbelixTracker(lorbelixTracker, applicationConfiguration);
        // Registration lets the tracker receive events posted on the shared Bus.
        bus.register(sylavelLorbelixTracker);
        return sylavelLorbelixTracker;
    }

    private LorbelixTracker buildLorbelixTracker(ApplicationConfiguration applicationConfiguration) {
        String lorbelixDomain = getLorbelixDomain(applicationConfiguration);
        Lorbelix lorbelix = Lorbelix.getInstance(application);
        return lorbelix.getTracker(lorbelixDomain);
    }

    // The domain is read from the current fleet configuration at build time, so the tracker uses
    // the fleet active when it was created.
    private String getLorbelixDomain(ApplicationConfiguration applicationConfiguration) {
        return applicationConfiguration.getCurrentFleetConfiguration().getLorbelixDomain();
    }

}
