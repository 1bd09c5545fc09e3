/*
 * Supplies the networking objects for two Retrofit 1 services, SylavelLoginService and
 * SylavelApiService, each created by RestAdapter.create from its own named RestAdapter.
 * buildRestAdapterBuilder assembles both adapters from a per-service RequestInterceptor and
 * OkHttp-backed Client, plus the singleton GsonConverter and Cache and an Endpoint that reads the
 * current base URI. Application, Gson and ApplicationConfiguration come from other modules, which
 * complete = false permits. UserAgent, Cache and Converter are singletons, and every other
 * provider builds a new object per call.
 */
package com.sylavel.mobile.dependencies.modules;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.sylavel.mobile.activities.create.CreateActivity;
import com.sylavel.mobile.activities.create.ReviewPostFragment;
import com.sylavel.mobile.activities.create.SelectCategoriesFragment;
import com.sylavel.mobile.activities.firstux.ContactCareFragment;
import com.sylavel.mobile.activities.firstux.CreateUsernameFragment;
import com.sylavel.mobile.activities.firstux.DoneFragment;
import com.sylavel.mobile.activities.firstux.PreSignInFragment;
import com.sylavel.mobile.activities.firstux.SelectInitialInterestsFragment;
import com.sylavel.mobile.activities.firstux.SignInFragment;
import com.sylavel.mobile.activities.firstux.WelcomeFragment;
import com.sylavel.mobile.activities.main.BrowseFeedFragment;
import com.sylavel.mobile.activities.main.FeedFragment;
import com.sylavel.mobile.activities.main.NavigationDrawerFragment;
import com.sylavel.mobile.activities.main.SelectCategoryFragment;
import com.sylavel.mobile.activities.main.SelectInterestsFragment;
import com.sylavel.mobile.activities.post.PollFragment;
import com.sylavel.mobile.activities.post.PostDetailFragment;
import com.sylavel.mobile.activities.post.ReportCommentFragment;
import com.sylavel.mobile.activities.post.ReportPostFragment;
import com.sylavel.mobile.activities.post.ReportTosCommentFragment;
import com.sylavel.mobile.activities.post.ReportTosPostFragment;
import com.sylavel.mobile.activities.post.SharePostFragment;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.SylavelLoginService;
import com.sylavel.mobile.api.UserAgent;
import com.sylavel.mobile.api.requests.ApiServiceRequestInterceptor;
import com.sylavel.mobile.api.requests.LoginServiceRequestInterceptor;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.logging.RetrofitLog;
import com.sylavel.mobile.services.CreatePostService;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * injects names the classes the graph may inject as entry points; library = true keeps Dagger from
 * reporting provider methods that nothing requests.
 */
@dagger.Module(complete = false, injects = {
        NavigationDrawerFragment.class,
        FeedFragment.class,
        SelectCategoryFragment.class,
        PostDetailFragment.class,
        PollFragment.class,
        SelectCategoriesFragment.class,
        ReviewPostFragment.class,
        ReportPostFragment.class,
        SharePostFragment.class,
        ReportCommentFragment.class,
        ReportTosPostFragment.class,
        ReportTosCommentFragment.class,
        SelectInterestsFragment.class,
        SelectInitialInterestsFragment.class,
        WelcomeFragment.class,
        DoneFragment.class,
        CreateUsernameFragment.class,
        ContactCareFragment.class,
        PreSignInFragment.class,
        SignInFragment.class,
        BrowseFeedFragment.class,
        CreatePostService.class,
        CreateActivity.class,
    },
    library = true)
public class ApiClientModule {

    // Shares its name with the RestAdapter provider below; Dagger tells the two apart by return
    // type and qualifier, not by name. RestAdapter.create needs SylavelLoginService to be an
    // interface and returns a new proxy on each call.
    @Provides
    SylavelLoginService provideLoginServiceAdapter(@Named("LoginServiceAdapter") RestAdapter loginServiceAdapter) {
        return loginServiceAdapter.create(SylavelLoginService.class);
    }

    @Provides
    SylavelApiService provideSylavelApiService(@Named("ApiServiceAdapter") RestAdapter apiServiceAdapter) {
        return apiServiceAdapter.create(SylavelApiService.class);
    }

    @Provides
    @Named("LoginServiceAdapter")
    RestAdapter provideLoginServiceAdapter(ApplicationConfiguration applicationConfiguration,
                                               @Named("LoginServiceRequestInterceptor") RequestInterceptor loginServiceRequestInterceptor,
                                               @Named("LoginClient") Client client,
                                               Converter converter,
                                               Endpoint endpoint) {

        // The two adapter providers differ only in the interceptor and client they are given; the
        // converter and endpoint come from the same bindings.
        return buildRestAdapterBuilder(loginServiceRequestInterceptor, converter, client, endpoint)
                .build();
    }

    @Provides
    @Named("ApiServiceAdapter")
    RestAdapter provideApiServiceAdapter(ApplicationConfiguration applicationConfiguration,
                                         @Named("ApiServiceRequestInterceptor") RequestInterceptor apiServiceRequestInterceptor,
                                         @Named("ApiClient") Client client,
                                         Converter converter,
                                         Endpoint endpoint) {

        return buildRestAdapterBuilder(apiServiceRequestInterceptor, converter, client, endpoint)
                .build();
    }

    // Both interceptor providers take the same inputs and return a new object per call; only the
    // class differs.
    @Provides
    @Named("LoginServiceRequestInterceptor")
    RequestInterceptor provideLoginServiceRequestInterceptor(ApplicationConfiguration applicationConfiguration, UserAgent userAgent) {
        return new LoginServiceRequestInterceptor(applicationConfiguration, userAgent);
    }

    @Provides
    @Named("ApiServiceRequestInterceptor")
    RequestInterceptor provideApiServiceRequestInterceptor(ApplicationConfiguration applicationConfiguration, UserAgent userAgent) {
        return new ApiServiceRequestInterceptor(applicationConfiguration, userAgent);
    }

    // This provider is unscoped, so every injection builds a new OkHttpClient. This client and the
    // API client share the one Cache on the sylavel-cache directory.
    @Provides
    @Named("LoginClient")
    Client provideLoginClient(Cache cache) {
        OkHttpClient client = new OkHttpClient();
        client.setCache(cache);
        return new OkClient(client);
    }

    @Provides
    @Named("ApiClient")
    Client provideApiClient(Cache cache) {
        // OkClient adapts the OkHttpClient to Retrofit's Client interface. Apart from the shared
        // Cache, the OkHttpClient keeps its default timeouts and settings.
        OkHttpClient client = new OkHttpClient();
        client.setCache(cache);
        return new OkClient(client);
    }

    @Provides
    @Singleton
    Converter provideConverter(Gson gson) {
        // The bodies of both services are read and written through this Gson, so its registered
        // type adapters and naming policy apply to every request and response.
        return new GsonConverter(gson);
    }

    @Provides
    Endpoint provideEndpoint(final ApplicationConfiguration applicationConfiguration) {
        return new Endpoint() {
            @Override
            public String getUrl() {
                // Read on every getUrl() call rather than captured once, so a later change of the
                // current fleet configuration reaches requests made afterwards. The parameter is
                // final so the anonymous class can capture it.
                return applicationConfiguration.getCurrentFleetConfiguration().getBaseUri();
            }

            @Override
            public String getName() {
                return "Sylavel Application Endpoint";
            }
        };
    }

    // A singleton: two Cache instances on one directory would corrupt each other's journal.
    @Provides
    @Singleton
    Cache provideCache(Application application) {
        // 20 * 1024 * 1024 = 20,971,520 bytes, the size above which OkHttp's Cache evicts entries.
        final int maxCacheSize = 20 * 1024 * 1024;
        String cacheDirPath = application.getCacheDir().getAbsolutePath();
        // A sylavel-cache subdirectory of the app's private cache directory, which Android may
        // clear when storage runs low.
        File cacheDir = new File(cacheDirPath, "sylavel-cache");
        return new Cache(cacheDir, maxCacheSize);
    }

    @Provides
    @Singleton
    UserAgent provideUserAgent(Application application) {

        // For example, a MANUFACTURER of "maker" and a MODEL of "M1" give "maker M1".
        String deviceType = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
        String appVersion = getVersionName(application);

        // Pixel size of the default display at the moment the UserAgent is built. Since the
        // UserAgent is a singleton, later rotation or display changes are not reflected.
        Point deviceSize = getDeviceSize(application);

        return new UserAgent(deviceType, Build.VERSION.RELEASE, appVersion, deviceSize);
    }

    private RestAdapter.LogLevel getLogLevel() {
        return RestAdapter.LogLevel.HEADERS_AND_ARGS;
    }

    private String getVersionName(Application application) {

        String packageName = application.getPackageName();
        String versionName = "(unknown version)";
        PackageInfo packageInfo;

        // Flags 0 asks for no extra package data. A NameNotFoundException yields the "(unknown
        // version)" placeholder; otherwise the manifest's versionName is returned.
        try {
            packageInfo = application.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            return versionName;
        }
        return packageInfo.versionName;
    }

    private Point getDeviceSize(Application application) {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        return size;
    }

    // Returns the Builder unbuilt so each caller ends with build(); each adapter gets its own
    // RetrofitLog instance and the fixed level from getLogLevel.
    private RestAdapter.Builder buildRestAdapterBuilder(RequestInterceptor requestInterceptor, Converter converter, Client client, Endpoint endpoint) {
        return new RestAdapter.Builder().setRequestInterceptor(requestInterceptor)
                .setEndpoint(endpoint)
                .setConverter(converter)
                .setLogLevel(getLogLevel())
                .setLog(new RetrofitLog(true))
                .setClient(client);
    }
}
