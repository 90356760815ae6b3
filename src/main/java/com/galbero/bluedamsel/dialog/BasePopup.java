package com.galbero.bluedamsel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow base for popups built from a layout. createPopup keeps the context in mContext,
 * lets the subclass set its content view in initAttributes and then wire that view in initViews.
 * T is the subclass itself, so initViews receives it typed.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends PopupWindow {
    protected Context mContext;

    /** Sets the content view (setContentView) and any window attributes. */
    protected abstract void initAttributes();

    /** Wires the views of the content view set in initAttributes. */
    protected abstract void initViews(View convertView, T popup);

    @SuppressWarnings("unchecked")
    public T createPopup(Context context) {
        mContext = context;
        initAttributes();
        initViews(getContentView(), (T) this);
        return (T) this;
    }
}
