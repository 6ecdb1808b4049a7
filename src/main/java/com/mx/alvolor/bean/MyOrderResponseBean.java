/*
 * Holds a list of Order records on top of BaseResponseBean. Each Order is a non-static inner class
 * with twenty-six string fields, each with a plain getter and setter, so an Order exists only with
 * an enclosing MyOrderResponseBean. Values are stored and returned unchanged; nothing here
 * converts, validates or links fields such as id and ordersn.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderResponseBean extends BaseResponseBean {

    /**
     * Stays null until setData runs. getData hands back the same list reference, so changes made
     * through it are visible to every holder.
     */
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }

    public void setData(List<Order> data) {
        this.data = data;
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so Java computes one from the
     * class shape, and adding or removing a field changes it.
     */
    public class Order implements Serializable {

        /**
         * The three _lang fields stand apart from language, tolanguage and transcene_id. Each pair
         * is set independently, so keeping them consistent is up to whoever fills the object.
         */
        private String language_lang;

        public String getLanguage_lang() {
            return language_lang;
        }

        public void setLanguage_lang(String language_lang) {
            this.language_lang = language_lang;
        }

        public String getTolanguage_lang() {
            return tolanguage_lang;
        }

        public void setTolanguage_lang(String tolanguage_lang) {
            this.tolanguage_lang = tolanguage_lang;
        }

        public String getTranscene_lang() {
            return transcene_lang;
        }

        public void setTranscene_lang(String transcene_lang) {
            this.transcene_lang = transcene_lang;
        }

        private String tolanguage_lang;
        private String transcene_lang;
        private String imkey;

        public String getImkey() {
            return imkey;
        }

        public void setImkey(String imkey) {
            this.imkey = imkey;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        /**
         * points and evalcontent sit beside iseval as independent strings; nothing here ties them
         * to iseval's value.
         */
        private String points;

        public String getEvalcontent() {
            return evalcontent;
        }

        public void setEvalcontent(String evalcontent) {
            this.evalcontent = evalcontent;
        }

        private String evalcontent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        /**
         * name and real_name are distinct fields; setting one never fills the other.
         */
        private String name;
        private String real_name;
        private String ordersn;

        public String getOrdersn() {
            return ordersn;
        }

        public void setOrdersn(String ordersn) {
            this.ordersn = ordersn;
        }

        public String getCallno() {
            return callno;
        }

        public void setCallno(String callno) {
            this.callno = callno;
        }

        public String getCalledno() {
            return calledno;
        }

        public void setCalledno(String calledno) {
            this.calledno = calledno;
        }

        public String getPerprice() {
            return perprice;
        }

        public void setPerprice(String perprice) {
            this.perprice = perprice;
        }

        private String callno;
        private String calledno;
        /**
         * perprice is text, so any price arithmetic needs it parsed first.
         */
        private String perprice;

        public String getHeader_tran() {
            return header_tran;
        }

        public void setHeader_tran(String header_tran) {
            this.header_tran = header_tran;
        }

        private String header_tran;
        private String id;
        /**
         * transcene_id, translator_id and tomember_id are separate id strings; nothing here checks
         * that they refer to existing records.
         */
        private String transcene_id;
        private String translator_id;
        private String tomember_id;
        private String language;
        private String tolanguage;
        /**
         * starttime, endtime and ordertime are strings with no format enforced here, so converting
         * them to dates depends on what was stored.
         */
        private String starttime;
        private String endtime;
        /**
         * talktime and fee are strings too, so any totals derived from them need parsing. A null
         * or non-numeric value fails at that parse, not here.
         */
        private String talktime;
        private String fee;
        private String voiceurl;
        /**
         * iseval is a string as well, so a check against it compares text, not a boolean.
         */
        private String iseval;
        private String ordertime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTranscene_id() {
            return transcene_id;
        }

        public void setTranscene_id(String transcene_id) {
            this.transcene_id = transcene_id;
        }

        public String getTranslator_id() {
            return translator_id;
        }

        public void setTranslator_id(String translator_id) {
            this.translator_id = translator_id;
        }

        public String getTomember_id() {
            return tomember_id;
        }

        public void setTomember_id(String tomember_id) {
            this.tomember_id = tomember_id;
        }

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

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getTalktime() {
            return talktime;
        }

        public void setTalktime(String talktime) {
            this.talktime = talktime;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getVoiceurl() {
            return voiceurl;
        }

        public void setVoiceurl(String voiceurl) {
            this.voiceurl = voiceurl;
        }

        public String getIseval() {
            return iseval;
        }

        public void setIseval(String iseval) {
            this.iseval = iseval;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        /**
         * Prints eighteen fields, from id through header_tran. The three _lang fields, imkey,
         * points, evalcontent, name and real_name are left out, so two orders that differ only in
         * those look identical in this output.
         */
        @Override
        public String toString() {
            return "Order [id=" + id + ", ordersn=" + ordersn + ", callno=" + callno + ", calledno=" + calledno
                    + ", perprice=" + perprice + ", transcene_id=" + transcene_id + ", translator_id=" + translator_id
                    + ", tomember_id=" + tomember_id + ", language=" + language + ", tolanguage=" + tolanguage
                    + ", starttime=" + starttime + ", endtime=" + endtime + ", talktime=" + talktime + ", fee=" + fee
                    + ", voiceurl=" + voiceurl + ", iseval=" + iseval + ", ordertime=" + ordertime + ", header_tran="
                    + header_tran + "]";
        }
    }
}
