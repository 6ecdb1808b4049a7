package com.mx.alvolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.jalnotor.im.MainController;
import com.jalnotor.im.sdk.ImManager;

/**
 * The start (README): Robolectric starts the manifest's application and launcher as a phone would,
 * lets the splash pass, prints the screen that shows with its visible texts and saves it as a PNG.
 * The phone's preferences are kept in target/phone between runs. The IM demo's start (demo) goes
 * alike. Not a test: run by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends AppTest {

	private static final File PHONE = new File("target/phone/shared_prefs");

	@Test
	public void start() throws Exception {
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		copy(PHONE, prefs);
		Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next;
		while ((next = nextStarted()) != null) {
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		show(shown, new File("target/screen.png"));
		copy(prefs, PHONE);
	}

	/** The IM SDK's demo (README): a member that the server's API registered logs in on the login screen; MainController opens. */
	@Test
	public void demo() throws Exception {
		member("13900000001", "123456", "Demo");
		login("13900000001", "123456");
		waitFor("IM team list", () -> !ImManager.getUserBean().getTeamList().isEmpty());
		show(Robolectric.buildActivity(MainController.class).setup().get(), new File("target/demo.png"));
	}

	/** Prints the screen that shows with its visible texts and saves it as the PNG. */
	private static void show(Activity shown, File png) throws Exception {
		View root = shown.getWindow().getDecorView();
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		System.out.println("Texts: " + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved: " + png.getAbsolutePath());
	}

	/** The next screen the app starts within a few seconds (its timers run in real time), or null. */
	private static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			pass(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File f : files) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
