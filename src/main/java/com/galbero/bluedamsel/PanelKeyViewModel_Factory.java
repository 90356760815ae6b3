/*
 * Builds PanelKeyViewModel instances from an Application and six data sources. The instance path
 * holds seven providers and resolves them on each get(). The static newInstance takes ready values
 * and calls the constructor, and create is a static alias for the constructor.
 */
package com.galbero.bluedamsel;

import android.app.Application;

import com.galbero.bluedamsel.data.GraphDisplayDataSource;
import com.galbero.bluedamsel.data.MeasureDataSource;
import com.galbero.bluedamsel.data.MenuDataSource;
import com.galbero.bluedamsel.data.PanelKeyDataSource;
import com.galbero.bluedamsel.data.PopupViewDataSource;
import com.galbero.bluedamsel.data.UtilityDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PanelKeyViewModel_Factory implements Factory<PanelKeyViewModel> {
  /**
   * Despite its name, this field provides the Application, which becomes the view model's first
   * constructor argument.
   */
  private final Provider<Application> contextProvider;

  private final Provider<MenuDataSource> menuDataSourceProvider;

  private final Provider<GraphDisplayDataSource> graphDisplayDataSourceProvider;

  private final Provider<MeasureDataSource> measureDataSourceProvider;

  private final Provider<PanelKeyDataSource> panelKeyDataSourceProvider;

  private final Provider<PopupViewDataSource> popupViewDataSourceProvider;

  private final Provider<UtilityDataSource> utilityDataSourceProvider;

  /**
   * Stores the providers without calling them, so building the factory touches none of the data
   * sources.
   */
  public PanelKeyViewModel_Factory(Provider<Application> contextProvider,
      Provider<MenuDataSource> menuDataSourceProvider,
      Provider<GraphDisplayDataSource> graphDisplayDataSourceProvider,
      Provider<MeasureDataSource> measureDataSourceProvider,
      Provider<PanelKeyDataSource> panelKeyDataSourceProvider,
      Provider<PopupViewDataSource> popupViewDataSourceProvider,
      Provider<UtilityDataSource> utilityDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.menuDataSourceProvider = menuDataSourceProvider;
    this.graphDisplayDataSourceProvider = graphDisplayDataSourceProvider;
    this.measureDataSourceProvider = measureDataSourceProvider;
    this.panelKeyDataSourceProvider = panelKeyDataSourceProvider;
    this.popupViewDataSourceProvider = popupViewDataSourceProvider;
    this.utilityDataSourceProvider = utilityDataSourceProvider;
  }

  @Override
  public PanelKeyViewModel get() {
    // Every call resolves all seven providers, context first and utility last, and builds a new
    // PanelKeyViewModel, because this method keeps no instance between calls. An exception from
    // any provider stops the work before the constructor runs.
    return newInstance(contextProvider.get(), menuDataSourceProvider.get(), graphDisplayDataSourceProvider.get(), measureDataSourceProvider.get(), panelKeyDataSourceProvider.get(), popupViewDataSourceProvider.get(), utilityDataSourceProvider.get());
  }

  /**
   * Same as the constructor. Its arguments follow the field order above; because the parameter
   * types all differ, swapping two of them would not compile.
   */
  public static PanelKeyViewModel_Factory create(Provider<Application> contextProvider,
      Provider<MenuDataSource> menuDataSourceProvider,
      Provider<GraphDisplayDataSource> graphDisplayDataSourceProvider,
      Provider<MeasureDataSource> measureDataSourceProvider,
      Provider<PanelKeyDataSource> panelKeyDataSourceProvider,
      Provider<PopupViewDataSource> popupViewDataSourceProvider,
      Provider<UtilityDataSource> utilityDataSourceProvider) {
    return new PanelKeyViewModel_Factory(contextProvider, menuDataSourceProvider, graphDisplayDataSourceProvider, measureDataSourceProvider, panelKeyDataSourceProvider, popupViewDataSourceProvider, utilityDataSourceProvider);
  }

  /**
   * Bypasses the providers entirely. Callers pass the seven values in constructor order, and
   * nothing checks them for null before the constructor runs.
   */
  public static PanelKeyViewModel newInstance(Application context, MenuDataSource menuDataSource,
      GraphDisplayDataSource graphDisplayDataSource, MeasureDataSource measureDataSource,
      PanelKeyDataSource panelKeyDataSource, PopupViewDataSource popupViewDataSource,
      UtilityDataSource utilityDataSource) {
    return new PanelKeyViewModel(context, menuDataSource, graphDisplayDataSource, measureDataSource, panelKeyDataSource, popupViewDataSource, utilityDataSource);
  }
}
