/*
 * A Dialog base for the picker dialogs that always uses the style_my_dialog theme and closes on
 * touches outside. When shown, it widens its window to the full width of the default display.
 * Subclasses set their own content and call wheelViewSetting so each wheel gets the same
 * translucent shading and indicator drawable.
 */
package com.mx.alvolor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.mx.alvolor.R;

import kankan.wheel.widget.WheelView;

/**
 * 先实例化所有控件， 使用show 显示，点击事件自定义
 **/

public class PopupBox extends Dialog {

    protected Context mContext;

    public PopupBox(Context context) {
        this(context, -1);

    }

    public PopupBox(Context context, int theme) {
        super(context, R.style.style_my_dialog);
        mContext = getContext();
        setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (!isShowing()) {
            super.show();
            WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = window.getDefaultDisplay();
            // The window attributes are read after super.show(), the width is overwritten, and the
            // attributes are written back; only the width is changed.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = display.getWidth();
            getWindow().setAttributes(params);
        }
    }


    /**
     * WheelView 设置
     **/

    public void wheelViewSetting(WheelView wheelView) {
        wheelView.setShadowColor(0xB2FFFFFF, 0xB2FFFFFF, 0xB2FFFFFF);
        wheelView.setWheelBackground(R.color.transparent);
        wheelView.setWheelForeground(R.drawable.bg_wheel_indicate);
    }

}
