/*
 * Supplies PinyinDataSource through a Dagger Factory; get() returns a new instance on each call
 * and keeps no cache.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class PinyinDataSource_Factory implements Factory<PinyinDataSource> {
  @Override
  public PinyinDataSource get() {
    return newInstance();
  }

  public static PinyinDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PinyinDataSource newInstance() {
    return new PinyinDataSource();
  }

  /**
   * The shared factory behind create() is built when this holder is first used.
   */
  private static final class InstanceHolder {
    private static final PinyinDataSource_Factory INSTANCE = new PinyinDataSource_Factory();
  }
}
