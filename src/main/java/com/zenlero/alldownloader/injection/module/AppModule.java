package com.zenlero.alldownloader.injection.module;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the app-wide graph the application, as the Context the database helper opens with.
 */
@Module
public class AppModule {

  private final Application mApplication;

  public AppModule(Application application) {
    mApplication = application;
  }

  /**
   * Always the application, never an activity, so the singleton helper outlives every screen.
   */
  @Provides
  Context provideContext() {
    return mApplication;
  }
}
