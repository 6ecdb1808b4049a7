/*
 * Wraps one WallectBean that holds micurrency and totalincome as strings. WallectBean is a
 * non-static inner class, so it needs an enclosing MyWallectResponseBean.
 */
package com.mx.alvolor.bean;

public class MyWallectResponseBean extends BaseResponseBean {
    public class WallectBean {
        private String micurrency;

        public String getTotalincome() {
            return totalincome;
        }

        public void setTotalincome(String totalincome) {
            this.totalincome = totalincome;
        }

        //总收入
        private String totalincome;
        public String getMicurrency() {
            return micurrency;
        }

        public void setMicurrency(String micurrency) {
            this.micurrency = micurrency;
        }

    }
    /**
     * Declared after the inner class; stays null until setData is called.
     */
    private WallectBean data;

    public WallectBean getData() {
        return data;
    }

    public void setData(WallectBean data) {
        this.data = data;
    }


}
