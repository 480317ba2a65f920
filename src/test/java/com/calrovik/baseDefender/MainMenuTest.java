/*
 * Exercises the main menu reached through GameHost.startToMenu, which the @Before method runs for
 * every test, so each test begins from a freshly launched game with loading finished. Tests click
 * real views by id and check the resulting top window, settings read back from a new AppSettings,
 * activities and services queued on the application, notifications and media player states. The
 * music player is private to Sounds and is read by reflection. Activity and service starts are
 * taken from the application's queues, so each check consumes the entry it reads.
 */
package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrovik.baseDefender.utils.TimeUtils;
import com.calrovik.baseDefender.windows.AnimatedButton;
import com.calrovik.baseDefender.windows.Window_Help;
import com.calrovik.baseDefender.windows.Window_MainMenu;
import com.calrovik.baseDefender.windows.Window_Options;
import com.calrovik.baseDefender.windows.Window_Rate;
import com.calrovik.baseDefender.windows.Window_Share;
import com.calrovik.baseDefender.world.Sounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private MainMenuActivity menu;
	private Application app;

	@Before
	public void start() throws Exception {
		// startToMenu waits up to 2 seconds for the loading screen and up to 20 for the menu.
		menu = GameHost.startToMenu();
		app = RuntimeEnvironment.getApplication();
	}

	private void click(int id) {
		menu.findViewById(id).performClick();
	}

	private int imageOf(int id) {
		// Yields the resource id the button's current drawable was built from, so icons are
		// compared by R.drawable id.
		return shadowOf(((ImageButton) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent nextActivity() {
		// Starts are recorded on the application; each call removes the oldest entry and gives
		// null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private AnimationDrawable animationOf(int id) {
		// getCurrent() of the button's background is cast to the AnimationDrawable it shows now,
		// whose running state the test checks.
		return (AnimationDrawable) ((AnimatedButton) menu.findViewById(id)).getBackground().getCurrent();
	}

	@Test
	public void menuButtonsAnimateOnceTheirDelayHasPassed() {
		// The start button animates at once, the help button only after its delay, which 300 ms of
		// main looper time passes.
		assertTrue(animationOf(R.id.btStart).isRunning());
		assertFalse(animationOf(R.id.btHelp).isRunning());
		GameHost.idleFor(java.time.Duration.ofMillis(300));
		assertTrue(animationOf(R.id.btHelp).isRunning());
	}

	private static MediaPlayer musicPlayer() throws Exception {
		// _musicPlayer is a private static field, so it is read with a null instance.
		Field f = Sounds.class.getDeclaredField("_musicPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(null);
	}

	@Test
	public void soundAndMusicTogglesFlipIconsAndPersist() throws Exception {
		assertEquals(R.drawable.icon_ui_sound_on, imageOf(R.id.btSound));
		click(R.id.btSound);
		assertFalse(Sounds.isSoundsEnabled());
		// A fresh AppSettings reads the stored value, showing the toggle was persisted.
		assertFalse(new AppSettings(app).isSoundsEnabled());
		assertEquals(R.drawable.icon_ui_sound_off, imageOf(R.id.btSound));

		click(R.id.btMusic);
		assertFalse(new AppSettings(app).isMusicEnabled());
		assertEquals(R.drawable.icon_ui_music_off, imageOf(R.id.btMusic));
		// The menu's player is taken before the next track is requested so its state can be
		// checked afterwards.
		MediaPlayer menuMusic = musicPlayer();
		Sounds.playMusic(R.raw.music_battle_01);    // music off, the next screen's track: the menu's is let go
		// END is the state of a released player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
		click(R.id.btMusic);
		assertTrue(new AppSettings(app).isMusicEnabled());
		assertEquals(R.drawable.icon_ui_music_on, imageOf(R.id.btMusic));

		// sounds on again, and the click sound can't be decoded: buttons still work
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		// The null provider stays in place for the rest of this test; both toggles must still
		// change their settings.
		click(R.id.btSound);
		assertTrue(Sounds.isSoundsEnabled());
		click(R.id.btMusic);
		assertFalse(new AppSettings(app).isMusicEnabled());
	}

	@Test
	public void reminderToggleAndDailyReminder() {
		click(R.id.btOptions);
		assertTrue(menu.getTopWindow() instanceof Window_Options);
		// Unchecking notifications stops ReminderService and checking again starts it, each read
		// from the application's service queues.
		click(R.id.notifyCheckBox);
		assertTrue(Globals.settings.isNotifyDisabled());
		assertEquals(ReminderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		click(R.id.notifyCheckBox);
		assertFalse(Globals.settings.isNotifyDisabled());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
		click(R.id.btOk);
		assertTrue(menu.getTopWindow() instanceof Window_MainMenu);

		// the game was last launched yesterday; the player unlocks the phone twice today
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A last launch of yesterday makes today a day without play, which qualifies for a
		// reminder.
		Globals.settings.setLastLaunched(TimeUtils.addDays(TimeUtils.getToday(), -1));
		// Two unlocks each start the service, with start ids 1 and 2, yet only one notification is
		// shown in the end.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			GameHost.idle();
			Intent service = shadowOf(app).getNextStartedService();
			// The service is built from the intent the broadcast produced and driven through
			// create and one start command.
			Robolectric.buildService(ReminderService.class, service).create().startCommand(0, i + 1);
		}
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		// stop() removes a shown reminder; a day the game was played gets none
		ReminderService.stop(app);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		// Clearing the last notify time leaves only today's launch to keep the next start from
		// notifying.
		Globals.settings.setLastNotify(0);
		Globals.settings.setLastLaunched(TimeUtils.getToday());
		// Start id 3 continues the sequence above.
		Robolectric.buildService(ReminderService.class).create().startCommand(0, 3);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void helpPagesThroughTheTutorials() {
		click(R.id.btHelp);
		assertTrue(menu.getTopWindow() instanceof Window_Help);
		// Pages in the order the help window shows them; each is looked up by resource name and
		// compared with the message text, then OK moves on, and after the last one OK returns to
		// the main menu.
		String[] pages = { "tut_test1", "tut_test2", "tut_ui_text1", "tut_test4", "tut_test5" };
		for (String page : pages) {
			int id = app.getResources().getIdentifier(page, "string", app.getPackageName());
			assertEquals(app.getString(id), ((TextView) menu.findViewById(R.id.txtMessage)).getText().toString());
			click(R.id.btOk);
		}
		assertTrue(menu.getTopWindow() instanceof Window_MainMenu);
	}

	@Test
	public void rateAndShare() {
		click(R.id.btGetMore);
		assertTrue(menu.getTopWindow() instanceof Window_Rate);
		// Rating opens the store page for this package and returns to the main menu.
		click(R.id.btRate);
		assertEquals("market://details?id=com.calrovik.baseDefender", nextActivity().getDataString());
		assertTrue(menu.getTopWindow() instanceof Window_MainMenu);

		click(R.id.btShare);
		click(R.id.btTwitter);
		// The tweet text travels as the text query parameter of the opened URI.
		String tweet = nextActivity().getData().getQueryParameter("text");
		assertTrue(tweet, tweet.startsWith("I am defending my base in Base Defender! https://play.google.com/"));

		// Clearing the log means facebookPost can only find the line written by this click.
		ShadowLog.clear();
		click(R.id.btShare);
		click(R.id.btFacebook);
		assertTrue(GameHost.facebookPost().contains("I am defending my base"));

		// With no active network, sharing must show a toast, start nothing and leave the share
		// window open.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.btShare);
		click(R.id.btTwitter);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
		assertTrue(menu.getTopWindow() instanceof Window_Share);
	}

	@Test
	public void gunspellBannerShowsInItsLocalesAndOpensItsStore() throws Exception {
		// Not shown in the default locale.
		assertFalse(menu.findViewById(R.id.imgGunspell).isShown());
		Locale before = Locale.getDefault();
		// The game is launched again under ru-RU; the default locale is restored in finally so
		// later tests run under it even if the launch fails.
		Locale.setDefault(Locale.forLanguageTag("ru-RU"));
		try {
			menu = GameHost.startToMenu();
		} finally {
			Locale.setDefault(before);
		}
		View banner = menu.findViewById(R.id.imgGunspell);
		// A non-zero size shows the banner was really laid out, not merely made visible.
		assertTrue(banner.isShown() && banner.getWidth() > 0 && banner.getHeight() > 0);
		banner.performClick();
		assertEquals("market://details?id=com.akpublish.Gunspell", nextActivity().getDataString());
	}

	@Test
	public void backLeavesTheGame() throws Exception {
		// Taken before back is pressed so its state can be checked after the game closes.
		MediaPlayer music = musicPlayer();
		menu.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());

		// Resuming the startup activity left under the menu finishes it, clears Globals and
		// releases the music player.
		GameHost.startup.pause().resume();
		assertTrue(GameHost.startup.get().isFinishing());
		assertFalse(Globals.isInitalized);
		assertNull(Globals.profiles);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}
}
