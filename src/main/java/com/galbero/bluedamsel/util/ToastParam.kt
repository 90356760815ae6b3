/*
 * A plain holder for a toast's optional view, optional text and duration.
 */
package com.galbero.bluedamsel.util

import android.view.View

class ToastParam(val view: View?, val text: CharSequence?, val duration: Int)
