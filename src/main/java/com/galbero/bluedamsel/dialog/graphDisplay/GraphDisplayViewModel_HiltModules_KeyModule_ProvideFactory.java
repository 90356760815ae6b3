/*
 * Exposes KeyModule's GraphDisplayViewModel key string as a Factory. provide passes the value
 * through checkNotNullFromProvides, so a null fails at once, and create hands back the single
 * lazily built instance from InstanceHolder.
 */
package com.galbero.bluedamsel.dialog.graphDisplay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GraphDisplayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GraphDisplayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GraphDisplayViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GraphDisplayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GraphDisplayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
