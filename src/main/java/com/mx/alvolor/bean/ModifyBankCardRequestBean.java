/*
 * Packs four public strings for a bank-card change, set by the constructor in id, real_name, bank,
 * card_number order.
 */
package com.mx.alvolor.bean;

public class ModifyBankCardRequestBean {

    public String id;

    public ModifyBankCardRequestBean(String id, String real_name, String bank, String card_number) {
        this.id = id;
        this.real_name = real_name;
        this.bank = bank;
        this.card_number = card_number;
    }

    public String real_name;
    public String bank;
    public String card_number;

}
