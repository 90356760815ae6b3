/*
 * Registers PanelKeyViewModel with Hilt through two modules: BindsModule enters the view model
 * into ViewModelC's map, and KeyModule adds its key to ActivityRetainedC's set.
 */
package com.galbero.bluedamsel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PanelKeyViewModel_HiltModules {
  private PanelKeyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the string that KeyModule.provide returns, or the two registrations no
     * longer match.
     */
    @Binds
    @IntoMap
    @StringKey("com.galbero.bluedamsel.PanelKeyViewModel")
    public abstract ViewModel binds(PanelKeyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.galbero.bluedamsel.PanelKeyViewModel";
    }
  }
}
