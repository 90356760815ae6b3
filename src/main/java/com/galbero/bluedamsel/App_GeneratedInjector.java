/*
 * Injection hook for App; SingletonC implements it, so the root component can inject App.
 */
package com.galbero.bluedamsel;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
