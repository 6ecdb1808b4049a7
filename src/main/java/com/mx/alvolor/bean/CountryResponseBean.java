/*
 * Response carrying a list of CountryBean entries on top of BaseResponseBean.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 国家列表实体
 */
public class CountryResponseBean extends BaseResponseBean {

    /**
     * Null until it is set.
     */
    private List<CountryBean> data;

    public List<CountryBean> getData() {
        return data;
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }

}
