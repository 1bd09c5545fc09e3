/*
 * Registers ApiClientModule's twelve provider methods with Dagger 1's runtime graph as bindings
 * keyed by strings. getBindings makes one ProvidesBinding per key, and all of them share the one
 * module instance. The linker then calls each binding's attach to look up the keys it needs,
 * getDependencies to report those keys for graph checks, and get to call the module method with
 * the resolved values. Values flow from Application, Gson and ApplicationConfiguration, which
 * other modules must bind, through UserAgent, Cache, clients, interceptors, Converter and Endpoint
 * into two named RestAdapters, and from those into SylavelApiService and SylavelLoginService. Only
 * UserAgent, Cache and Converter are marked singleton; the rest call their module method on every
 * get.
 */
package com.sylavel.mobile.dependencies.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.SylavelLoginService;
import com.sylavel.mobile.api.UserAgent;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.squareup.okhttp.Cache;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * A manifest of {@code @Provides} methods for {@link ApiClientModule}.
 */
public final class ApiClientModule$$ModuleAdapter extends ModuleAdapter<ApiClientModule> {
  private static final String[] INJECTS = { "members/com.sylavel.mobile.activities.main.NavigationDrawerFragment", "members/com.sylavel.mobile.activities.main.FeedFragment", "members/com.sylavel.mobile.activities.main.SelectCategoryFragment", "members/com.sylavel.mobile.activities.post.PostDetailFragment", "members/com.sylavel.mobile.activities.post.PollFragment", "members/com.sylavel.mobile.activities.create.SelectCategoriesFragment", "members/com.sylavel.mobile.activities.create.ReviewPostFragment", "members/com.sylavel.mobile.activities.post.ReportPostFragment", "members/com.sylavel.mobile.activities.post.SharePostFragment", "members/com.sylavel.mobile.activities.post.ReportCommentFragment", "members/com.sylavel.mobile.activities.post.ReportTosPostFragment", "members/com.sylavel.mobile.activities.post.ReportTosCommentFragment", "members/com.sylavel.mobile.activities.main.SelectInterestsFragment", "members/com.sylavel.mobile.activities.firstux.SelectInitialInterestsFragment", "members/com.sylavel.mobile.activities.firstux.WelcomeFragment", "members/com.sylavel.mobile.activities.firstux.DoneFragment", "members/com.sylavel.mobile.activities.firstux.CreateUsernameFragment", "members/com.sylavel.mobile.activities.firstux.ContactCareFragment", "members/com.sylavel.mobile.activities.firstux.PreSignInFragment", "members/com.sylavel.mobile.activities.firstux.SignInFragment", "members/com.sylavel.mobile.activities.main.BrowseFeedFragment", "members/com.sylavel.mobile.services.CreatePostService", "members/com.sylavel.mobile.activities.create.CreateActivity", };
  /**
   * Empty: the module has no static injections and includes no other modules, so any key it needs
   * but does not bind must come from modules added to the graph alongside it.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApiClientModule$$ModuleAdapter() {
    // overrides=false means these bindings cannot replace same-keyed ones from other modules.
    // complete=false lets Application, Gson and ApplicationConfiguration stay unresolved within
    // this module. library=true stops unused bindings from being reported.
    super(ApiClientModule.class, INJECTS, STATIC_INJECTIONS, /*overrides=*/false, INCLUDES, /*complete=*/false, /*library=*/true);
  }

  @Override
  public ApiClientModule newModule() {
    // Used when the graph needs a module instance it was not handed; ApiClientModule holds no
    // fields, so any instance yields the same bindings.
    return new ApiClientModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ApiClientModule module) {
    // Keys are the fully qualified type name, prefixed with "@javax.inject.Named(value=...)/" when
    // the binding is qualified. A key must match the string requested in attach() exactly, or
    // linking cannot resolve it. SylavelLoginService uses ProvideLoginServiceAdapterProvidesAdapter
    // and the named RestAdapter uses ...Adapter2, because both module methods are called
    // provideLoginServiceAdapter.
    map.contributeProvidesBinding("com.sylavel.mobile.api.SylavelLoginService", new ProvideLoginServiceAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.sylavel.mobile.api.SylavelApiService", new ProvideSylavelApiServiceProvidesAdapter(module));
    // Within this adapter, each named RestAdapter key is requested only by its service binding,
    // and each named interceptor and client key only by the matching RestAdapter binding. Each
    // service therefore gets its own chain, while the Converter, Endpoint and Cache keys are
    // shared by both chains.
    map.contributeProvidesBinding("@javax.inject.Named(value=LoginServiceAdapter)/retrofit.RestAdapter", new ProvideLoginServiceAdapterProvidesAdapter2(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=ApiServiceAdapter)/retrofit.RestAdapter", new ProvideApiServiceAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=LoginServiceRequestInterceptor)/retrofit.RequestInterceptor", new ProvideLoginServiceRequestInterceptorProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=ApiServiceRequestInterceptor)/retrofit.RequestInterceptor", new ProvideApiServiceRequestInterceptorProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=LoginClient)/retrofit.client.Client", new ProvideLoginClientProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=ApiClient)/retrofit.client.Client", new ProvideApiClientProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.converter.Converter", new ProvideConverterProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.Endpoint", new ProvideEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.okhttp.Cache", new ProvideCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.sylavel.mobile.api.UserAgent", new ProvideUserAgentProvidesAdapter(module));
  }

  /**
   * Marked singleton (true passed to super), so the graph keeps the first UserAgent it gets and
   * both request interceptors receive that same object; device details are therefore read once per
   * graph.
   */
  public static final class ProvideUserAgentProvidesAdapter extends ProvidesBinding<UserAgent>
      implements Provider<UserAgent> {
    private final ApiClientModule module;
    private Binding<Application> application;

    public ProvideUserAgentProvidesAdapter(ApiClientModule module) {
      // The arguments are the key this binding provides, the singleton flag, and the module class
      // and method that the graph names in error messages. setLibrary(true) lets the binding go
      // unused without an error. Every adapter below follows this pattern.
      super("com.sylavel.mobile.api.UserAgent", true, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideUserAgent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The linker calls this before any get(). The returned binding may not be linked yet, and
      // the linker finishes it later. The cast is unchecked, so a mismatched type under this key
      // would surface only when get() passes the value on.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports each key requested in attach, so graph validation sees this edge when it checks
      // that every dependency is bound.
      getBindings.add(application);
    }

    @Override
    public UserAgent get() {
      // The field is null until attach has run, so calling get() on an unattached binding throws
      // NullPointerException.
      return module.provideUserAgent(application.get());
    }
  }

  /**
   * This binding is a singleton (true below), so every Client built shares the one Cache on its
   * directory.
   */
  public static final class ProvideCacheProvidesAdapter extends ProvidesBinding<Cache>
      implements Provider<Cache> {
    private final ApiClientModule module;
    private Binding<Application> application;

    public ProvideCacheProvidesAdapter(ApiClientModule module) {
      super("com.squareup.okhttp.Cache", true, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public Cache get() {
      // Because the binding is singleton, the graph calls provideCache once and hands out that
      // Cache afterwards. Calling the module method directly would open a second Cache on the same
      // directory.
      return module.provideCache(application.get());
    }
  }

  /**
   * Not a singleton. Its only input, ApplicationConfiguration, is bound by nothing registered in
   * getBindings, so linking fails unless another module in the graph provides it.
   */
  public static final class ProvideEndpointProvidesAdapter extends ProvidesBinding<Endpoint>
      implements Provider<Endpoint> {
    private final ApiClientModule module;
    private Binding<ApplicationConfiguration> applicationConfiguration;

    public ProvideEndpointProvidesAdapter(ApiClientModule module) {
      super("retrofit.Endpoint", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationConfiguration);
    }

    @Override
    public Endpoint get() {
      return module.provideEndpoint(applicationConfiguration.get());
    }
  }

  /**
   * Singleton, so both RestAdapters hold the same GsonConverter, which wraps whichever Gson the
   * graph binds elsewhere.
   */
  public static final class ProvideConverterProvidesAdapter extends ProvidesBinding<Converter>
      implements Provider<Converter> {
    private final ApiClientModule module;
    private Binding<Gson> gson;

    public ProvideConverterProvidesAdapter(ApiClientModule module) {
      super("retrofit.converter.Converter", true, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideConverter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
    }

    @Override
    public Converter get() {
      return module.provideConverter(gson.get());
    }
  }

  public static final class ProvideApiClientProvidesAdapter extends ProvidesBinding<Client>
      implements Provider<Client> {
    private final ApiClientModule module;
    private Binding<Cache> cache;

    public ProvideApiClientProvidesAdapter(ApiClientModule module) {
      super("@javax.inject.Named(value=ApiClient)/retrofit.client.Client", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      cache = (Binding<Cache>) linker.requestBinding("com.squareup.okhttp.Cache", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(cache);
    }

    @Override
    public Client get() {
      return module.provideApiClient(cache.get());
    }
  }

  /**
   * Login counterpart of the ApiClient binding: it has the same Cache dependency but a different
   * key and module method, and within this adapter only the login RestAdapter binding requests it.
   */
  public static final class ProvideLoginClientProvidesAdapter extends ProvidesBinding<Client>
      implements Provider<Client> {
    private final ApiClientModule module;
    private Binding<Cache> cache;

    public ProvideLoginClientProvidesAdapter(ApiClientModule module) {
      super("@javax.inject.Named(value=LoginClient)/retrofit.client.Client", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideLoginClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      cache = (Binding<Cache>) linker.requestBinding("com.squareup.okhttp.Cache", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(cache);
    }

    @Override
    public Client get() {
      return module.provideLoginClient(cache.get());
    }
  }

  /**
   * Not a singleton: each get() builds a new ApiServiceRequestInterceptor from the configuration
   * and the singleton UserAgent.
   */
  public static final class ProvideApiServiceRequestInterceptorProvidesAdapter extends ProvidesBinding<RequestInterceptor>
      implements Provider<RequestInterceptor> {
    private final ApiClientModule module;
    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<UserAgent> userAgent;

    public ProvideApiServiceRequestInterceptorProvidesAdapter(ApiClientModule module) {
      super("@javax.inject.Named(value=ApiServiceRequestInterceptor)/retrofit.RequestInterceptor", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideApiServiceRequestInterceptor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", ApiClientModule.class, getClass().getClassLoader());
      userAgent = (Binding<UserAgent>) linker.requestBinding("com.sylavel.mobile.api.UserAgent", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationConfiguration);
      getBindings.add(userAgent);
    }

    @Override
    public RequestInterceptor get() {
      return module.provideApiServiceRequestInterceptor(applicationConfiguration.get(), userAgent.get());
    }
  }

  /**
   * Takes the same inputs as the API interceptor binding, but calls
   * provideLoginServiceRequestInterceptor and is keyed by the LoginServiceRequestInterceptor name.
   */
  public static final class ProvideLoginServiceRequestInterceptorProvidesAdapter extends ProvidesBinding<RequestInterceptor>
      implements Provider<RequestInterceptor> {
    private final ApiClientModule module;
    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<UserAgent> userAgent;

    public ProvideLoginServiceRequestInterceptorProvidesAdapter(ApiClientModule module) {
      super("@javax.inject.Named(value=LoginServiceRequestInterceptor)/retrofit.RequestInterceptor", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideLoginServiceRequestInterceptor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", ApiClientModule.class, getClass().getClassLoader());
      userAgent = (Binding<UserAgent>) linker.requestBinding("com.sylavel.mobile.api.UserAgent", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationConfiguration);
      getBindings.add(userAgent);
    }

    @Override
    public RequestInterceptor get() {
      return module.provideLoginServiceRequestInterceptor(applicationConfiguration.get(), userAgent.get());
    }
  }

  /**
   * Holds bindings for all five parameters of provideApiServiceAdapter, including
   * ApplicationConfiguration. The configuration must therefore be bound for this step too,
   * alongside interceptor, client, converter and endpoint.
   */
  public static final class ProvideApiServiceAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
      implements Provider<RestAdapter> {
    private final ApiClientModule module;
    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<RequestInterceptor> apiServiceRequestInterceptor;
    private Binding<Client> client;
    private Binding<Converter> converter;
    private Binding<Endpoint> endpoint;

    public ProvideApiServiceAdapterProvidesAdapter(ApiClientModule module) {
      super("@javax.inject.Named(value=ApiServiceAdapter)/retrofit.RestAdapter", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideApiServiceAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", ApiClientModule.class, getClass().getClassLoader());
      // Choosing the ApiService-named interceptor and the ApiClient-named client here is what
      // keeps API requests off the login chain's interceptor and client.
      apiServiceRequestInterceptor = (Binding<RequestInterceptor>) linker.requestBinding("@javax.inject.Named(value=ApiServiceRequestInterceptor)/retrofit.RequestInterceptor", ApiClientModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=ApiClient)/retrofit.client.Client", ApiClientModule.class, getClass().getClassLoader());
      converter = (Binding<Converter>) linker.requestBinding("retrofit.converter.Converter", ApiClientModule.class, getClass().getClassLoader());
      endpoint = (Binding<Endpoint>) linker.requestBinding("retrofit.Endpoint", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationConfiguration);
      getBindings.add(apiServiceRequestInterceptor);
      getBindings.add(client);
      getBindings.add(converter);
      getBindings.add(endpoint);
    }

    @Override
    public RestAdapter get() {
      // Worked trace: one get() fetches the configuration and builds a new
      // ApiServiceRequestInterceptor that reuses the cached UserAgent. It then builds a new
      // OkClient around the cached Cache, reuses the cached GsonConverter and builds a new
      // Endpoint. It passes all five to the module, which returns a new RestAdapter.
      return module.provideApiServiceAdapter(applicationConfiguration.get(), apiServiceRequestInterceptor.get(), client.get(), converter.get(), endpoint.get());
    }
  }

  /**
   * The "2" suffix avoids a clash with ProvideLoginServiceAdapterProvidesAdapter, which binds
   * SylavelLoginService from the overload of the same name.
   */
  public static final class ProvideLoginServiceAdapterProvidesAdapter2 extends ProvidesBinding<RestAdapter>
      implements Provider<RestAdapter> {
    private final ApiClientModule module;
    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<RequestInterceptor> loginServiceRequestInterceptor;
    private Binding<Client> client;
    private Binding<Converter> converter;
    private Binding<Endpoint> endpoint;

    public ProvideLoginServiceAdapterProvidesAdapter2(ApiClientModule module) {
      super("@javax.inject.Named(value=LoginServiceAdapter)/retrofit.RestAdapter", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideLoginServiceAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", ApiClientModule.class, getClass().getClassLoader());
      // Picks the LoginServiceRequestInterceptor and LoginClient keys. Using the ApiService or
      // ApiClient keys here would give the login adapter the API chain's interceptor and client.
      loginServiceRequestInterceptor = (Binding<RequestInterceptor>) linker.requestBinding("@javax.inject.Named(value=LoginServiceRequestInterceptor)/retrofit.RequestInterceptor", ApiClientModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=LoginClient)/retrofit.client.Client", ApiClientModule.class, getClass().getClassLoader());
      converter = (Binding<Converter>) linker.requestBinding("retrofit.converter.Converter", ApiClientModule.class, getClass().getClassLoader());
      endpoint = (Binding<Endpoint>) linker.requestBinding("retrofit.Endpoint", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationConfiguration);
      getBindings.add(loginServiceRequestInterceptor);
      getBindings.add(client);
      getBindings.add(converter);
      getBindings.add(endpoint);
    }

    @Override
    public RestAdapter get() {
      return module.provideLoginServiceAdapter(applicationConfiguration.get(), loginServiceRequestInterceptor.get(), client.get(), converter.get(), endpoint.get());
    }
  }

  /**
   * This binding is unscoped. Each SylavelApiService injection builds a new RestAdapter and, through
   * it, a new client and interceptor over the one Cache.
   */
  public static final class ProvideSylavelApiServiceProvidesAdapter extends ProvidesBinding<SylavelApiService>
      implements Provider<SylavelApiService> {
    private final ApiClientModule module;
    private Binding<RestAdapter> apiServiceAdapter;

    public ProvideSylavelApiServiceProvidesAdapter(ApiClientModule module) {
      super("com.sylavel.mobile.api.SylavelApiService", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideSylavelApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Must be the key ProvideApiServiceAdapterProvidesAdapter registers in getBindings; a
      // different string leaves this dependency unresolved when the graph links.
      apiServiceAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=ApiServiceAdapter)/retrofit.RestAdapter", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiServiceAdapter);
    }

    @Override
    public SylavelApiService get() {
      return module.provideSylavelApiService(apiServiceAdapter.get());
    }
  }

  /**
   * Unscoped like the SylavelApiService binding. Each injection of SylavelLoginService resolves
   * the login-named RestAdapter again, which builds a new LoginClient and a new login interceptor
   * over the shared Cache.
   */
  public static final class ProvideLoginServiceAdapterProvidesAdapter extends ProvidesBinding<SylavelLoginService>
      implements Provider<SylavelLoginService> {
    private final ApiClientModule module;
    private Binding<RestAdapter> loginServiceAdapter;

    public ProvideLoginServiceAdapterProvidesAdapter(ApiClientModule module) {
      super("com.sylavel.mobile.api.SylavelLoginService", false, "com.sylavel.mobile.dependencies.modules.ApiClientModule", "provideLoginServiceAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This is the key that ProvideLoginServiceAdapterProvidesAdapter2 registers in getBindings.
      loginServiceAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=LoginServiceAdapter)/retrofit.RestAdapter", ApiClientModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(loginServiceAdapter);
    }

    @Override
    public SylavelLoginService get() {
      // This calls the overload that takes a RestAdapter and returns SylavelLoginService.
      return module.provideLoginServiceAdapter(loginServiceAdapter.get());
    }
  }
}
