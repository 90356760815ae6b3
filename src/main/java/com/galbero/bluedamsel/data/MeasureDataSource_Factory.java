/*
 * Supplies MeasureDataSource through a Dagger Factory, in which get() and newInstance() each
 * construct a new object on every call.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class MeasureDataSource_Factory implements Factory<MeasureDataSource> {
  @Override
  public MeasureDataSource get() {
    return newInstance();
  }

  public static MeasureDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MeasureDataSource newInstance() {
    return new MeasureDataSource();
  }

  /**
   * The holder class gives create() a single shared factory, built lazily when the holder is first
   * used.
   */
  private static final class InstanceHolder {
    private static final MeasureDataSource_Factory INSTANCE = new MeasureDataSource_Factory();
  }
}
