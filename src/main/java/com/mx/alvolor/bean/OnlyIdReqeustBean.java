/*
 * Wraps a single public id string, set by the only constructor.
 */
package com.mx.alvolor.bean;

public class OnlyIdReqeustBean {


    public OnlyIdReqeustBean(String id) {
        this.id = id;
    }

    public String id;

}
