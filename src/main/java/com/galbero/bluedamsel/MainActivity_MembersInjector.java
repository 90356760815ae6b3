/*
 * Fills five data-source fields of a MainActivity from Dagger providers. The instance method
 * injectMembers pulls one value from each provider and hands it to the matching static setter,
 * which assigns the field directly. The static setters can also be called alone to set a single
 * field without any provider.
 */
package com.galbero.bluedamsel;

import com.galbero.bluedamsel.data.GraphDisplayDataSource;
import com.galbero.bluedamsel.data.MeasureDataSource;
import com.galbero.bluedamsel.data.MenuDataSource;
import com.galbero.bluedamsel.data.PinyinDataSource;
import com.galbero.bluedamsel.data.UtilityDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks them again; whether
   * that yields a new or a shared object depends on how each data source is bound.
   */
  private final Provider<MeasureDataSource> measureDataSourceProvider;

  private final Provider<MenuDataSource> menuDataSourceProvider;

  private final Provider<UtilityDataSource> utilityDataSourceProvider;

  private final Provider<PinyinDataSource> pinyinDataSourceProvider;

  private final Provider<GraphDisplayDataSource> graphDisplayDataSourceProvider;

  public MainActivity_MembersInjector(Provider<MeasureDataSource> measureDataSourceProvider,
      Provider<MenuDataSource> menuDataSourceProvider,
      Provider<UtilityDataSource> utilityDataSourceProvider,
      Provider<PinyinDataSource> pinyinDataSourceProvider,
      Provider<GraphDisplayDataSource> graphDisplayDataSourceProvider) {
    this.measureDataSourceProvider = measureDataSourceProvider;
    this.menuDataSourceProvider = menuDataSourceProvider;
    this.utilityDataSourceProvider = utilityDataSourceProvider;
    this.pinyinDataSourceProvider = pinyinDataSourceProvider;
    this.graphDisplayDataSourceProvider = graphDisplayDataSourceProvider;
  }

  /**
   * Static equivalent of the constructor. Nothing checks the providers for null, so a null
   * provider fails only when injectMembers calls it.
   */
  public static MembersInjector<MainActivity> create(
      Provider<MeasureDataSource> measureDataSourceProvider,
      Provider<MenuDataSource> menuDataSourceProvider,
      Provider<UtilityDataSource> utilityDataSourceProvider,
      Provider<PinyinDataSource> pinyinDataSourceProvider,
      Provider<GraphDisplayDataSource> graphDisplayDataSourceProvider) {
    return new MainActivity_MembersInjector(measureDataSourceProvider, menuDataSourceProvider, utilityDataSourceProvider, pinyinDataSourceProvider, graphDisplayDataSourceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in this order, and each provider is resolved just before its assignment. If
    // one get() throws, the earlier fields stay set and the later ones are left untouched.
    injectMeasureDataSource(instance, measureDataSourceProvider.get());
    injectMenuDataSource(instance, menuDataSourceProvider.get());
    injectUtilityDataSource(instance, utilityDataSourceProvider.get());
    injectPinyinDataSource(instance, pinyinDataSourceProvider.get());
    injectGraphDisplayDataSource(instance, graphDisplayDataSourceProvider.get());
  }

  /**
   * Writes the field directly, so MainActivity's measureDataSource must be non-private and visible
   * within this package; the same holds for the four setters below.
   */
  public static void injectMeasureDataSource(MainActivity instance,
      MeasureDataSource measureDataSource) {
    instance.measureDataSource = measureDataSource;
  }

  public static void injectMenuDataSource(MainActivity instance, MenuDataSource menuDataSource) {
    instance.menuDataSource = menuDataSource;
  }

  public static void injectUtilityDataSource(MainActivity instance,
      UtilityDataSource utilityDataSource) {
    instance.utilityDataSource = utilityDataSource;
  }

  public static void injectPinyinDataSource(MainActivity instance,
      PinyinDataSource pinyinDataSource) {
    instance.pinyinDataSource = pinyinDataSource;
  }

  public static void injectGraphDisplayDataSource(MainActivity instance,
      GraphDisplayDataSource graphDisplayDataSource) {
    instance.graphDisplayDataSource = graphDisplayDataSource;
  }
}
