/*
 * Holds a withdrawal application as four public string fields: member id, payee name, amount and
 * bank card number, each set once by the constructor.
 */
package com.mx.alvolor.bean;

public class WithDrawApplayForRequestBean {
    public WithDrawApplayForRequestBean(String member_id, String name, String withdrawal_amount, String account_number) {
        this.member_id = member_id;
        this.name = name;
        this.withdrawal_amount = withdrawal_amount;
        this.account_number = account_number;
    }

    public String member_id;//会员ID
    public String name;//收款人名字
    public String withdrawal_amount;//提现金额
    public String account_number;//银行卡号
}
