/*
 * Supplies PopupViewDataSource through a Dagger Factory, in which every get() builds a separate
 * new instance with no arguments.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class PopupViewDataSource_Factory implements Factory<PopupViewDataSource> {
  @Override
  public PopupViewDataSource get() {
    return newInstance();
  }

  public static PopupViewDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PopupViewDataSource newInstance() {
    return new PopupViewDataSource();
  }

  /**
   * The holder class lets create() hand out one shared factory, built lazily on first use.
   */
  private static final class InstanceHolder {
    private static final PopupViewDataSource_Factory INSTANCE = new PopupViewDataSource_Factory();
  }
}
