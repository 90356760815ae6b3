/*
 * Injection hook for MainActivity; ActivityC implements it, so activity components can inject
 * MainActivity's fields.
 */
package com.galbero.bluedamsel;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
