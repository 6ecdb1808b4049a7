/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.mx.alvolor.bean;

public class ImprintingListBean {
}
