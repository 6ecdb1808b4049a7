/*
 * Empty base type with no fields or behaviour.
 */
package com.mx.alvolor.bean;

public class BaseBean {
}
