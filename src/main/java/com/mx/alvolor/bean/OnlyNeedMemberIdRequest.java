/*
 * Carries one member_id string, fixed at construction and read through its public field.
 */
package com.mx.alvolor.bean;

public class OnlyNeedMemberIdRequest {

	public String member_id;

	public OnlyNeedMemberIdRequest(String member_id) {
		super();
		this.member_id = member_id;
	}

	
	
}
