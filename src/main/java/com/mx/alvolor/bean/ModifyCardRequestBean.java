/*
 * Declares an empty class; only Java's implicit no-argument constructor exists.
 */
package com.mx.alvolor.bean;

public class ModifyCardRequestBean {

}
