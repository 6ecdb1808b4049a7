/*
 * Runtime field annotation giving the view id to bind to a field; click optionally asks for a
 * click listener and defaults to false.
 */
package com.mx.alvolor.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识哪个view作为属性, 并可设置click监听
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	boolean click() default false;
	int value();
}
