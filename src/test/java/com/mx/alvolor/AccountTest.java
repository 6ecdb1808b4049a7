package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.exploit.common.util.SharePreferencesUtils;
import com.mx.alvolor.port.UploadListener;
import com.mx.alvolor.tools.UploadTools;

/** Account jobs: register, log in, set / reset / change the password, log out, complete and edit the profile. */
public class AccountTest extends AppTest {

	static Map<String, Object> stored(String mobile) {
		return servers.api.searchMembers(mobile).get(0);
	}

	/** J4: the profile after sign-up needs a name, then a sex; saving it opens the home tabs. */
	static void completeProfile(MyInfoActivity info, String name) {
		assertEquals(2192, info.getIntent().getIntExtra("_entrance", 0));
		click(info, R.id.btn_save);
		assertEquals(str(R.string.str_input_name), toast());
		edit(info, R.id.ll_nickName, name);
		click(info, R.id.btn_save);
		assertEquals(str(R.string.str_input_sex), toast());
		click(info, R.id.ll_sex);
		clickInDialog(R.id.tv_choose_top_comfirm);
		click(info, R.id.btn_save);
		next(HomeTabActivity.class);
	}

	/** On the login screen (code mode): types the mobile, asks for the SMS code, types it and logs in. */
	private static void loginByCode(LoginActivity login, String mobile) {
		type(login, R.id.et_username, mobile);
		click(login, R.id.get_code_btn);
		waitForToast(str(R.string.str_get_code_success));
		type(login, R.id.et_password, servers.api.lastSmsCode(mobile));
		click(login, R.id.btn_login);
	}

	/** J1 and J4: from the login screen to register, with an SMS code; the profile is completed next. */
	@Test
	public void register() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.register_tv);
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.et_username, "13990010001");
		click(reg, R.id.btn_auth_code);
		waitForToast(str(R.string.str_get_code_success));
		type(reg, R.id.et_auth_code, servers.api.lastSmsCode("13990010001"));
		type(reg, R.id.et_password, "secret1");
		type(reg, R.id.et_affirm_password, "secret1");
		((CheckBox) reg.findViewById(R.id.agreement_cb)).setChecked(true);
		click(reg, R.id.btn_regsiter);
		completeProfile(next(MyInfoActivity.class), "Abe");
		assertEquals("1", stored("13990010001").get("have_psw"));
		assertEquals("Abe", stored("13990010001").get("name"));
		assertTrue(post("member", "login", "mobile=13990010001&password=secret1&nopsw=0&token=").contains("\"200\""));
	}

	/** The register checks in their order, then the server refusing a wrong code. */
	@Test
	public void registerChecks() {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.btn_auth_code);
		assertEquals(str(R.string.str_phone_is_null), toast());
		String[][] steps = { { "", "", "", "", str(R.string.str_username_is_null) },
				{ "13990010002", "", "", "", str(R.string.str_password_is_null) },
				{ "13990010002", "abc123", "abc124", "", str(R.string.str_password_not_match) },
				{ "13990010002", "abc123", "abc123", "", str(R.string.str_auth_code_is_null) },
				{ "13990010002", "abc123", "abc123", "111111", str(R.string.str_please_agree) } };
		for (String[] s : steps) {
			type(reg, R.id.et_username, s[0]);
			type(reg, R.id.et_password, s[1]);
			type(reg, R.id.et_affirm_password, s[2]);
			type(reg, R.id.et_auth_code, s[3]);
			click(reg, R.id.btn_regsiter);
			assertEquals(s[4], toast());
		}
		((CheckBox) reg.findViewById(R.id.agreement_cb)).setChecked(true);
		type(reg, R.id.et_password, "abc12");
		type(reg, R.id.et_affirm_password, "abc12");
		click(reg, R.id.btn_regsiter);
		assertEquals(str(R.string.str_psw_len_too_short), toast());
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_affirm_password, "abc123");
		click(reg, R.id.btn_regsiter);
		waitForToast("验证码错误或已过期");
		assertEquals(0, servers.api.searchMembers("13990010002").size());
	}

	/** J2: log in by SMS code; the account, token and auto-login are stored; the next launch logs in by itself. */
	@Test
	public void loginByCodeThenAutoLogin() throws Exception {
		member("13990010003", "secret1", "Ann");
		start(WelcomeActivity.class);
		GuideActivity guide = next(GuideActivity.class);
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.jazzy_pager)).setCurrentItem(2);
		click(guide, R.id.login_btn);
		LoginActivity login = next(LoginActivity.class);
		loginByCode(login, "13990010003");
		next(HomeTabActivity.class);
		assertEquals("13990010003", sp().get("_app_account"));
		assertEquals(stored("13990010003").get("token"), sp().get("sp_token"));
		assertEquals(true, sp().get("_app_auto_login"));
		start(WelcomeActivity.class);
		next(HomeTabActivity.class);
		assertEquals("Ann", com.mx.alvolor.bean.UserInfo.getInstance().getUserName());
		// logged in on another phone: the token here is no longer valid, so the launch goes to the login screen
		post("member", "login", "mobile=13990010003&password=secret1&nopsw=0&token=");
		start(WelcomeActivity.class);
		next(LoginActivity.class);
		assertEquals(false, sp().get("_app_auto_login"));
	}

	/** J2 rule: with auto-login on but no token stored, the launch goes to the login screen. */
	@Test
	public void autoLoginWithoutTokenGoesToLogin() {
		SharePreferencesUtils.saveSharePreferences(RuntimeEnvironment.getApplication(), "sp_app",
				Map.of("is_frist_comming", false, "_app_auto_login", true, "_app_account", "13990010005", "sp_token", ""));
		start(WelcomeActivity.class);
		next(LoginActivity.class);
	}

	/** The login checks by mode, the server refusing a wrong password, and a member without a name. */
	@Test
	public void loginChecks() throws Exception {
		member("13990010004", "secret1", "Bob");
		LoginActivity login = start(LoginActivity.class);
		assertEquals(str(R.string.str_login), text(login, R.id.btn_login));
		click(login, R.id.btn_login);
		assertEquals(str(R.string.str_username_is_null), toast());
		type(login, R.id.et_username, "13990010004");
		click(login, R.id.btn_login);
		assertEquals(str(R.string.str_dynamic_pas_not_is_null), toast());
		click(login, R.id.change_login_type_tv);
		click(login, R.id.btn_login);
		assertEquals(str(R.string.str_password_is_null), toast());
		type(login, R.id.et_password, "secret2");
		click(login, R.id.btn_login);
		waitForToast("手机号或密码错误");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// a member with a password but no name goes to the profile, without auto-login
		post("member", "mobileIdentify", "mobile=13990010009&type=1");
		post("member", "register", "mobile=13990010009&password=secret1&code=" + servers.api.lastSmsCode("13990010009"));
		type(login, R.id.et_username, "13990010009");
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		assertEquals(2192, next(MyInfoActivity.class).getIntent().getIntExtra("_entrance", 0));
		assertEquals(null, sp().get("_app_auto_login"));
	}

	/** J3 and J4: a first login by code (no password yet) sets one, then completes the profile. */
	@Test
	public void firstLoginSetsPasswordAndProfile() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		loginByCode(login, "13990010005");
		ModifyPasswordActivity set = next(ModifyPasswordActivity.class);
		click(set, R.id.btn_comfirm);
		assertEquals(str(R.string.str_password_is_null), toast());
		type(set, R.id.et_new_password_1, "first1");
		type(set, R.id.et_new_password_2, "first1");
		click(set, R.id.btn_comfirm);
		waitForToast(str(R.string.str_setting_succeed));
		completeProfile(next(MyInfoActivity.class), "Cara");
		assertEquals("Cara", stored("13990010005").get("name"));
		assertEquals("1", stored("13990010005").get("sex"));
		assertEquals("1", stored("13990010005").get("have_psw"));
	}

	/** J5: reset a forgotten password by SMS code; the login screen opens and only the new password works. */
	@Test
	public void resetForgottenPassword() throws Exception {
		member("13990010006", "old123", "Dan");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.iv_forget_password);
		ForgetPasswordActivity f = next(ForgetPasswordActivity.class);
		type(f, R.id.et_mobile, "13990010006");
		click(f, R.id.btn_next);
		assertEquals("验证码为必填项", toast());
		click(f, R.id.btn_get_verfication_code);
		waitForToast(str(R.string.str_get_code_success));
		type(f, R.id.et_verfication_code, servers.api.lastSmsCode("13990010006"));
		click(f, R.id.btn_next);
		android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) f.findViewById(R.id.viewFlipper);
		waitFor("page 2", () -> flipper.getDisplayedChild() == 1);
		type(f, R.id.et_new_password1, "new123");
		click(f, R.id.btn_comfirn);
		assertEquals("请确认您的密码", toast());
		type(f, R.id.et_new_password2, "new124");
		click(f, R.id.btn_comfirn);
		assertEquals("两次密码不一致", toast());
		type(f, R.id.et_new_password2, "new123");
		click(f, R.id.btn_comfirn);
		next(LoginActivity.class);
		assertTrue(post("member", "login", "mobile=13990010006&password=old123&nopsw=0&token=").contains("\"0\""));
		assertTrue(post("member", "login", "mobile=13990010006&password=new123&nopsw=0&token=").contains("\"200\""));
	}

	/** J6 and J7: change the password from the settings (the server checks the current one), then log out. */
	@Test
	public void changePasswordAndLogOut() throws Exception {
		member("13990010007", "old123", "Eve");
		login("13990010007", "old123");
		AppSettingActiivty settings = start(AppSettingActiivty.class);
		click(settings, R.id.rl_modify_password);
		ModifyPasswordActivity m = next(ModifyPasswordActivity.class);
		type(m, R.id.et_new_password_1, "new123");
		type(m, R.id.et_new_password_2, "new123");
		click(m, R.id.btn_comfirm);
		assertEquals(str(R.string.str_cur_psd_not_null), toast());
		type(m, R.id.et_current_password, "wrong1");
		click(m, R.id.btn_comfirm);
		waitForToast("原密码错误");
		type(m, R.id.et_current_password, "old123");
		click(m, R.id.btn_comfirm);
		next(LoginActivity.class);
		assertEquals(false, sp().get("_app_auto_login"));
		assertTrue(post("member", "login", "mobile=13990010007&password=new123&nopsw=0&token=").contains("\"200\""));

		login("13990010007", "new123");
		assertEquals(true, sp().get("_app_auto_login"));
		settings = start(AppSettingActiivty.class);
		click(settings, R.id.btn_exit_login);
		next(LoginActivity.class);
		assertEquals(false, sp().get("_app_auto_login"));
		assertTrue(settings.isFinishing());
	}

	/** J28: from the Me tab: avatar (gallery, then camera, through the crop screen), name, email, sign, sex, birthday, area. */
	@Test
	public void editMyProfile() throws Exception {
		member("13990010008", "secret1", "Fay");
		HomeTabActivity home = login("13990010008", "secret1");
		openMe(home);
		click(home, R.id.ll_head_main_layout);
		MyInfoActivity info = next(MyInfoActivity.class);
		assertEquals("Fay", text(info, R.id.tv_name));
		click(info, R.id.iv_select_head);
		clickInDialog(R.id.tv_get_pic);
		crop(info, shadowOf(info).getNextStartedActivityForResult(), 0xFF3366CC);
		click(info, R.id.iv_select_head);
		clickInDialog(R.id.tv_take_pic);
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		crop(info, camera, 0xFF000000);
		IntentForResult cropping = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", cropping.intent.getAction());
		crop(info, cropping, 0xFFCC3333);

		assertFalse(edit(info, R.id.ll_nickName, " ").isFinishing());
		assertEquals(str(R.string.str_name_not_null), toast());
		edit(info, R.id.ll_nickName, "Faye");
		edit(info, R.id.ll_email, "fay@mail.example");
		edit(info, R.id.ll_sign, "Hello");
		assertEquals("fay@mail.example", text(info, R.id.tv_email));
		click(info, R.id.ll_sex);
		clickInDialog(R.id.tv_choose_top_comfirm);
		click(info, R.id.ll_age);
		clickInDialog(R.id.tv_choose_top_comfirm);

		pickChina(info, R.id.ll_area);
		String lang = com.mx.alvolor.tools.TranslateTools.getAppLangVersion(info);
		assertEquals(2, dao().queryProvinceByCountryId("1", lang).size());

		click(info, R.id.btn_save);
		waitFor("saved", info::isFinishing);
		Map<String, Object> m = stored("13990010008");
		assertEquals("Faye", m.get("name"));
		assertEquals("Hello", m.get("selfdom_sign"));
		assertEquals(null, m.get("email"));
		assertEquals("1,19,1901", m.get("presentaddress"));
		assertTrue(((String) m.get("header")).contains("/files/header_"));
		assertTrue(((String) m.get("birthday")).length() > 0);
		assertEquals("中国 广东 广州", text(info, R.id.tv_area));
		back(home, info);
		assertEquals("Faye", text(home, R.id.tv_name));
	}

	/** J28's upload: two at once each answer their own listener; a value neither text nor file is left out. */
	@Test
	public void twoUploadsAnswerTheirOwnListener() throws Exception {
		String id = member("13990010020", "secret1", "Gus");
		String[] replies = new String[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", id);
			map.put("name", "Gus" + n);
			map.put("sex", 2);
			UploadTools.postToWeb(new UploadListener() {
				// @formatter:off
				@Override public void uploadStrat() { }
				@Override public void uploadSucceed(String body) { replies[n] = body; }
				@Override public void uploadFailure(String body) { replies[n] = body; }
				@Override public void uploadError(Exception e) { replies[n] = String.valueOf(e); }
				// @formatter:on
			}, RuntimeEnvironment.getApplication(), "https://api.translate.example/?mod=member&act=personalDataEdit", map);
		}
		waitFor("both replies", () -> replies[0] != null && replies[1] != null);
		assertTrue(replies[0], replies[0].contains("\"name\":\"Gus0\""));
		assertTrue(replies[1], replies[1].contains("\"name\":\"Gus1\""));
	}
}
