package com.mx.alvolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mx.alvolor.moudle.BusinessProcess;

public class StartTest extends AppTest {

	/** The launcher shows the guide on the first launch, the login screen on the next. */
	@Test
	public void firstLaunchShowsGuideThenLogin() {
		start(WelcomeActivity.class);
		next(GuideActivity.class);
		start(WelcomeActivity.class);
		LoginActivity login = next(LoginActivity.class);
		assertEquals(str(R.string.str_use_password_login),
				((android.widget.TextView) login.findViewById(R.id.change_login_type_tv)).getText().toString());
	}

	/** The password rule that register, reset and change rest on: a blank password is refused (short ones: AccountTest). */
	@Test
	public void passwordRule() {
		assertArrayEquals(new Object[] { false, str(R.string.str_psw_not_is_null_char) },
				BusinessProcess.getInstance().checkOutPsdValidity("   "));
	}
}
