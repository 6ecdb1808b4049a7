/*
 * Declares an empty class with no fields or methods.
 */
package com.mx.alvolor.bean;

public class TestBean 
{
}
