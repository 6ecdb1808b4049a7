package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

public class TranslateRecordResponseBean extends BaseResponseBean
{
	/**
	 * Null until setData is called; no empty list is substituted.
	 */
	private List<TranslateRecord> data;

	public List<TranslateRecord> getData() {
		return data;
	}

	public void setData(List<TranslateRecord> data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class: each record keeps a reference to its enclosing
	 * TranslateRecordResponseBean, and serializing a record also writes that enclosing object.
	 */
	public class TranslateRecord implements Serializable {

		private static final long serialVersionUID = 1L;
		
		private String id;
		private String transcene_id;
		private String translator_id;
		private String tomember_id;
		private String language; /*'用户语言编码',*/
		private String tolanguage; /*'被翻译语言编码',*/
		private String starttime;/*'开始时间',*/
		private String endtime;/*'结束时间',*/
		private String talktime;/*'通话时长',*/
		private String fee; /*'费用',*/
		private String voiceurl; /*'通话记录录音地址',*/
		private String iseval; /* 是否评价',*/
		private String ordertime;/* 订单生成时间',*/
		private String imkey ;       //'IM密钥',
		private String points;       //'积分',   
		private String evalcontent ; //'评价内容',
		//----语言-----//
		private String transcene_lang; //场景语言类型' 
		private String language_lang;  //使用中文等名称 例如中文'
		private String tolanguage_lang; //使用中文等名称 例如中文'
		
		private String header_member;          //用户的头像'
		/**
		 * Income is a String like fee; both must be parsed before summing or comparing.
		 */
		private String tran_income ; //收入

		
		public String getTran_income() {
			return tran_income;
		}

		public void setTran_income(String tran_income) {
			this.tran_income = tran_income;
		}

		/**
		 * @return the imkey
		 */
		public String getImkey() {
			return imkey;
		}

		/**
		 * @param imkey the imkey to set
		 */
		public void setImkey(String imkey) {
			this.imkey = imkey;
		}

		/**
		 * @return the points
		 */
		public String getPoints() {
			return points;
		}

		/**
		 * @param points the points to set
		 */
		public void setPoints(String points) {
			this.points = points;
		}

		/**
		 * @return the evalcontent
		 */
		public String getEvalcontent() {
			return evalcontent;
		}

		/**
		 * @param evalcontent the evalcontent to set
		 */
		public void setEvalcontent(String evalcontent) {
			this.evalcontent = evalcontent;
		}

		public String getTranscene_lang() {
			return transcene_lang;
		}

		public void setTranscene_lang(String transcene_lang) {
			this.transcene_lang = transcene_lang;
		}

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

		/**
		 * @return the header_member
		 */
		public String getHeader_member() {
			return header_member;
		}

		/**
		 * @param header_member the header_member to set
		 */
		public void setHeader_member(String header_member) {
			this.header_member = header_member;
		}

		/**
		 * Covers only the fields up to ordertime. imkey, points, evalcontent, transcene_lang,
		 * language_lang, tolanguage_lang, header_member and tran_income are left out, so logs
		 * never show them. Extend this method when those values need to appear.
		 */
		@Override
		public String toString() {
			return "TranslateRecord [id=" + id 
					+ ", transcene_id=" + transcene_id+ ", translator_id=" + translator_id
					+ ", tomember_id=" + tomember_id+ ", language=" + language
					+ ", tolanguage=" + tolanguage+ ", starttime=" + starttime
					+ ", endtime=" + endtime+ ", talktime=" + talktime
					+ ", fee=" + fee+ ", voiceurl=" + voiceurl
					+ ", iseval=" + iseval+ ", ordertime=" + ordertime
			+ "]";
		}

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the transcene_id
		 */
		public String getTranscene_id() {
			return transcene_id;
		}

		/**
		 * @param transcene_id the transcene_id to set
		 */
		public void setTranscene_id(String transcene_id) {
			this.transcene_id = transcene_id;
		}

		/**
		 * @return the translator_id
		 */
		public String getTranslator_id() {
			return translator_id;
		}

		/**
		 * @param translator_id the translator_id to set
		 */
		public void setTranslator_id(String translator_id) {
			this.translator_id = translator_id;
		}

		/**
		 * @return the tomember_id
		 */
		public String getTomember_id() {
			return tomember_id;
		}

		/**
		 * @param tomember_id the tomember_id to set
		 */
		public void setTomember_id(String tomember_id) {
			this.tomember_id = tomember_id;
		}

		/**
		 * @return the language
		 */
		public String getLanguage() {
			return language;
		}

		/**
		 * @param language the language to set
		 */
		public void setLanguage(String language) {
			this.language = language;
		}

		/**
		 * @return the tolanguage
		 */
		public String getTolanguage() {
			return tolanguage;
		}

		/**
		 * @param tolanguage the tolanguage to set
		 */
		public void setTolanguage(String tolanguage) {
			this.tolanguage = tolanguage;
		}

		/**
		 * @return the starttime
		 */
		public String getStarttime() {
			return starttime;
		}

		/**
		 * @param starttime the starttime to set
		 */
		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		/**
		 * @return the endtime
		 */
		public String getEndtime() {
			return endtime;
		}

		/**
		 * @param endtime the endtime to set
		 */
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		/**
		 * @return the talktime
		 */
		public String getTalktime() {
			return talktime;
		}

		/**
		 * @param talktime the talktime to set
		 */
		public void setTalktime(String talktime) {
			this.talktime = talktime;
		}

		/**
		 * @return the fee
		 */
		public String getFee() {
			return fee;
		}

		/**
		 * @param fee the fee to set
		 */
		public void setFee(String fee) {
			this.fee = fee;
		}

		/**
		 * @return the voiceurl
		 */
		public String getVoiceurl() {
			return voiceurl;
		}

		/**
		 * @param voiceurl the voiceurl to set
		 */
		public void setVoiceurl(String voiceurl) {
			this.voiceurl = voiceurl;
		}

		/**
		 * @return the iseval
		 */
		public String getIseval() {
			return iseval;
		}

		/**
		 * @param iseval the iseval to set
		 */
		public void setIseval(String iseval) {
			this.iseval = iseval;
		}

		/**
		 * @return the ordertime
		 */
		public String getOrdertime() {
			return ordertime;
		}

		/**
		 * @param ordertime the ordertime to set
		 */
		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}
		

	}

}
