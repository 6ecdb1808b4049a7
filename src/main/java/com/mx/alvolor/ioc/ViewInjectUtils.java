/*
 * Fills View fields from layout ids by reflection, so it works only after setContentView. Any
 * field marked with click=true also gets the Activity as its click listener.
 */
package com.mx.alvolor.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按@ViewInject为Activity的属性注入控件
 */
public class ViewInjectUtils {

	/**
	 * 在布局设置之后调用：每个带@ViewInject的属性赋为findViewById(value)，
	 * click为true时把该Activity设为控件的点击监听（Activity须实现View.OnClickListener）
	 */
	public static void injectViews(Activity activity) {
		// getDeclaredFields covers only the runtime class, so annotated fields that a superclass
		// declares are never injected.
		Field[] fields = activity.getClass().getDeclaredFields();
		for (Field field : fields) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			View view = activity.findViewById(viewInject.value());
			try {
				field.setAccessible(true);
				field.set(activity, view);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// When click is true, the cast throws ClassCastException if the Activity does not
			// implement View.OnClickListener. A missing id leaves the field null and attaches no
			// listener.
			if (viewInject.click() && view != null) {
				view.setOnClickListener((View.OnClickListener) activity);
			}
		}
	}
}
