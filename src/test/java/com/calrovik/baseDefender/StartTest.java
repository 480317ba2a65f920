/*
 * Checks the whole launch from StartupActivity through loading to the main menu, with native
 * graphics so fonts and drawing really run. After startToMenu, GameHost.loading holds the loading
 * activity, whose bar must read 100, and Globals must be initialised with no error. The test also
 * saves a screenshot of the menu as a PNG under target and prints its path.
 */
package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovik.baseDefender.windows.Window_MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startupLoadsTheGameAndShowsTheMainMenu() throws Exception {
		MainMenuActivity menu = GameHost.startToMenu();

		// The loading activity is finishing but still held by GameHost, so its bar can be read.
		assertEquals(100, ((ProgressBar) GameHost.loading.findViewById(R.id.barLoading)).getProgress());
		assertTrue(GameHost.loading.isFinishing());
		assertNull(Globals.initError);
		assertTrue(Globals.isInitalized);
		assertTrue(menu.getTopWindow() instanceof Window_MainMenu);
		Typeface title = ((TextView) menu.findViewById(R.id.txtGameTitle)).getTypeface();
		// The same Typeface object the font cache holds for TITLE, so the title uses the loaded
		// font.
		assertSame(Globals.fonts.getFont(Fonts.TITLE), title);
		assertNotNull(title);
		// screenshot draws the decor view into a bitmap and writes target/main_menu.png.
		System.out.println("Top window: " + menu.getTopWindow().getClass().getSimpleName()
				+ ", screen: " + GameHost.screenshot(menu, "main_menu"));
	}
}
