/*
 * Supplies FakePinyinDataSource through a Dagger Factory: get() builds a new instance with no
 * arguments on each call.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class FakePinyinDataSource_Factory implements Factory<FakePinyinDataSource> {
  @Override
  public FakePinyinDataSource get() {
    return newInstance();
  }

  public static FakePinyinDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FakePinyinDataSource newInstance() {
    return new FakePinyinDataSource();
  }

  /**
   * This holder builds the one shared factory lazily, on the first call to create(), through JVM
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final FakePinyinDataSource_Factory INSTANCE = new FakePinyinDataSource_Factory();
  }
}
