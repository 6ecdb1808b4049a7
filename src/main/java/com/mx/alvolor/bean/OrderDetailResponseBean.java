/*
 * Holds one order-detail record as the data payload of a response that extends BaseResponseBean.
 * The record type OrderDetailBean is a non-static inner class, so each instance belongs to an
 * enclosing OrderDetailResponseBean, and creating one from outside needs an outer instance. Every
 * field of the record is a String with a plain getter and setter, so talk time, per-minute price
 * and fee arrive as text and any arithmetic on them needs parsing by the caller.
 */
package com.mx.alvolor.bean;

public class OrderDetailResponseBean extends BaseResponseBean {

	/**
	 * Null until setData is called; getData returns whatever object was last set, not a copy.
	 */
	private OrderDetailBean data;

	

	public OrderDetailBean getData() {
		return data;
	}

	public void setData(OrderDetailBean data) {
		this.data = data;
	}

	/**
	 * Being an inner class, a bare new OrderDetailBean() only compiles inside an
	 * OrderDetailResponseBean instance; elsewhere it needs outer.new OrderDetailBean().
	 */
	public class OrderDetailBean {
		private String         id;
		private String         ordersn  ; //'订单号',
		private String         transcene_id  ; //'场景ID',
		private String         translator_id ; //'场景翻译ID',
		private String         tomember_id   ; //'被翻译用户ID',
		private String         callno        ; //主叫',
		private String         calledno      ; //被叫',
		private String         language      ; //'用户语言编码',
		private String         tolanguage    ; //'被翻译语言编码',
		private String         starttime     ; //'开始时间',
		private String         endtime       ; //'结束时间',
		/**
		 * Talk time, per-minute price and fee are plain text here, so no number format, rounding
		 * or unit is enforced by this class.
		 */
		private String         talktime      ; //'通话时长',
		private String         perprice      ; //'每分钟价格',
		private String         fee           ; //'通话费用',
		private String         voiceurl      ; //'通话记录录音地址',
		/**
		 * Kept as a string rather than a boolean; whatever value the sender supplies is stored as
		 * is.
		 */
		private String         iseval        ; //'是否评价',
		private String         ordertime     ; //'订单生成时间"
		/**
		 * language_lang and tolanguage_lang sit beside the language and tolanguage codes above; no
		 * code here keeps the two pairs in step, so each must be set on its own.
		 */
		private String        language_lang      ;
		private String        tolanguage_lang    ;
		
		
		
		
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getOrdersn() {
			return ordersn;
		}
		public void setOrdersn(String ordersn) {
			this.ordersn = ordersn;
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
		public String getPerprice() {
			return perprice;
		}
		public void setPerprice(String perprice) {
			this.perprice = perprice;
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
		
		
		

	}

}
