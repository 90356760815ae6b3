/*
 * Exposes KeyModule's KeyboardViewModel key string as a Factory. provide rejects a null through
 * checkNotNullFromProvides, and create always returns the one instance kept in InstanceHolder,
 * which is built when the holder is first touched.
 */
package com.galbero.bluedamsel.dialog.keyboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static KeyboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(KeyboardViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final KeyboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeyboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
