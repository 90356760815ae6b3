/*
 * Registers PopupViewViewModel with Hilt in two parts. BindsModule puts the view model into a
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds the same name to a set
 * of strings. Both literals name one class, so they must change together if the class moves or is
 * renamed.
 */
package com.galbero.bluedamsel.dialog;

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
public final class PopupViewViewModel_HiltModules {
  private PopupViewViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.galbero.bluedamsel.dialog.PopupViewViewModel")
    public abstract ViewModel binds(PopupViewViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.galbero.bluedamsel.dialog.PopupViewViewModel";
    }
  }
}
