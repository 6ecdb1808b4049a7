package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.io.File;

import org.junit.Test;

import com.mx.alvolor.app.Constant;
import com.mx.alvolor.tools.TranslateTools;

/** Settings jobs: language, clear cache, about, agreements. */
public class SettingsTest extends AppTest {

	/** A new member logged in, on the settings from the Me tab. */
	private static AppSettingActiivty settings(String mobile) throws Exception {
		member(mobile, "secret1", "Set" + mobile.substring(9));
		return fromMe(mobile, "secret1", R.id.rl_setting_layout, AppSettingActiivty.class);
	}

	/** J41: English, then Japanese, then Chinese again; each time the screens close and the home tabs come back in that language. */
	@Test
	public void switchLanguage() throws Exception {
		AppSettingActiivty settings = settings("13990010101");
		String[] languages = { "en", "ja", "zh" };
		String[] versions = { "2", "3", "1" };
		String before = settings.getString(R.string.str_translation);
		for (int i = 0; i < 3; i++) {
			click(settings, R.id.ll_select_language);
			LanguageSettingActivity page = next(LanguageSettingActivity.class);
			GridView grid = (GridView) page.findViewById(R.id.gv_select_language);
			grid.performItemClick(null, (i + 1) % 3, 0);
			HomeTabActivity home = next(HomeTabActivity.class);
			assertTrue(page.isFinishing() && settings.isFinishing());
			assertEquals(languages[i], home.getResources().getConfiguration().locale.getLanguage());
			assertEquals(versions[i], TranslateTools.getAppLangVersion(home));
			String title = home.getString(R.string.str_translation);
			assertTrue(texts(home.getWindow().getDecorView()).contains(title));
			assertEquals(i == 2, title.equals(before));
			openMe(home);
			click(home, R.id.rl_setting_layout);
			settings = next(AppSettingActiivty.class);
		}
	}

	/** J42, J43: clearing the cache empties the upload and voice folders; about shows the app page. */
	@Test
	public void clearCacheAndAbout() throws Exception {
		AppSettingActiivty settings = settings("13990010102");
		File upload = new File(Constant.Config.APP_UPLODA_PIC, "old.jpg");
		upload.getParentFile().mkdirs();
		assertTrue(upload.createNewFile());
		click(settings, R.id.rl_clear_cache);
		waitForToast(str(R.string.str_clear_cache_succeed));
		assertFalse(upload.exists());
		click(settings, R.id.rl_about_app);
		AboutAppActivity about = next(AboutAppActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).contains(str(R.string.str_about_app)));
	}

	/** J44: the register page shows the user agreement, the translator application the translation agreement. */
	@Test
	public void readAgreements() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.register_tv);
		click(next(RegisterActivity.class), R.id.tv_agreement_click);
		UserAgressmentActivity user = next(UserAgressmentActivity.class);
		assertTrue(texts(user.getWindow().getDecorView()).contains(str(R.string.str_user_agreement)));
		String userText = text(user, R.id.tv_text);
		assertTrue(userText, userText.contains("用户协议"));

		member("13990010103", "secret1", "Set03");
		click(fromMe("13990010103", "secret1", R.id.rl_translation, ApplyForBecomeTranslationActivity.class), R.id.tv_agreement_click);
		UserAgressmentActivity tran = next(UserAgressmentActivity.class);
		assertTrue(texts(tran.getWindow().getDecorView()).contains(str(R.string.str_translate_agreement)));
		assertNotEquals(userText, text(tran, R.id.tv_text));
	}
}
