/*
 * Builds KeyboardViewModel objects for Dagger. get asks the stored provider for a PinyinDataSource
 * on every call and passes it to newInstance, so each get yields a new view model. A direct caller
 * can skip the provider by calling newInstance with its own data source.
 */
package com.galbero.bluedamsel.dialog.keyboard;

import com.galbero.bluedamsel.data.PinyinDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyboardViewModel_Factory implements Factory<KeyboardViewModel> {
  private final Provider<PinyinDataSource> pinyinDataSourceProvider;

  public KeyboardViewModel_Factory(Provider<PinyinDataSource> pinyinDataSourceProvider) {
    this.pinyinDataSourceProvider = pinyinDataSourceProvider;
  }

  @Override
  public KeyboardViewModel get() {
    return newInstance(pinyinDataSourceProvider.get());
  }

  public static KeyboardViewModel_Factory create(
      Provider<PinyinDataSource> pinyinDataSourceProvider) {
    return new KeyboardViewModel_Factory(pinyinDataSourceProvider);
  }

  public static KeyboardViewModel newInstance(PinyinDataSource pinyinDataSource) {
    return new KeyboardViewModel(pinyinDataSource);
  }
}
