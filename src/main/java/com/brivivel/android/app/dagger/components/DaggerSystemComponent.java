/*
 * Builds the app-wide object graph from a SystemModule. The Builder insists on a module, and the
 * private constructor wires one scoped provider per binding in initialize. Each getter then
 * returns its provider's value. Providers that need other values call the providers for those
 * values, so one OkHttpClient and one ObjectMapper are shared by all four network clients, and one
 * Context by the preferences and the metadata helper. Nothing is created at build time: each
 * module method runs on the first get of its provider, or of a provider that depends on it, and
 * the result is cached from then on.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.SystemModule;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rest.RssClient;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Hand-written in the form Dagger generates: every binding is a scoped provider, so each value
 * is created once, on first use.
 */
public final class DaggerSystemComponent implements SystemComponent {
  /**
   * Every provider field is assigned exactly once, in initialize, and is not changed afterwards;
   * the getters only ever read these fields.
   */
  private Provider<Context> provideContextProvider;
  private Provider<SharedPreferences> provideApplicationPreferencesProvider;
  private Provider<ObjectMapper> provideObjectMapperProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<RestClient> provideRestClientProvider;
  private Provider<BuilderClient> provideBuilderClientProvider;
  private Provider<RssClient> provideRssClientProvider;
  private Provider<RpcApiClient> provideRpcApiClientProvider;
  private Provider<AppMetadataHelper> provideAppMetadataHelperProvider;
  private Provider<Handler> provideWriteHandlerProvider;

  /**
   * Only Builder.build calls this, and build has already rejected a missing module. The assert
   * runs only when assertions are enabled.
   */
  private DaggerSystemComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The anonymous factories read the other provider fields when get runs, not when they are
   * created. This is why the order of these assignments carries no dependency. For example, the
   * preferences factory reads provideContextProvider at its first get, by which time every field
   * is set.
   */
  private void initialize(final Builder builder) {
    // The captured module is the single source for every binding; the component never calls it
    // outside these factories.
    final SystemModule module = builder.systemModule;
    this.provideContextProvider = ScopedProvider.create(new Factory<Context>() {
      @Override public Context get() {
        return module.provideContext();
      }
    });
    this.provideApplicationPreferencesProvider = ScopedProvider.create(new Factory<SharedPreferences>() {
      @Override public SharedPreferences get() {
        // Preferences are built from the scoped Context, so they always come from the same Context
        // instance that getContext returns.
        return module.provideApplicationPreferences(provideContextProvider.get());
      }
    });
    this.provideObjectMapperProvider = ScopedProvider.create(new Factory<ObjectMapper>() {
      @Override public ObjectMapper get() {
        return module.provideObjectMapper();
      }
    });
    this.provideOkHttpClientProvider = ScopedProvider.create(new Factory<OkHttpClient>() {
      @Override public OkHttpClient get() {
        return module.provideOkHttpClient();
      }
    });
    this.provideRestClientProvider = ScopedProvider.create(new Factory<RestClient>() {
      @Override public RestClient get() {
        // The four client factories pull the same scoped OkHttpClient and ObjectMapper. Calling
        // getRestClient and then getRssClient makes provideOkHttpClient and provideObjectMapper
        // run once each, not twice.
        return module.provideRestClient(provideOkHttpClientProvider.get(), provideObjectMapperProvider.get());
      }
    });
    this.provideBuilderClientProvider = ScopedProvider.create(new Factory<BuilderClient>() {
      @Override public BuilderClient get() {
        return module.provideBuilderClient(provideOkHttpClientProvider.get(), provideObjectMapperProvider.get());
      }
    });
    this.provideRssClientProvider = ScopedProvider.create(new Factory<RssClient>() {
      @Override public RssClient get() {
        return module.provideRssClient(provideOkHttpClientProvider.get(), provideObjectMapperProvider.get());
      }
    });
    this.provideRpcApiClientProvider = ScopedProvider.create(new Factory<RpcApiClient>() {
      @Override public RpcApiClient get() {
        return module.provideRpcApiClient(provideOkHttpClientProvider.get(), provideObjectMapperProvider.get());
      }
    });
    this.provideAppMetadataHelperProvider = ScopedProvider.create(new Factory<AppMetadataHelper>() {
      @Override public AppMetadataHelper get() {
        // The metadata helper joins the shared Context with the shared ObjectMapper, so it
        // triggers both of those on first use if they are not yet built.
        return module.provideAppMetadataHelper(provideContextProvider.get(), provideObjectMapperProvider.get());
      }
    });
    this.provideWriteHandlerProvider = ScopedProvider.create(new Factory<Handler>() {
      @Override public Handler get() {
        return module.provideWriteHandler();
      }
    });
  }

  /**
   * Each getter only delegates to its scoped provider, so repeated calls return the same instance.
   */
  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public SharedPreferences getApplicationPreferences() {
    return provideApplicationPreferencesProvider.get();
  }

  @Override
  public ObjectMapper getObjectMapper() {
    return provideObjectMapperProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  @Override
  public RestClient getRestClient() {
    return provideRestClientProvider.get();
  }

  @Override
  public BuilderClient getBuilderClient() {
    return provideBuilderClientProvider.get();
  }

  @Override
  public RssClient getRssClient() {
    return provideRssClientProvider.get();
  }

  @Override
  public RpcApiClient getRpcApiClient() {
    return provideRpcApiClientProvider.get();
  }

  @Override
  public AppMetadataHelper getAppMetadataHelper() {
    return provideAppMetadataHelperProvider.get();
  }

  @Override
  public Handler getWriteHandler() {
    return provideWriteHandlerProvider.get();
  }

  /**
   * Collects the one required module before the component can exist; the component itself has no
   * public constructor.
   */
  public static final class Builder {
    private SystemModule systemModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when systemModule was never called. This is the only way a
     * component can lack its module.
     */
    public SystemComponent build() {
      if (systemModule == null) {
        throw new IllegalStateException("systemModule must be set");
      }
      return new DaggerSystemComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException. A later build failure therefore means this
     * setter was never called. Calling it twice keeps the last module.
     */
    public Builder systemModule(SystemModule systemModule) {
      if (systemModule == null) {
        throw new NullPointerException("systemModule");
      }
      this.systemModule = systemModule;
      return this;
    }
  }
}
