/*
 * Builds GraphDisplayViewModel objects for Dagger from four providers: the Application plus
 * graph-display, measurement and utility data sources. get reads every provider on each call and
 * passes the results to newInstance, which constructs a new view model each time. create is a
 * static shortcut for the constructor.
 */
package com.galbero.bluedamsel.dialog.graphDisplay;

import android.app.Application;

import com.galbero.bluedamsel.data.GraphDisplayDataSource;
import com.galbero.bluedamsel.data.MeasureDataSource;
import com.galbero.bluedamsel.data.UtilityDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GraphDisplayViewModel_Factory implements Factory<GraphDisplayViewModel> {
  /**
   * The providers are kept rather than their values, so each get draws fresh dependencies. Whether
   * data sources are shared between view models depends only on each provider's own scope.
   */
  private final Provider<Application> contextProvider;

  private final Provider<GraphDisplayDataSource> dataSourceProvider;

  private final Provider<MeasureDataSource> measureDataSourceProvider;

  private final Provider<UtilityDataSource> utilityDataSourceProvider;

  public GraphDisplayViewModel_Factory(Provider<Application> contextProvider,
      Provider<GraphDisplayDataSource> dataSourceProvider,
      Provider<MeasureDataSource> measureDataSourceProvider,
      Provider<UtilityDataSource> utilityDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.measureDataSourceProvider = measureDataSourceProvider;
    this.utilityDataSourceProvider = utilityDataSourceProvider;
  }

  @Override
  public GraphDisplayViewModel get() {
    // The arguments follow the constructor's parameter order: Application, GraphDisplayDataSource,
    // MeasureDataSource, UtilityDataSource. Reordering providers here would pass the wrong
    // dependency.
    return newInstance(contextProvider.get(), dataSourceProvider.get(), measureDataSourceProvider.get(), utilityDataSourceProvider.get());
  }

  public static GraphDisplayViewModel_Factory create(Provider<Application> contextProvider,
      Provider<GraphDisplayDataSource> dataSourceProvider,
      Provider<MeasureDataSource> measureDataSourceProvider,
      Provider<UtilityDataSource> utilityDataSourceProvider) {
    return new GraphDisplayViewModel_Factory(contextProvider, dataSourceProvider, measureDataSourceProvider, utilityDataSourceProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all four dependencies.
   */
  public static GraphDisplayViewModel newInstance(Application context,
      GraphDisplayDataSource dataSource, MeasureDataSource measureDataSource,
      UtilityDataSource utilityDataSource) {
    return new GraphDisplayViewModel(context, dataSource, measureDataSource, utilityDataSource);
  }
}
