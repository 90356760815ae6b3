/*
 * Supplies GraphDisplayDataSource through a Dagger Factory: each get() call returns a newly built
 * instance rather than a cached one.
 */
package com.galbero.bluedamsel.data;

import dagger.internal.Factory;

public final class GraphDisplayDataSource_Factory implements Factory<GraphDisplayDataSource> {
  @Override
  public GraphDisplayDataSource get() {
    return newInstance();
  }

  public static GraphDisplayDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GraphDisplayDataSource newInstance() {
    return new GraphDisplayDataSource();
  }

  /**
   * The JVM initializes this holder once, on first use, so create() always returns the same
   * factory.
   */
  private static final class InstanceHolder {
    private static final GraphDisplayDataSource_Factory INSTANCE = new GraphDisplayDataSource_Factory();
  }
}
