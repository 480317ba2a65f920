/*
 * Runs the game screen on the project's WindowManager. It builds a GameView, shows it in a
 * Window_Game and binds it to the GameSurfaceView's surface, then tears it down on restart or
 * finish. Lifecycle callbacks save the current profile, pause and resume battle music, open the
 * in-game menu on pause, and open and close usage-report sessions in onStart and onStop.
 */
package com.calrovik.baseDefender;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.calrovik.baseDefender.ui.WindowManager;
import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.utils.TimeUtils;
import com.calrovik.baseDefender.windows.Window_Game;
import com.calrovik.baseDefender.windows.Window_GameMenu;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.Sounds;

public class GameActivity extends WindowManager {
    private GameView _gameView;

    private String   TAG = "GameActivity";

    private void _startGame() {
        try {
            // Order matters here: the window is shown before the surface view is looked up, and
            // the holder and window are bound before start(). Any exception is only logged, so a
            // failed start can leave _gameView set but not running.
            _gameView = new GameView(this);
            Window_Game w = new Window_Game(this, _gameView);
            showWindow(w);
            
            GameSurfaceView gsv = (GameSurfaceView) this.findViewById(R.id.gameView);
            _gameView.bindWindow(gsv.getHolder(), w);
            _gameView.start();
        } catch (Exception e) {
            Log.e("Game", "Game starting error", e);
        }
    }

    private void _stopGame() {
        try {
            // Windows are hidden before the game thread stops. _gameView is cleared in every case,
            // so later getView and isGamePaused calls see no game.
            hideAllWindows();

            // release all resources
            if (_gameView != null) {
                _gameView.stopThread();
            }
            _gameView = null;
        } catch (Exception e) {
            Log.e("Game", "Game stopping error", e);
        }
    }

    public void exitToMenu() {
        Globals.profiles.getCurrent().save();
        ActivityUtils.startActivity(this, MainMenuActivity.class);
    }

    public GameView getView() {
        return _gameView;
    }

    public boolean isGamePaused() {
        // With no game view this reports paused, so callers treat a stopped game as paused.
        if (_gameView != null) {
            return _gameView.isGamePaused();
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("com.calrovik.baseDefender.GameActivity", "onCreate");
        Log.i("Game", String.format("intent=%s action=%s", getIntent(), getIntent().getAction()));
        super.onCreate(savedInstanceState);

        // If the restart check returns true, the method returns before the game is created or the
        // launch date is stored.
        if (ActivityUtils.checkActivityRestart(this, StartupActivity.class)) {
            return;
        }

        getWindow().setFormat(PixelFormat.RGBX_8888);
        
        _startGame();
        
        // save current date
        long today = TimeUtils.getToday();
        // The stored date only ever moves forward. With a stored 0, any positive today is written;
        // a today equal to or before the stored value leaves it unchanged.
        if (today > Globals.settings.getLastLaunched())
            Globals.settings.setLastLaunched(today);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean modified = false;

        // The ids 2 to 5 added here must match those tested in onOptionsItemSelected. Returning
        // true lets the menu be shown.
        if (Globals.isDebugBuild) {
            super.onCreateOptionsMenu(menu);
            menu.add(Menu.NONE, 2, Menu.NONE, "WIN Level");
            menu.add(Menu.NONE, 3, Menu.NONE, "LOOSE Level");
            menu.add(Menu.NONE, 4, Menu.NONE, "Debug text");
            menu.add(Menu.NONE, 5, Menu.NONE, "Debug bounds");

            modified = true;
        } else {
            modified = super.onCreateOptionsMenu(menu);
        }

        return modified;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == 2) {
            Log.i("Game", "Instant WIN");

            GameView gv = getView();
            if (gv != null) {
                gv.instantWin();
            }

        } else if (item.getItemId() == 3) {
            Log.i("Game", "Instant LOSE");

            GameView gv = getView();
            if (gv != null) {
                gv.instantLose();
            }

        } else if (item.getItemId() == 4) {
            Log.i("Game", "Toggle debug info - text");
            GameWorld.g_showDebugText = !GameWorld.g_showDebugText;

        } else if (item.getItemId() == 5) {
            Log.i("Game", "Toggle debug info - bounds");
            GameWorld.g_showBounds = !GameWorld.g_showBounds;

        } else result = false;

        return result;
    }

    protected void onPause() {
        Log.i("Game", "onPause");
        
        // save data
        if (Globals.profiles != null) {
            Profile prof   = Globals.profiles.getCurrent();
            if (prof != null) {
                prof.save();
            }
        }

        // pause game music
        Sounds.pauseMusic(true);

        // automatically show menu on pause
        if (!isFinishing()) {
            // This runs only while the activity is not finishing. The game menu is pushed unless
            // it is already the top window, so repeated pauses do not stack menus.
            Object wnd = this.getTopWindow();
            if (!(wnd instanceof Window_GameMenu))
                this.showWindow(new Window_GameMenu());
        }
        
        super.onPause();
    }

    protected void onResume() {
        Log.i("Game", "onResume");

        // resume game music
        Sounds.pauseMusic(false);

        super.onResume();
    }

    protected void onStart() {
        Log.i("Game", "onStart");

        super.onStart();
        UsageReport.startSession(this);
        Sounds.playMusic(R.raw.music_battle_01);
    }

    protected void onStop() {
        Log.i("Game", "onStop");
        UsageReport.endSession(this);

        // The game is stopped and the profile saved only when the activity is finishing, not on an
        // ordinary stop.
        if (isFinishing()) {
            Log.i("Game", "isFinishing=true");
            _stopGame();
            
            Profile prof   = (Globals.profiles != null) ? Globals.profiles.getCurrent() : null;
            if (prof != null) {
                prof.save();
            }
        }
        super.onStop();
    }
    
	public void onWindowFocusChanged(boolean hasFocus) {
        // Music pauses whenever the window loses focus and resumes when it regains focus,
        // alongside the pause and resume calls in onPause and onResume.
        Log.i("Game", "onWindowFocusChanged(" + hasFocus + ")");
        
        // automatically pause when losing focus
        Sounds.pauseMusic(!hasFocus);
        
        super.onWindowFocusChanged(hasFocus);
	}

    public void pauseGame(boolean pause) {
        if (_gameView != null) {
            _gameView.pauseGame(pause);
        }
    }

    public void restartGame() {
        _stopGame();
        _startGame();
    }
}
