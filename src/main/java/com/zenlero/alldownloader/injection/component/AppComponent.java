package com.zenlero.alldownloader.injection.component;

import com.zenlero.alldownloader.data.local.DatabaseHelper;
import com.zenlero.alldownloader.injection.module.AppModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app-wide Dagger graph that MyApp builds in onCreate; dagger-compiler generates
 * DaggerAppComponent from it.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

  /**
   * Hands the singleton DatabaseHelper to code outside injection; it opens with the Context from
   * AppModule.
   */
  DatabaseHelper databaseHelper();
}
