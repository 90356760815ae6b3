/*
 * Builds PopupViewViewModel objects for Dagger. get asks the stored provider for a
 * PopupViewDataSource on every call and passes it to newInstance, so each get returns a new view
 * model. create only wraps a provider in a factory.
 */
package com.galbero.bluedamsel.dialog;

import com.galbero.bluedamsel.data.PopupViewDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupViewViewModel_Factory implements Factory<PopupViewViewModel> {
  private final Provider<PopupViewDataSource> dataSourceProvider;

  public PopupViewViewModel_Factory(Provider<PopupViewDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PopupViewViewModel get() {
    return newInstance(dataSourceProvider.get());
  }

  public static PopupViewViewModel_Factory create(
      Provider<PopupViewDataSource> dataSourceProvider) {
    return new PopupViewViewModel_Factory(dataSourceProvider);
  }

  public static PopupViewViewModel newInstance(PopupViewDataSource dataSource) {
    return new PopupViewViewModel(dataSource);
  }
}
