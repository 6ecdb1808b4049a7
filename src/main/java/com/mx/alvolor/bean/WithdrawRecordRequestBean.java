/*
 * Paged withdrawal-record request: the member id goes to the parent request, and the page number
 * and page size are kept here as strings.
 */
package com.mx.alvolor.bean;

public class WithdrawRecordRequestBean extends OnlyNeedMemberIdRequest {
    public WithdrawRecordRequestBean(String memberid, String p, String pages) {
        super(memberid);
        this.p = p;
        this.pages = pages;
    }

    public String p;//页码
    public String pages;//每页显示
}
