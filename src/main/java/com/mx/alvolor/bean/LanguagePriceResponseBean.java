/*
 * Holds a list of Price records on top of BaseResponseBean. Each Price is a non-static inner
 * object with four string fields (language, tolanguage, price and transcene_id), read and written
 * only through plain getters and setters.
 */
package com.mx.alvolor.bean;

import java.util.List;

public class LanguagePriceResponseBean extends BaseResponseBean {

    private List<Price> data;

    public List<Price> getData() {
        return data;
    }

    public void setData(List<Price> data) {
        this.data = data;
    }

    public class Price {

        private String language;
        private String tolanguage;
        /**
         * The price is text, not a number, so callers parse it before any calculation.
         */
        private String price;

        public String getTranscene_id() {
            return transcene_id;
        }

        public void setTranscene_id(String transcene_id) {
            this.transcene_id = transcene_id;
        }

        private String transcene_id;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getTolanguage() {
            return tolanguage;
        }

        public void setTolanguage(String tolanguage) {
            this.tolanguage = tolanguage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
