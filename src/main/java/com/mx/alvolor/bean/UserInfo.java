/*
 * Keeps the signed-in user's profile in one shared instance, backed by the "sp_app"
 * shared-preferences store. saveUserInfo copies a login response into a key/value map, saves it,
 * and then calls updateUserInfo. updateUserInfo reads the same keys back into the fields and
 * registers this object with the application's DataContainer. Every field starts null, so callers
 * must load it through one of these two methods before reading. The work-status setter changes
 * memory only and does not write to preferences.
 */
package com.mx.alvolor.bean;

import com.exploit.common.MyApp;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.common.util.log.L;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.DataContainer;
import com.mx.alvolor.app.TgApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Constant, which presumably supplies shared constants, and Serializable. The instance
 * is otherwise reached only through getInstance.
 */
public class UserInfo implements Constant, Serializable {

    private UserInfo() {
    }

    private static UserInfo userInfo;

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static UserInfo getInstance() {
        if (userInfo == null) {
            synchronized (UserInfo.class) {
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
            }
        }
        return userInfo;
    }

    public void setUserTranslateWorkStatus(String userTranslateWorkStatus) {
        this.userTranslateWorkStatus = userTranslateWorkStatus;
    }

    public String getUserTranslateWorkStatus() {
        return userTranslateWorkStatus;
    }

    public String getSkey() {
        return skey;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public String getUserAddressText() {
        return userAddressText;
    }

    /**
     * Returns the stored address id, not the display text; getUserAddressText gives the text.
     */
    public String getUserAddress() {
        return userAddressId;
    }

    public String getUserEducation() {
        return userEducation;
    }

    public String getUserIdcard() {
        return userIdcard;
    }

    /**
     * Session key, read from and written to the "skey" preference entry.
     */
    private String skey;        //用户会话id
    private String userId;        //用户id 
    private String userMobile;    //用户手机号
    private String userName;    //用户昵称
    private String userHead;    //用户头像
    private String userSex;     //用户性别
    private String userRealName;//用户真实姓名
    private String userAge;        //用户年龄
    private String userNumber;    //用户注册号 
    private String userEducation; //学历
    private String userIdcard;    //身份证号

    private String userAddressId;       //当前地址ID 
    private String userAddressText;  //当前地址

    private String userBirthday;   //出生日期
    private String userSign;    //个性签名
    private String userTranslateWorkStatus; //用户申请翻译官的工作状态

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserAge() {
        return userAge;
    }

    public String getUserNumber() {
        return userNumber;
    }

    /**
     * Each field is refilled by casting its preference value to String, so the stored values must
     * be strings. If any step throws, the exception is discarded. Fields assigned before the
     * failure keep their new values, later ones keep their old values, and DataContainer is not
     * updated.
     */
    public void updateUserInfo() {
        Map<String, ?> userMap = null;
        try {
            userMap = SharePreferencesUtils.getSharedPreferences(MyApp.getContext(), "sp_app");
            userId = (String) userMap.get("id");
            userMobile = (String) userMap.get("user_phone");
            userName = (String) userMap.get("user_name");
            userHead = (String) userMap.get("user_head");
            userSex = (String) userMap.get("user_sex");
            userRealName = (String) userMap.get("user_realname");
            userAge = (String) userMap.get("user_age");
            userNumber = (String) userMap.get("user_number");
            userEducation = (String) userMap.get("user_education");
            userIdcard = (String) userMap.get("user_id_card");
            userAddressId = (String) userMap.get("user_address_id");
            userAddressText = (String) userMap.get("user_address_text");
            userBirthday = (String) userMap.get("user_birthday");
            userSign = (String) userMap.get("user_sign");
            skey = (String) userMap.get("skey");
            userTranslateWorkStatus = (String) userMap.get("sp_translate_work_status");

            // Hands this same object to the DataContainer, so code that reads the user from there
            // sees later changes to these fields.
            DataContainer dataContainer = TgApplication.getInstance(MyApp.getContext()).getDataContainer();
            dataContainer.setUserInfo(this);
            L.d(dataContainer.getUserInfo().toString());
        } catch (Exception e) {

        }

    }

    /**
     * Each key written here must match the key read in updateUserInfo, or that field will load as
     * null. Saving first and then reloading keeps the fields and the stored copy the same.
     */
    public void saveUserInfo(LoginResponseBean.LoginData loginData) {
        Map<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("user_phone", loginData.getMobile());
        userMap.put("id", loginData.getId());
        userMap.put("user_name", loginData.getName());
        userMap.put("user_head", loginData.getHeader());
        userMap.put("user_sex", loginData.getSex());
        userMap.put("user_realname", loginData.getRealname());
        userMap.put("user_age", loginData.getAge());
        // The registration number field is filled from the login data's imkey.
        userMap.put("user_number", loginData.getImkey());
        userMap.put("user_education", loginData.getEducation());
        userMap.put("user_id_card", loginData.getIdcard());
        userMap.put("user_address_id", loginData.getPresentaddress());
        userMap.put("user_address_text", loginData.getPresentaddress_lang());

        userMap.put("user_birthday", loginData.getBirthday());
        userMap.put("user_sign", loginData.getSelfdom_sign());
        userMap.put("skey", loginData.getSkey());
        // The translator work status comes from the login data's iswork value.
        userMap.put("sp_translate_work_status", loginData.getIswork());

        SharePreferencesUtils.saveSharePreferences(MyApp.getContext(), "sp_app", userMap);
        updateUserInfo();
    }
}
