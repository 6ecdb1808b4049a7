/*
 * Declares one method that turns a message string into an implementation-defined object.
 */
package com.jalnotor.im.sdk.protocol;

public interface IParse {
    public Object parse(String message);
}
