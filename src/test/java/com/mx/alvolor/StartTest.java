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

	/** The password rule that register, reset and change rest on: not blank, at least six characters. */
	@Test
	public void passwordRule() {
		BusinessProcess process = BusinessProcess.getInstance();
		assertArrayEquals(new Object[] { false, str(R.string.str_psw_not_is_null_char) }, process.checkOutPsdValidity("   "));
		assertArrayEquals(new Object[] { false, str(R.string.str_psw_len_too_short) }, process.checkOutPsdValidity("abc12"));
		assertEquals(true, process.checkOutPsdValidity("abc123")[0]);
	}
}
