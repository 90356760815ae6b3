/*
 * Supplies UtilityDataSource through a Dagger Factory; get() calls newInstance(), which returns a
 * new object on each call.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class UtilityDataSource_Factory implements Factory<UtilityDataSource> {
  @Override
  public UtilityDataSource get() {
    return newInstance();
  }

  public static UtilityDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UtilityDataSource newInstance() {
    return new UtilityDataSource();
  }

  /**
   * The JVM initializes this holder on first access, so create() returns the same factory every
   * time.
   */
  private static final class InstanceHolder {
    private static final UtilityDataSource_Factory INSTANCE = new UtilityDataSource_Factory();
  }
}
