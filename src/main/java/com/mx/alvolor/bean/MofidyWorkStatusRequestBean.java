/*
 * Holds member_id and iswork, both public strings set by the constructor.
 */
package com.mx.alvolor.bean;

public class MofidyWorkStatusRequestBean {

    public String member_id;
    public String iswork;
    public MofidyWorkStatusRequestBean(String member_id, String iswork) {
        this.member_id= member_id;
        this.iswork = iswork;
    }
}
