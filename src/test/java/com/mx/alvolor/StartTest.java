package com.mx.alvolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;

import com.mx.alvolor.moudle.BusinessProcess;

public class StartTest extends AppTest {

	/** The launcher shows the guide on the first launch, the login screen on the next ones. */
	@Test
	public void firstLaunchShowsGuideThenLogin() {
		start(WelcomeActivity.class);
		next(GuideActivity.class);
		start(WelcomeActivity.class);
		LoginActivity login = next(LoginActivity.class);
		assertEquals(str(R.string.str_use_password_login), text(login, R.id.change_login_type_tv));
		// the launch report failing on the network does not close the splash: the login screen follows
		WelcomeActivity welcome = offline(() -> start(WelcomeActivity.class), "failed launch report",
				() -> str(R.string.str_network_stauts_bad).equals(toast()));
		assertFalse(welcome.isFinishing());
		next(LoginActivity.class);
	}

	/** After login the home tab bar shows its four labels; the tapped tab shows as selected. */
	@Test
	public void homeTabsShowTheirLabels() throws Exception {
		member("13990020001", "123456", "Tab");
		HomeTabActivity home = login("13990020001", "123456");
		View translation = home.findViewById(R.id.id_home_tab_translation);
		assertEquals(List.of(str(R.string.str_translation), str(R.string.str_find), str(R.string.str_message), str(R.string.str_me)),
				texts((View) translation.getParent()));
		assertTrue(translation.isSelected());
		click(home, R.id.id_home_tab_find);
		assertTrue(home.findViewById(R.id.id_home_tab_find).isSelected());
		assertFalse(translation.isSelected());
	}

	/** The password rule that register, reset and change rest on: a blank password is refused (short ones: AccountTest). */
	@Test
	public void passwordRule() {
		assertArrayEquals(new Object[] { false, str(R.string.str_psw_not_is_null_char) },
				BusinessProcess.getInstance().checkOutPsdValidity("   "));
	}
}
