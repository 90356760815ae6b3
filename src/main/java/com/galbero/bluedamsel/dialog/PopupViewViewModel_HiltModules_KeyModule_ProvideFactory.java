/*
 * Exposes KeyModule's PopupViewViewModel key string as a Factory. provide rejects a null result
 * through checkNotNullFromProvides, and create always returns the one instance held in
 * InstanceHolder, which is built only when the holder class is first used.
 */
package com.galbero.bluedamsel.dialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PopupViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PopupViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PopupViewViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PopupViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
