/*
 * Tests the profiles window, which the @Before method opens by launching the game and clicking the
 * main menu's start button. Each of the three slots is a container with its own buttons, found
 * through slot(); an empty slot shows a new game button and no continue button. existing() creates
 * a profile straight in ProfileManager and calls onShow() on the top window so the slot views
 * refresh before a test clicks them. Purchases, deletion and medals are checked against the
 * in-memory Profile, the views and a ProfileManager loaded again from storage.
 */
package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.components.ShadowImageView;
import com.calrovik.baseDefender.googlePlay.v3.IabHelper;
import com.calrovik.baseDefender.windows.Window_Medals;
import com.calrovik.baseDefender.windows.Window_Profiles;
import com.calrovik.baseDefender.windows.Window_Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
	private MainMenuActivity menu;
	private Application app;

	@Before
	public void start() throws Exception {
		menu = GameHost.startToMenu();
		app = RuntimeEnvironment.getApplication();
		menu.findViewById(R.id.btStart).performClick();
		assertTrue(menu.getTopWindow() instanceof Window_Profiles);
	}

	private View slot(int slot, int id) {
		// slot is 0 to 2; findViewById gives null for a button the slot does not currently hold,
		// which tests use to tell an empty slot from a filled one.
		int[] slots = { R.id.profile1, R.id.profile2, R.id.profile3 };
		return menu.findViewById(slots[slot]).findViewById(id);
	}

	private String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private Intent nextActivity() {
		// Starts are recorded on the application; each call takes the oldest one.
		return shadowOf(app).getNextStartedActivity();
	}

	/** A saved profile in slot 0, the profiles window shown again */
	private Profile existing() {
		Globals.profiles.create(0);
		// onShow() is called directly because creating a profile does not redraw the window.
		menu.getTopWindow().onShow();
		return Globals.profiles.get(0);
	}

	@Test
	public void newGameStartsTheGameWithTheNewProfile() {
		// Empty slot: no continue button.
		assertNull(slot(0, R.id.btContinueP));
		slot(0, R.id.btNewGameP).performClick();

		assertEquals(GameActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
		// The new profile is both stored in slot 0 and the current one.
		assertSame(Globals.profiles.get(0), Globals.profiles.getCurrent());
		// The profile was written to the app's files under the name makeFileName(0) gives.
		assertTrue(app.getFileStreamPath(Profile.makeFileName(0)).exists());

		// Refreshing shows a new profile starts at level 1 with 20 gold and 500 silver, while slot
		// 1 stays empty.
		menu.getTopWindow().onShow();
		assertEquals("1", text(slot(0, R.id.txtLevel)));
		assertEquals("20", text(slot(0, R.id.txtGold)));
		assertEquals("500", text(slot(0, R.id.txtSilver)));
		assertNotNull(slot(1, R.id.btNewGameP));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileMoneyIconDrawsItsShadow() {
		// System.err is captured while the slot is built and drawn so an exception printed there
		// fails the test; it is restored in finally.
		java.io.PrintStream err = System.err;
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		System.setErr(new java.io.PrintStream(log));
		try {
			existing();
			// Idling runs the queued layout and drawing.
			GameHost.idle();
		} finally {
			System.setErr(err);
		}
		assertFalse(log.toString(), log.toString().contains("Exception"));
		// The gold icon is the first child of the gold text's parent.
		ShadowImageView gold = (ShadowImageView) ((ViewGroup) slot(0, R.id.txtGold).getParent()).getChildAt(0);
		Bitmap bmp = Bitmap.createBitmap(gold.getWidth(), gold.getHeight(), Bitmap.Config.ARGB_8888);
		gold.draw(new Canvas(bmp));
		// The top-left pixel is the icon's own color and the bottom-right one its shadow, checked
		// by alpha and red channel.
		assertEquals(0xFFE6BE28, bmp.getPixel(0, 0));
		int shadow = bmp.getPixel(gold.getWidth() - 1, gold.getHeight() - 1);
		assertEquals(0x58, Color.alpha(shadow));
		assertEquals(0, Color.red(shadow));
	}

	@Test
	public void continueOpensTheIntermission() {
		Profile p = existing();
		slot(0, R.id.btContinueP).performClick();
		assertEquals(IntermissionActivity.class.getName(), nextActivity().getComponent().getClassName());
		// Continue starts the intermission and keeps the existing profile current.
		assertSame(p, Globals.profiles.getCurrent());
	}

	@Test
	public void deleteAsksAndRemovesTheProfile() {
		existing();
		slot(0, R.id.btDeleteP).performClick();
		// Cancel keeps the profile and its continue button.
		menu.findViewById(R.id.btCancel).performClick();
		assertTrue(Globals.profiles.exists(0));
		assertNotNull(slot(0, R.id.btContinueP));

		slot(0, R.id.btDeleteP).performClick();
		// OK removes it from the manager and deletes its file, and the slot shows new game again.
		menu.findViewById(R.id.btOk).performClick();
		assertFalse(Globals.profiles.exists(0));
		assertFalse(app.getFileStreamPath(Profile.makeFileName(0)).exists());
		assertNotNull(slot(0, R.id.btNewGameP));
		assertTrue(menu.getTopWindow() instanceof Window_Profiles);
	}

	@Test
	public void shopBuysOnlyWhatTheStoreConfirms() {
		Profile p = existing();
		slot(0, R.id.btShopP).performClick();
		assertTrue(menu.getTopWindow() instanceof Window_Shop);
		assertSame(p, Globals.profiles.getCurrent());
		// The first item shows its price and the second its gold amount.
		assertEquals("for 0.99 USD", text(menu.findViewById(R.id.btShop1).findViewById(R.id.txtCost)));
		assertEquals("Buy 20", text(menu.findViewById(R.id.btShop2).findViewById(R.id.txtDesc)));

		menu.findViewById(R.id.btShop2).performClick();           // store answers unpaid
		// An unconfirmed purchase changes nothing: gold stays 20 and ads stay enabled.
		assertEquals(20, p.getGold());
		assertFalse(Globals.settings.isAdvDisabled());
		assertEquals("20", text(menu.findViewById(R.id.txtGold)));

		// Purchases made while this is true succeed; finally turns it off again for any later
		// purchase.
		IabHelper.setStoreConfirmsPurchases(true);
		try {
			menu.findViewById(R.id.btShop2).performClick();       // 20 gold
			menu.findViewById(R.id.btShop1).performClick();       // 1000 silver
		} finally {
			IabHelper.setStoreConfirmsPurchases(false);
		}
		// 20 + 20 gold = 40 and 500 + 1000 silver = 1500, and a paid purchase also disables ads.
		assertEquals(40, p.getGold());
		assertEquals(1500, p.getSilver());
		assertTrue(Globals.settings.isAdvDisabled());
		assertEquals("40", text(menu.findViewById(R.id.txtGold)));
		// Reloading from storage shows both amounts were saved.
		ProfileManager reloaded = new ProfileManager();
		reloaded.load();
		assertEquals(40, reloaded.get(0).getGold());
		assertEquals(1500, reloaded.get(0).getSilver());
	}

	@Test
	public void medalsListEveryAchievementWithProgressAndShareThem() throws Exception {
		Profile p = existing();
		// The first achievement is counted once and advanced so it lists as completed.
		ProfileAchievment firstBlood = p.getAchievments()[0];
		firstBlood.incrementCounter();
		firstBlood.advanceLevel(p);
		slot(0, R.id.btContinueP).performClick();
		// follow waits up to 1000 ms for the started intermission and builds it.
		IntermissionActivity inter = GameHost.follow(menu, 1000);
		inter.findViewById(R.id.btOk).performClick();          // first visit's tutorial
		inter.findViewById(R.id.btMedals).performClick();
		assertTrue(inter.getTopWindow() instanceof Window_Medals);

		ListView list = (ListView) inter.findViewById(R.id.lstItems);
		ListAdapter adapter = list.getAdapter();
		// Seven achievements in the list.
		assertEquals(7, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("First blood", text(first.findViewById(R.id.txtTitle)));
		assertEquals("1/1", text(first.findViewById(R.id.txtProgress)));
		assertEquals("Completed!", text(first.findViewById(R.id.txtTarget)));
		View second = adapter.getView(1, null, list);
		assertEquals("Jeep killer", text(second.findViewById(R.id.txtTitle)));
		assertEquals("0/5", text(second.findViewById(R.id.txtProgress)));
		assertEquals("Target: Destroy 5 jeeps", text(second.findViewById(R.id.txtTarget)));
		assertEquals("100", text(second.findViewById(R.id.txtSilver)));
		// Share buttons are hidden for a medal not yet earned.
		assertEquals(View.GONE, second.findViewById(R.id.btShareTw).getVisibility());

		first.findViewById(R.id.btShareTw).performClick();
		String tweet = shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text");
		assertTrue(tweet, tweet.startsWith("I got the First blood medal in Base Defender! https://"));
		first.findViewById(R.id.btShareFb).performClick();
		String post = GameHost.facebookPost();
		// The {$gameUrl} placeholder must not remain in the feed post.
		assertTrue(post, post.contains("I got the First blood medal in Base Defender! https://") && !post.contains("{$gameUrl}"));
	}
}
