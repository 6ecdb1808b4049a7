/*
 * Response whose data is a single ScenicSpotsListResponseBean.ScenicSpotsBean, reusing that nested
 * type instead of declaring one here.
 */
package com.mx.alvolor.bean;

public class GetJdDetailResponseBean extends BaseResponseBean {

	private ScenicSpotsListResponseBean.ScenicSpotsBean data;

	public ScenicSpotsListResponseBean.ScenicSpotsBean getData() {
		return data;
	}

	public void setData(ScenicSpotsListResponseBean.ScenicSpotsBean data) {
		this.data = data;
	}

}
