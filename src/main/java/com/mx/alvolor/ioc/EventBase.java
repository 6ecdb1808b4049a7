/*
 * Runtime meta-annotation describing an event: the listener interface, the name of the view method
 * that registers it, and the listener method to run.
 */
package com.mx.alvolor.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  创建event抽象,只能在annotation上使用
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface EventBase {
	Class<?> listenerType();//事件对应的Listener的Class
	String listenerSetting();//控件的Listener的方法名，用setXXX表示。
	String methodName();//Listener要执行的方法名
}
