/*
 * Registers GraphDisplayViewModel with Hilt. BindsModule adds the view model to the ViewModel map
 * under its fully qualified class name, and KeyModule contributes that same name to a string set.
 * The two literals must stay identical and must match the class's real package and name.
 */
package com.galbero.bluedamsel.dialog.graphDisplay;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * This module is declared, so that Hilt build the components in which {@link ViewModel} injection is
 * available.
 */
public final class GraphDisplayViewModel_HiltModules {
  private GraphDisplayViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel")
    public abstract ViewModel binds(GraphDisplayViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel";
    }
  }
}
