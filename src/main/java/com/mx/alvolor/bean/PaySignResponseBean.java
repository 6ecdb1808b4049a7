/*
 * Reply carrying one signed order string inside a nested, non-static Data object.
 */
package com.mx.alvolor.bean;

/**
 * 下单后服务器返回的支付宝订单签名串
 */
public class PaySignResponseBean extends BaseResponseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String paysign;// 签好名的订单信息，含 out_trade_no="订单号"

		public String getPaysign() {
			return paysign;
		}

		public void setPaysign(String paysign) {
			this.paysign = paysign;
		}
	}
}
