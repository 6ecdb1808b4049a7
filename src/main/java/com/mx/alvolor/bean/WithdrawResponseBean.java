/*
 * Models a withdrawal-list response: the inherited base response plus a list of WithdrawBean
 * records, each a plain set of string fields with getters and setters.
 */
package com.mx.alvolor.bean;

import java.util.List;

public class WithdrawResponseBean extends BaseResponseBean {
    /**
     * Null until it is filled or setData is called. getData returns this list itself, so changes
     * made by the caller show up here.
     */
    private List<WithdrawBean> data;


    public List<WithdrawBean> getData() {
        return data;
    }

    public void setData(List<WithdrawBean> data) {
        this.data = data;
    }

    /**
     * Declared as an inner (non-static) class, so each record belongs to an enclosing
     * WithdrawResponseBean, and creating one directly needs an outer instance.
     */
    public class WithdrawBean extends BaseBean {
        private String id;//id
        private String member_id;//翻译官账号id
        private String name;//翻译官收款人名字
        /**
         * The amount is kept as text, so it must be parsed before any arithmetic.
         */
        private String withdrawal_amount;//金额
        private String account_number;//托收人银行卡
        private String add_time;//添加时间
        /**
         * The approval flag is a string, not a boolean. Its possible values are not defined in
         * this class.
         */
        private String is_pass;//是否审核通过
        private String bank;//开户行信息

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWithdrawal_amount() {
            return withdrawal_amount;
        }

        public void setWithdrawal_amount(String withdrawal_amount) {
            this.withdrawal_amount = withdrawal_amount;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }
    }
}
