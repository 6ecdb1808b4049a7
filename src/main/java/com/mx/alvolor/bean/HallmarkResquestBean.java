/*
 * Request holding a member_id and a num, both public Strings set once by the constructor.
 */
package com.mx.alvolor.bean;

/**
 * 名人堂
 *
 */
public class HallmarkResquestBean {
    public String member_id;
    public String num;

    public HallmarkResquestBean(String member_id, String num) {
        this.member_id = member_id;
        this.num = num;
    }
}
