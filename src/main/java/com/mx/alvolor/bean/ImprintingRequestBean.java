/*
 * Paged request holding imkey, fimkey, page and pagesize as public Strings.
 */
package com.mx.alvolor.bean;

/**
 *  印迹接口
 */
public class ImprintingRequestBean {

    public String imkey;
    public String fimkey;
    public String page;
    public String pagesize;

    /**
     * The arguments go in the order imkey, fimkey, page, pagesize; all four are Strings, so
     * swapping two still compiles without error.
     */
    public ImprintingRequestBean(String imkey, String fimkey, String page, String pagesize) {
        this.imkey = imkey;
        this.fimkey = fimkey;
        this.page = page;
        this.pagesize = pagesize;
    }
}
