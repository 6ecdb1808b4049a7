/*
 * Holds one place record made of fields such as va_name, city_name, va_tel, va_address,
 * coordinates and location fields, plus figure and va_tags, which are typed as Object. It extends
 * BaseBean and implements Serializable with an explicit serialVersionUID, so Java serialization
 * uses that constant instead of computing one from the class shape. Every field is private with a
 * plain getter and setter, and nothing is validated, parsed or derived.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

public class JQBean extends BaseBean implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to read back, with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String city_name;
    private String viewcategory_id;
    private String va_name;
    /**
     * Object-typed, so readers cast it; when the bean is serialized, the stored value must itself
     * be Serializable or writeObject throws NotSerializableException. The same applies to va_tags.
     */
    private Object figure;
    private Object va_tags;
    private String va_mainimage;
    private String va_tel;
    private String va_address;
    /**
     * Coordinates as text; Double.parseDouble converts them, throwing NumberFormatException on
     * empty or malformed text and NullPointerException on null.
     */
    private String va_longitude;
    private String va_latitude;
    private String va_resume;
    private String va_voice;
    private String va_country;
    private String va_province;
    private String va_city;
    private String va_arrea;
    private String va_lang_flag;
    /**
     * va_points and va_commentnum are Strings too, so sorting by them compares text, where "10"
     * sorts before "9", unless they are parsed first.
     */
    private String va_points;
    private String va_commentnum;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getVa_lang_flag() {
        return va_lang_flag;
    }

    public void setVa_lang_flag(String va_lang_flag) {
        this.va_lang_flag = va_lang_flag;
    }

    /**
     * Static, and always returns the constant 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Object getFigure() {
        return figure;
    }

    public void setFigure(Object figure) {
        this.figure = figure;
    }

    public Object getVa_tags() {
        return va_tags;
    }

    public void setVa_tags(Object va_tags) {
        this.va_tags = va_tags;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewcategory_id() {
        return viewcategory_id;
    }

    public void setViewcategory_id(String viewcategory_id) {
        this.viewcategory_id = viewcategory_id;
    }

    public String getVa_name() {
        return va_name;
    }

    public void setVa_name(String va_name) {
        this.va_name = va_name;
    }

    public String getVa_mainimage() {
        return va_mainimage;
    }

    public void setVa_mainimage(String va_mainimage) {
        this.va_mainimage = va_mainimage;
    }

    public String getVa_tel() {
        return va_tel;
    }

    public void setVa_tel(String va_tel) {
        this.va_tel = va_tel;
    }

    public String getVa_address() {
        return va_address;
    }

    public void setVa_address(String va_address) {
        this.va_address = va_address;
    }

    public String getVa_longitude() {
        return va_longitude;
    }

    public void setVa_longitude(String va_longitude) {
        this.va_longitude = va_longitude;
    }

    public String getVa_latitude() {
        return va_latitude;
    }

    public void setVa_latitude(String va_latitude) {
        this.va_latitude = va_latitude;
    }

    public String getVa_resume() {
        return va_resume;
    }

    public void setVa_resume(String va_resume) {
        this.va_resume = va_resume;
    }

    public String getVa_voice() {
        return va_voice;
    }

    public void setVa_voice(String va_voice) {
        this.va_voice = va_voice;
    }

    public String getVa_country() {
        return va_country;
    }

    public void setVa_country(String va_country) {
        this.va_country = va_country;
    }

    public String getVa_province() {
        return va_province;
    }

    public void setVa_province(String va_province) {
        this.va_province = va_province;
    }

    public String getVa_city() {
        return va_city;
    }

    public void setVa_city(String va_city) {
        this.va_city = va_city;
    }

    public String getVa_arrea() {
        return va_arrea;
    }

    public void setVa_arrea(String va_arrea) {
        this.va_arrea = va_arrea;
    }

    public String getVa_points() {
        return va_points;
    }

    public void setVa_points(String va_points) {
        this.va_points = va_points;
    }

    public String getVa_commentnum() {
        return va_commentnum;
    }

    public void setVa_commentnum(String va_commentnum) {
        this.va_commentnum = va_commentnum;
    }

    /**
     * Prints every field except city_name, figure, va_tags and va_lang_flag, under the prefix
     * ScenicListBean.
     */
    @Override
    public String toString() {
        return "ScenicListBean [id=" + id + ", viewcategory_id="
                + viewcategory_id + ", va_name=" + va_name + ", va_mainimage="
                + va_mainimage + ", va_tel=" + va_tel + ", va_address="
                + va_address + ", va_longitude=" + va_longitude
                + ", va_latitude=" + va_latitude + ", va_resume=" + va_resume
                + ", va_voice=" + va_voice + ", va_country=" + va_country
                + ", va_province=" + va_province + ", va_city=" + va_city
                + ", va_arrea=" + va_arrea + ", va_points=" + va_points
                + ", va_commentnum=" + va_commentnum + "]";
    }
}
