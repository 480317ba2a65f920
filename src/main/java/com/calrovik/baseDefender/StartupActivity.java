/*
 * Splash activity that stays under the other screens and starts LoadingActivity when it is first
 * created. When it resumes and the application holds an exit code, it clears that code, unloads
 * the globals and finishes. For a restart request it also kills the process.
 */
package com.calrovik.baseDefender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

/**
 * Заставка: запускает загрузку и остаётся под остальными экранами
 */
public class StartupActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Startup", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_screen);

		// A non-null saved state means the activity is being recreated, so the loading screen is
		// not started a second time.
		if (savedInstanceState == null) {
			startActivity(new Intent(this, LoadingActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseDefender app = (BaseDefender) getApplication();
		int code = app.getResult();
		if (code == BaseDefender.CODE_EXIT_APP || code == BaseDefender.CODE_EXIT_WITH_RESTART) {
			Log.i("Startup", "exit, code=" + code);
			// The code is reset before finishing so a later resume does not exit again.
			app.setResult(BaseDefender.CODE_NONE);
			app.unloadGlobals();
			finish();
			if (code == BaseDefender.CODE_EXIT_WITH_RESTART)
				Process.killProcess(Process.myPid());
		}
	}
}
