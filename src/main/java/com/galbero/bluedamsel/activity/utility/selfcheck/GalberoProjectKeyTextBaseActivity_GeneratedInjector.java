/*
 * Declares one method that receives a GalberoProjectKeyTextBaseActivity instance to inject into.
 */
package com.galbero.bluedamsel.activity.utility.selfcheck;

public interface GalberoProjectKeyTextBaseActivity_GeneratedInjector {
  void injectGalberoProjectKeyTextBaseActivity(GalberoProjectKeyTextBaseActivity galberoProjectKeyTextBaseActivity);
}
