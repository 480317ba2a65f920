/*
 * Shows a rotating bolt and a progress bar while a LoadingThread runs Globals.init in the
 * background. LoadingListener turns nested push/oneStep/pop calls into a 0–100 percentage. When
 * loading ends, the result is posted to the UI thread, which either opens the main menu at once or
 * first bounces the bolt toward the bar. If Globals is already initialized, the bar jumps to 100
 * and no animation plays. _thread is set in onStart only when it is null, and the thread clears it
 * when it finishes.
 */
package com.calrovik.baseDefender;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.world.BitmapList;

import java.util.Random;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

//--- Для отрисовки 'болтика' / прогрессбара

public class LoadingActivity extends Activity {
	/**
	 * The millisecond and second constants must match (1600 ms = 1.6 s, 50 ms = 0.05 s), giving
	 * about 32 timer ticks.
	 */
	private static final int ANIMATION_TIME_MS = 1600;
	private static final float ANIMATION_TIME_S = 1.6f;

	private static final int TIMER_DT_MS = 50;
	private static final float TIMER_DT_S = 0.05f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Loading", "onCreate");
		
		getWindow().setFormat(PixelFormat.RGBA_8888);

		/** Устанавливаема layout для загрузки */
		setContentView(R.layout.loading_screen);

		
		/** Создаём лоадер в котором собственно все и происходит */
		_loading = new LoadingListener(this);
		
		/** Направление движения */
		int rnd = new Random(System.currentTimeMillis()).nextInt(100);
		// Roughly 45% of the time the bolt moves right, 45% left, and 10% straight down, because
		// _dir 0 makes deltaPosX zero.
		if (rnd < 45) {
			_dir = 1;
		} else if (rnd < 90) { 
			_dir = -1;
		} else {
			_dir = 0;
		}

		/** Запускаем анимацию вращения */
		ImageView imgProgress = (ImageView) findViewById(R.id.imgProgress);
		// Only a leftward direction uses the inverted rotation; 0 and 1 share the normal one.
		Animation rotate = AnimationUtils.loadAnimation(this, _dir < 0 ? R.anim.progress_rotate_inv : R.anim.progress_rotate);
		imgProgress.startAnimation(rotate);
		
		/** Вызываем базовый класс */
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		Log.i("Loading", "onStart");
		
		super.onStart();
		
        /** UsageReport */
		UsageReport.startSession(this);
		
		/** Если одиночная инициализация */
		if (_thread == null) {
			/** Запускаем загрузку в отдельном потоке */
			_thread = new LoadingThread(this); 
			// onStart runs again after a stop, so the null check keeps a second loading thread
			// from starting while one is still alive.
			_thread.start();
		}
	}
	
	@Override
	protected void onPause() {
		Log.i("Loading", "onPause");
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.i("Loading", "onResume");
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		Log.i("Loading", "onStop");
		
		// Only when finishing: wait up to one second for the loader, then interrupt it if it is
		// still running.
		if (isFinishing()) {
			/** Делаем попытку остановить фоновый поток */
			Thread thr = _thread;
			
			try {
				if (thr != null) {
					thr.join(1000);
				}
				_thread = null;
				
			} catch (InterruptedException e1) {
				if (thr != null) {
					thr.interrupt();
				}
				_thread = null;
			}
	
			/** Если поток всё еще живой - прерываем его */
			if ((thr != null) && (thr.isAlive())) {
				thr.interrupt();
			}
		}
		
		/** UsageReport */
		UsageReport.endSession(this);
		
		super.onStop();
	}
	
	protected void gameLoaded(boolean doAnim) {
		if (! doAnim) {
			gameAnimFinished();
		} else {
		
			// The timer starts after a 500 ms delay and ticks every 50 ms, adding TIMER_DT_S to
			// _timeK each time.
			_timeK = 0;
			Timer timer = new Timer();
			ImageView imgProgress = (ImageView) findViewById(R.id.imgProgress);

			// The current position is copied into margins so the view can then be moved freely
			// inside the RelativeLayout.
			_posX = imgProgress.getLeft();
			_posY = imgProgress.getTop();

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgProgress.getWidth(),imgProgress.getHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = (int) _posX;
			params.topMargin = (int) _posY;
			
			/** Получаем точку куда нужно переместиться */
			View view = findViewById(R.id.barLoading);
			// Horizontal travel is _dir times (half the screen width minus the image width); the
			// vertical travel below it ends with the image's bottom at the bar's top.
			final float deltaPosX = _dir * (BitmapList.g_screenSize.x * 0.5f - imgProgress.getWidth());
			_deltaPosY = view.getTop() - _posY - imgProgress.getHeight();
			
			imgProgress.setLayoutParams(params);
			
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					_timeK += TIMER_DT_S;
					
					float t = _timeK / ANIMATION_TIME_S;
					// tY bounces with |cos(6·time)|, and the bounces shrink as t grows. At time 0,
					// tY = 0, the start. At time 0.8, t = 0.5 and cos(4.8) ≈ 0.0875, so tY ≈
					// 0.956. At t = 1, tY = 1, the target.
					float tY = 1.0f - Math.abs(FloatMath.cos(6.0f * _timeK)) * (1.0f - t);
					final float posX = _posX + deltaPosX * t;
					final float posY = _posY + _deltaPosY * tY;
					
					// Timer threads may not touch views, so only the positions are computed here
					// and the layout change is posted.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							RelativeLayout.LayoutParams current = (RelativeLayout.LayoutParams) imgProgress.getLayoutParams();
							current.leftMargin = (int)posX;
							current.topMargin = (int)posY;
							imgProgress.setLayoutParams(current);
						}
					});
					
					// Float accumulation may need one tick past 32 to reach 1.6 s; the timer is
					// then cancelled and the menu is opened on the UI thread.
					if (_timeK >= ANIMATION_TIME_S) {
						timer.cancel();
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								gameAnimFinished();
							}
						});
					}
				}
			}, 500, TIMER_DT_MS);
		}
	}
	
	protected void gameAnimFinished() {
		ActivityUtils.startActivity(this, MainMenuActivity.class);
	}
	
	/** Слушатель процесса загрузки */
	private LoadingThread _thread;
	private LoadingListener _loading;
	
	/** Анимация болтика */
	int _dir = 0;
	float _timeK = 0;
	float _posX = 0;
	float _posY = 0;
	float _deltaPosY = 0;
	
	/** LoadingListener */
	private final class LoadingListener implements ILoadingListener {
		/**
		 * One nesting level: steps completed, steps expected, and how many percent each step is
		 * worth.
		 */
		private final class StepInfo {
			public int step;		// Сколько операций закрыто
			public int stepCount;	// Сколько всего операций
			public float stepDelta;	// Значение стандартного шага 
		}
		
		private Activity _parent;
		private Stack<StepInfo> _stack = new Stack<StepInfo>();
		
		private ProgressBar _barLoading;
		
		private float _value;
	
		LoadingListener(Activity parent) {
			_parent = parent;
			_barLoading = (ProgressBar) _parent.findViewById(R.id.barLoading);
			_barLoading.setProgress(0);
			
			_value = 0;
			
			/** Корневой уровень стека занимает весь прогресс */
			StepInfo root = new StepInfo();
			// The root level is a single step worth the whole 100%.
			root.step = 0;
			root.stepCount = 1;
			root.stepDelta = 100.0f;
			_stack.push(root);
		}
	
		private void _doStep(float delta) {
			int value0 = (int) _value;
			// Clamped so overshoot from rounding or extra steps never takes the bar past 100.
			_value = Math.min(_value + delta, 100);
			int value1 = (int) _value;
			
			/** Делаем проверку чтобы не дёргать UI-поток слишком часто... */
			if (value0 != value1) {
				final int v = value1;
				_parent.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_barLoading.setProgress(v);
					}
				});
			}
		}
		
		/**
		 * Used when nothing needs loading; forces both the stored value and the bar to 100.
		 */
		public void end() {
			_value = 100;
			_parent.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_barLoading.setProgress(100);
				}
			});
		}

		@Override
		public void oneStep() {
			StepInfo si = _stack.peek();
			
			// oneStep calls beyond stepCount are ignored, so a level never adds more than its
			// share.
			if (si.step < si.stepCount) {
				si.step = Math.min(si.step + 1, si.stepCount);
				_doStep(si.stepDelta);
			}
		}
	
		@Override
		public void pop() {
			/** Закрываем текущее положение */
			StepInfo current = _stack.pop();
			
			StepInfo previous = _stack.peek();
			
			// Steps the closed level never reported are credited at once. For example, push(8)
			// makes each step 12.5; after seven oneStep calls, pop adds the last 12.5.
			if (current.step < current.stepCount) {
				float delta = (current.stepCount - current.step) * current.stepDelta;
				_doStep(delta);
			}
			
			// The closed level counts as one step of its parent. No value is added here, because
			// its own steps already added it.
			previous.step = Math.min(previous.step + 1, previous.stepCount);
		}

		@Override
		public void push(int steps) {
			/** Делим шаг текущего уровня на вложенные операции */
			StepInfo parent = _stack.peek();

			StepInfo nested = new StepInfo();
			nested.step = 0;
			nested.stepCount = steps;
			// A nested level splits its parent's step evenly: push(8) under the root gives 100 / 8
			// = 12.5 per step.
			nested.stepDelta = parent.stepDelta / nested.stepCount;
			
			_stack.push(nested);
		}
	}

	/** LoadingThread */
	private final class LoadingThread extends Thread {
		public LoadingActivity parent;
		
	
		LoadingThread(LoadingActivity parent) {
			this.parent = parent;
		}
	
		@Override
		public void run() {
			super.run();
	
			// Read before init, because init sets isInitalized; only a fresh load plays the bolt
			// animation.
			final boolean doAnim = ! Globals.isInitalized;  
			
			/** Инициализация ресурсов приложения */
			if (! Globals.isInitalized) {
				Globals.init(getApplicationContext(), parent._loading);
			} else {
				try {
					parent._loading.end();
					Thread.sleep(1);	// Отдаём управление UI-потоку...
				} catch (InterruptedException e) {
				}
			}
	
			// Cleared so that a later onStart knows no loader is running.
			parent._thread = null;
	
			// gameLoaded touches views, so it is posted to the UI thread.
			parent.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					parent.gameLoaded(doAnim);
				}
			});
		}
	}
}
