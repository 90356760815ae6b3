/*
 * Supplies MenuDataSource through a Dagger Factory; each get() call builds a new instance with no
 * arguments.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class MenuDataSource_Factory implements Factory<MenuDataSource> {
  @Override
  public MenuDataSource get() {
    return newInstance();
  }

  public static MenuDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MenuDataSource newInstance() {
    return new MenuDataSource();
  }

  /**
   * Holds the shared factory, created once when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final MenuDataSource_Factory INSTANCE = new MenuDataSource_Factory();
  }
}
