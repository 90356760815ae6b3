/*
 * Supplies PanelKeyViewModel's key string through one shared factory instance.
 */
package com.galbero.bluedamsel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PanelKeyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PanelKeyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws if KeyModule.provide returns null, rather than passing null into the key set.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PanelKeyViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder on the first create() call, so every call returns this one
   * instance.
   */
  private static final class InstanceHolder {
    private static final PanelKeyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanelKeyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
