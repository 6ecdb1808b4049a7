package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.exploit.common.util.FileUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.PicBrowseBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.moudle.BusinessProcess;
import com.zxing.activity.CaptureActivity;

/** Find tab: scan a scenic QR code, browse a city's areas and spots, detail and audio guide, photos, footprints. */
@Config(qualifiers = "w360dp-h2000dp")
public class FindTest extends AppTest {

	/** J12: the scanner reads the QR code of a spot and its detail opens. */
	@Test
	public void scanSpotQrCode() throws Exception {
		member("13911000001", "123456", "扫码人");
		HomeTabActivity home = login("13911000001", "123456");
		click(home, R.id.id_home_tab_find);
		camera("http://www.example/?mod=View&act=viewspotinfo&lang_flag=201");
		click(home, R.id.rl_swip);
		scan(home);
		ScenicSpotDetailActivity detail = next(ScenicSpotDetailActivity.class);
		waitFor("spot detail", () -> texts(root(detail)).contains("摩星岭"));
	}

	/** J13: the located city's areas load after confirming and page on; CityChoose (one row a country) switches the city. */
	@Test
	public void browseCityAreas() throws Exception {
		member("13911000002", "123456", "游客乙");
		TravelActivity travel = travel("13911000002");
		PullToRefreshListView areas = (PullToRefreshListView) travel.findViewById(R.id.refreshList);
		assertEquals(PullToRefreshBase.Mode.BOTH, areas.getMode());
		pullUp(areas);
		waitFor("page 2", () -> texts(root(travel)).contains("珠江夜游"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, areas.getMode());
		// a pull-down refresh brings page 1 back, and pulling up then loads page 2 again
		ListView rows = areas.getRefreshableView();
		int both = rows.getAdapter().getCount();
		rows.setSelection(0);
		pass(100);
		drag(areas, 5, 300);
		waitFor("page 1 again", () -> rows.getAdapter().getCount() == both - 1);
		pullUp(areas);
		waitFor("page 2 again", () -> rows.getAdapter().getCount() == both && texts(root(travel)).contains("珠江夜游"));
		click(travel, R.id.ll_switch_city);
		ShadowActivity.IntentForResult choose = shadowOf(travel).getNextStartedActivityForResult();
		CityChooseActivity city = Robolectric.buildActivity(CityChooseActivity.class, choose.intent).setup().get();
		assertTrue(texts(root(city)).contains("中国 广州"));
		waitFor("countries", () -> texts(root(city)).contains("China"));
		assertEquals(2, ((android.widget.ListView) city.findViewById(R.id.lv_city)).getCount());
		clickText(root(city), "China");
		waitFor("city wheel", () -> dialogTexts().contains("Guangzhou"));
		assertTrue(dialogTexts().contains("Guangdong") && !dialogTexts().contains("广东"));
		// the user drags the city wheel up to the next city
		turn(R.id.wheelView2, 1);
		clickText(dialogRoot(), str(R.string.str_confirm));
		assertEquals(2104, shadowOf(city).getResultCode());
		back(travel, city);
		waitFor("new city's first page", () -> texts(root(travel)).contains("世界之窗"));
		assertEquals("中国 Shenzhen", text(travel, R.id.tv_city));
		assertTrue(!texts(root(travel)).contains("白云山"));
		// Shenzhen, the second city, then Beijing, a province of one city: that city is taken
		click(travel, R.id.ll_switch_city);
		CityChooseActivity again = Robolectric.buildActivity(CityChooseActivity.class,
				shadowOf(travel).getNextStartedActivityForResult().intent).setup().get();
		clickText(root(again), "China");
		waitFor("city wheel", () -> dialogTexts().contains("Shenzhen"));
		turn(R.id.wheelView2, 1);
		turn(R.id.wheelView1, 1);
		clickText(dialogRoot(), str(R.string.str_confirm));
		back(travel, again);
		waitFor("Beijing", () -> text(travel, R.id.tv_city).equals("中国 Beijing"));
		// another entrance has no country list: touching the letter bar does nothing
		CityChooseActivity other = start(CityChooseActivity.class, new Intent(travel, CityChooseActivity.class).putExtra("_entrance", 117));
		other.findViewById(R.id.view_index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	/** J13 rule: a page that fails on the network ends the loading, and pulling up again loads that page. */
	@Test
	public void areaPageAfterFailure() throws Exception {
		member("13911000009", "123456", "游客壬");
		TravelActivity travel = travel("13911000009");
		PullToRefreshListView areas = (PullToRefreshListView) travel.findViewById(R.id.refreshList);
		pullUpOffline(areas);
		pullUp(areas);
		waitFor("page 2", () -> texts(root(travel)).contains("珠江夜游"));
	}

	/** J14: the spots of an area; the header opens the area, a row the spot. */
	@Test
	public void browseAreaSpots() throws Exception {
		member("13911000003", "123456", "游客丙");
		ScenicSpotsListActivity spots = spots("13911000003");
		click(spots, R.id.bg_jq);
		ScenicSpotDetailActivity area = next(ScenicSpotDetailActivity.class);
		waitFor("area detail", () -> texts(root(area)).contains("5A景区"));
		clickText(root(spots), "鸣春谷");
		ScenicSpotDetailActivity spot = next(ScenicSpotDetailActivity.class);
		waitFor("spot detail", () -> texts(root(spot)).containsAll(Arrays.asList("鸣春谷", "鸟语林")));
	}

	/** J15: area detail: tags, banner, the say-detail page, the audio guide cached and played, the marks. */
	@Test
	public void areaDetailAndAudioGuide() throws Exception {
		String id = member("13911000004", "123456", "游客丁");
		mark(id, "viewarea_id=1", "山顶风很大", "白云山");
		// the guide streams from the server until the download module has cached it in the voice directory
		String voice = servers.api.getBase() + "/files/seed/guide.wav";
		File cached = new File(Constant.Config.APP_VOICE + FileUtil.getFileNameByMd5(voice));
		for (String source : new String[] { voice, cached.getPath() }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(95000, 0));
		}
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		click(spots("13911000004"), R.id.bg_jq);
		ScenicSpotDetailActivity area = next(ScenicSpotDetailActivity.class);
		waitFor("detail and marks", () -> texts(root(area)).containsAll(Arrays.asList("白云山", "5A景区", "登山", "城市绿肺", "山顶风很大")));
		waitFor("voice downloaded", () -> cached.length() > 0);
		CheckBox play = (CheckBox) area.findViewById(R.id.cb_play);
		play.performClick();
		assertTrue(play.isChecked());
		assertEquals("01:35", text(area, R.id.tv_voice_total_time));
		// the once-a-second progress update does not seek the playing guide
		int[] seeks = { 0 };
		players.get(players.size() - 1).setOnSeekCompleteListener(mp -> seeks[0]++);
		pass(3000);
		assertFalse("00:00".equals(text(area, R.id.tv_voice_cur_time)));
		assertEquals(0, seeks[0]);
		// leaving the screen stops the update, coming back starts it again
		new Instrumentation().callActivityOnPause(area);
		assertFalse(area.mHandler.hasMessages(1));
		new Instrumentation().callActivityOnResume(area);
		assertTrue(area.mHandler.hasMessages(1));
		click(area, R.id.tv_say_detail);
		ScenicSpotSayDetail say = next(ScenicSpotSayDetail.class);
		assertTrue(texts(root(say)).toString().contains("素有“羊城第一秀”之称"));

		// a cached copy that does not play falls back to the stream once; a failing stream is not retried
		ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(95000, 0);
		broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		for (String source : new String[] { voice, cached.getPath() }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), broken);
		}
		ScenicSpotDetailActivity again = start(ScenicSpotDetailActivity.class, area.getIntent());
		waitFor("detail again", () -> again.findViewById(R.id.cb_play) != null && texts(root(again)).contains("山顶风很大"));
		CheckBox replay = (CheckBox) again.findViewById(R.id.cb_play);
		replay.performClick();
		waitForToast(str(R.string.str_prepare_unfinished));
		assertTrue(!cached.exists() && !replay.isChecked());
		ShadowToast.reset();
		replay.performClick();
		pass(1000);
		assertFalse(replay.isChecked() || ShadowToast.showedToast(str(R.string.str_prepare_unfinished)));
	}

	/** J16: a banner photo full screen; long press saves it to the pictures directory. */
	@Test
	public void browseAndSavePhoto() throws Exception {
		member("13911000005", "123456", "游客戊");
		click(spots("13911000005"), R.id.bg_jq);
		ScenicSpotDetailActivity area = next(ScenicSpotDetailActivity.class);
		waitFor("banner", () -> texts(root(area)).toString().contains(" / 2"));
		ViewGroup pager = (ViewGroup) ((ViewGroup) area.findViewById(R.id.bannner)).getChildAt(0);
		pager.getChildAt(0).performClick();
		PhotoBrowseActivity photos = next(PhotoBrowseActivity.class);
		assertTrue(text(photos, R.id.tv_text).endsWith(" / 2"));
		View photo = ((ViewGroup) photos.findViewById(R.id.viewPager)).getChildAt(0);
		assertTrue(save(photos, (String) photo.getTag()).length() > 0);
	}

	/** J16 rule: a photo whose stored URL has a stray space around it saves as it shows. */
	@Test
	public void saveSpacedPhotoUrl() {
		String url = " " + servers.api.getBase() + "/files/seed/photo2.png ";
		Intent browse = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowseActivity.class)
				.putExtra("bean", new PicBrowseBean(Arrays.asList(url), 0));
		assertTrue(save(start(PhotoBrowseActivity.class, browse), url).length() > 0);
	}

	/** J17: a footprint with text and a gallery photo on a spot; the detail's marks then show it. */
	@Test
	public void postFootprint() throws Exception {
		String id = member("13911000006", "123456", "游客己");
		for (int i = 0; i < 4; i++) {
			mark(id, "viewspot_id=11", "早到" + i, "白云山");
		}
		gallery(picture());
		clickText(root(spots("13911000006")), "摩星岭");
		ScenicSpotDetailActivity spot = next(ScenicSpotDetailActivity.class);
		waitFor("spot", () -> spot.findViewById(R.id.btn_send_post).isShown());
		// all marks read: the list stops paging
		PullToRefreshListView pages = (PullToRefreshListView) spot.findViewById(R.id.listView);
		waitFor("first page", () -> texts(root(spot)).contains("早到0"));
		pullUp(pages);
		waitFor("no more", () -> pages.getMode() == PullToRefreshBase.Mode.DISABLED);
		click(spot, R.id.btn_send_post);
		ShadowActivity.IntentForResult send = shadowOf(spot).getNextStartedActivityForResult();
		SendPostActivity post = Robolectric.buildActivity(SendPostActivity.class, send.intent).setup().get();
		click(post, R.id.btn_send);
		assertEquals("至少需要发布文字或图片", toast());
		type(post, R.id.ed_input, "摩星岭上看日出");
		ShadowActivity.IntentForResult pick = plus(post);
		SystemPhotoListActivity list = Robolectric.buildActivity(SystemPhotoListActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.main_grid);
		waitFor("gallery", () -> grid.getChildCount() == 2);
		grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
		list.onBackPressed();
		back(post, list);
		pass(100);
		click(post, R.id.btn_send);
		waitFor("posted", post::isFinishing);
		back(spot, post);
		waitFor("mark shown", () -> texts(root(spot)).contains("摩星岭上看日出"));
		// the list starts again from page 1, and the mark that the new one pushed off it loads on a pull,
		// also after a pull whose request failed
		pullUpOffline(pages);
		pullUp(pages);
		waitFor("page 2", () -> texts(root(spot)).contains("早到0"));
		String marks = myMarks();
		assertTrue(marks, marks.contains("摩星岭上看日出") && marks.contains("\"vs_lang_flag\":\"201\"") && marks.contains("/files/mark_"));
	}

	/** J18: my footprints; deleting one's own after confirming removes it on the server and the list reloads. */
	@Test
	public void deleteMyFootprint() throws Exception {
		String id = member("13911000007", "123456", "游客庚");
		mark(id, "viewspot_id=12", "鸟儿很多", "广州白云山鸣春谷");
		mark(id, "viewspot_id=21", "夜景很美", "广州广州塔");
		HomeTabActivity home = login("13911000007", "123456");
		click(home, R.id.id_home_tab_find);
		click(home, R.id.rl_imprinting_layout);
		ImprintingListActivity list = next(ImprintingListActivity.class);
		waitFor("my marks", () -> texts(root(list)).containsAll(Arrays.asList("鸟儿很多", "广州白云山鸣春谷")));
		View row = find(root(list), "鸟儿很多");
		while (row.findViewById(R.id.delete_tv) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.delete_tv).performClick();
		assertTrue(dialogTexts().contains(str(R.string.str_are_you_sure_delete_mark)));
		clickText(dialogRoot(), str(R.string.str_confirm));
		waitForToast("删除成功");
		waitFor("reloaded", () -> !texts(root(list)).contains("鸟儿很多") && texts(root(list)).contains("夜景很美"));
		String marks = myMarks();
		assertTrue(marks, !marks.contains("鸟儿很多") && marks.contains("夜景很美"));
		// the last one: the list empties
		ShadowToast.reset();
		clickText(root(list), str(R.string.str_delete));
		clickText(dialogRoot(), str(R.string.str_confirm));
		waitForToast("删除成功");
		waitFor("emptied", () -> !texts(root(list)).contains("夜景很美"));
		assertTrue(list.findViewById(R.id.no_data_ll).isShown());
	}

	/** onQrCodePrcess: only scans (2102, OK) count; a spot or area marker opens that page with the lang_flag; anything else gives str_des_13. */
	@Test
	public void qrCodeRules() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		BusinessProcess bp = BusinessProcess.getInstance();
		bp.onQrCodePrcess(2102, Activity.RESULT_OK, new Intent().putExtra("result", "http://x.example/?act=viewareainfo&lang_flag=101"), a);
		Intent area = shadowOf(a).getNextStartedActivity();
		assertEquals(2194, area.getIntExtra("_entrance", 0));
		assertEquals("101", area.getStringExtra("_id"));
		bp.onQrCodePrcess(2102, Activity.RESULT_OK, new Intent().putExtra("result", "viewspotinfo&lang_flag=201"), a);
		assertEquals(2195, shadowOf(a).getNextStartedActivity().getIntExtra("_entrance", 0));
		bp.onQrCodePrcess(2102, Activity.RESULT_OK, new Intent().putExtra("result", "http://x.example/?lang_flag=201"), a);
		assertEquals(str(R.string.str_des_13), toast());
		ShadowToast.reset();
		bp.onQrCodePrcess(2102, Activity.RESULT_OK, new Intent().putExtra("result", "http://x.example/viewspotinfo"), a);
		assertEquals(str(R.string.str_des_13), toast());
		ShadowToast.reset();
		bp.onQrCodePrcess(2102, Activity.RESULT_CANCELED, null, a);
		bp.onQrCodePrcess(2103, Activity.RESULT_OK, new Intent().putExtra("result", "viewspotinfo&lang_flag=201"), a);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertEquals(null, toast());
	}

	/**
	 * Post rules: the picker counts the photos already chosen
	 * against the limit of 9; a camera picture joins the post; with 9 photos "+" only gives a message.
	 */
	@Test
	public void postRules() throws Exception {
		member("13911000008", "123456", "游客辛");
		login("13911000008", "123456");
		gallery(picture(), picture());
		Intent eight = new Intent(RuntimeEnvironment.getApplication(), SystemPhotoListActivity.class).putExtra("_int", 8).putExtra("_limit", 9);
		SystemPhotoListActivity full = Robolectric.buildActivity(SystemPhotoListActivity.class, eight).setup().get();
		GridView grid = (GridView) full.findViewById(R.id.main_grid);
		waitFor("gallery", () -> grid.getChildCount() == 3);
		grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
		grid.getChildAt(2).findViewById(R.id.iv_pic).performClick();
		assertEquals("已经达到图片最大上传数目", toast());
		assertEquals(false, ((CheckBox) grid.getChildAt(2).findViewById(R.id.cb_photo_set)).isChecked());
		// a cell scrolled off and reused for another photo shows that photo's check
		View cell = grid.getAdapter().getView(2, grid.getChildAt(1), grid);
		assertFalse(((CheckBox) cell.findViewById(R.id.cb_photo_set)).isChecked());
		assertTrue(((CheckBox) grid.getAdapter().getView(1, cell, grid).findViewById(R.id.cb_photo_set)).isChecked());
		full.onBackPressed();
		assertEquals(1, shadowOf(full).getResultIntent().getStringArrayListExtra("list").size());

		Intent post = new Intent(RuntimeEnvironment.getApplication(), SendPostActivity.class).putExtra("_int", "11");
		SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class, post).setup().get();
		ShadowActivity.IntentForResult pick = plus(send);
		SystemPhotoListActivity list = Robolectric.buildActivity(SystemPhotoListActivity.class, pick.intent).setup().get();
		GridView cells = (GridView) list.findViewById(R.id.main_grid);
		waitFor("gallery", () -> cells.getChildCount() == 3);
		cells.getChildAt(0).findViewById(R.id.ll_take).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(2068, shadowOf(list).getResultCode());
		assertTrue(new File(shadowOf(list).getResultIntent().getStringExtra("_str")).length() > 0);
		shadowOf(send).receiveResult(pick.intent, 2068, shadowOf(list).getResultIntent());
		pick = plus(send);
		assertEquals(1, pick.intent.getIntExtra("_int", -1));
		ArrayList<String> more = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			more.add(picture());
		}
		shadowOf(send).receiveResult(pick.intent, 148, new Intent().putStringArrayListExtra("list", more));
		assertEquals(null, plus(send));
		assertEquals("已经达到图片最大上传数目", toast());
	}

	// ------------------------------------------------------------------ helpers

	/** Long-presses the first photo (of the URL) and saves it; the file it is saved to. */
	private static File save(PhotoBrowseActivity photos, String url) {
		File saved = new File(Constant.Config.APP_SD_CACHE_PIC + FileUtil.getFileNameByMd5(url) + ".jpg");
		saved.delete();
		assertTrue(((ViewGroup) photos.findViewById(R.id.viewPager)).getChildAt(0).performLongClick());
		clickText(dialogRoot(), str(R.string.str_des16));
		waitForToast(str(R.string.str_save_succeed));
		return saved;
	}

	/** Logs in, confirms the located city (Guangzhou) in TravelActivity and waits for its areas. */
	private static TravelActivity travel(String mobile) {
		System.setProperty("alvolor.location", "广州,257,中国");
		HomeTabActivity home = login(mobile, "123456");
		click(home, R.id.id_home_tab_find);
		click(home, R.id.could_travel_rl);
		TravelActivity travel = next(TravelActivity.class);
		waitFor("located dialog", () -> dialogTexts().contains(str(R.string.str_current_position_is) + "广州"));
		clickText(dialogRoot(), str(R.string.str_affirm));
		waitFor("areas", () -> texts(root(travel)).containsAll(Arrays.asList("白云山", "广州塔")));
		return travel;
	}

	/** The spots of 白云山, opened from the city's list. */
	private static ScenicSpotsListActivity spots(String mobile) {
		clickText(root(travel(mobile)), "白云山");
		ScenicSpotsListActivity spots = next(ScenicSpotsListActivity.class);
		waitFor("spots", () -> texts(root(spots)).containsAll(Arrays.asList("白云山", "摩星岭", "鸣春谷")));
		return spots;
	}

	/** A new run has no location fix cached yet. */
	@Before
	public void forgetLocation() {
		TgApplication.getInstance(RuntimeEnvironment.getApplication()).getDataContainer().setBdLocation(null);
	}

	/** Taps the post screen's "+" cell (after the photos); the picker it starts, if any. */
	private static ShadowActivity.IntentForResult plus(SendPostActivity send) {
		GridView grid = (GridView) send.findViewById(R.id.gv_photo_set);
		while (shadowOf(send).getNextStartedActivityForResult() != null) {
		}
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		return shadowOf(send).getNextStartedActivityForResult();
	}

	/** The logged-in member's footprints on the server. */
	private static String myMarks() throws Exception {
		return post("View", "getMyMark", "imkey=" + UserInfo.getInstance().getUserNumber() + "&page=1&pagesize=10");
	}

	/** A text footprint the member posted earlier. */
	private static void mark(String memberId, String place, String message, String address) throws Exception {
		post("View", "addMark", "member_id=" + memberId + "&member_name=x&" + place + "&markType=4&message="
				+ URLEncoder.encode(message, "UTF-8") + "&address=" + URLEncoder.encode(address, "UTF-8"));
	}

	/** A QR code of the text, as the picture in front of the camera. */
	private static void camera(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("scan", ".png");
		ImageIO.write(image, "png", png);
		System.setProperty("alvolor.camera.picture", png.getAbsolutePath());
	}

	/** Runs the scanner the activity started and hands its answer back. */
	private static void scan(Activity from) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		back(from, capture);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static View dialogRoot() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static List<String> dialogTexts() {
		return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
				? new ArrayList<String>() : texts(dialogRoot());
	}
}
