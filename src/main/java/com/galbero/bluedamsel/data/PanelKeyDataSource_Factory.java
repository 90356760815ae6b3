/*
 * Supplies PanelKeyDataSource through a Dagger Factory, with get() delegating to newInstance(),
 * which constructs a new object on each call.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class PanelKeyDataSource_Factory implements Factory<PanelKeyDataSource> {
  @Override
  public PanelKeyDataSource get() {
    return newInstance();
  }

  public static PanelKeyDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PanelKeyDataSource newInstance() {
    return new PanelKeyDataSource();
  }

  /**
   * The holder class builds the shared factory lazily and only once, through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final PanelKeyDataSource_Factory INSTANCE = new PanelKeyDataSource_Factory();
  }
}
