package com.calrovik.baseDefender.windows;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.calrovik.baseDefender.R;

/**
 * Кнопка с поддержкой анимации фона
 */
public class AnimatedButton extends Button {

	private int _animDelay;
	/**
	 * During the super constructor this is still false, so backgrounds set there don't schedule an
	 * animation before _animDelay is read.
	 */
	private boolean _isInitialized = false;
	
	/**
	 * Конструктор
	 * @param context Контекст
	 */
	public AnimatedButton(Context context) {
		super(context);
		// No attributes here, so the delay stays 0.
		_isInitialized = true;
	}

	/**
	 * Конструктор
	 * @param context Контекст, в котором был создана кнопка
	 * @param attrs Список атрибутов
	 */
	public AnimatedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(attrs);
	}	
	
	/**
	 * Конструктор
	 * @param context Контекст, в котором был создана кнопка
	 * @param attrs Список атрибутов
	 * @param defStyle Стиль
	 */
	public AnimatedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init(attrs);
	}	

	private void _animate() {
		if (_isInitialized) {
			// The background is read when the runnable runs, not when it is posted, so the latest
			// background is the one animated.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					_playAnimations(AnimatedButton.this.getBackground());
				}			
			}, _animDelay);		
		}
	}
	
	// Инициализация в общем виде
	private void _init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedButton);
		// Defaults to a 0 ms delay if the attribute is absent.
		_animDelay = a.getInt(R.styleable.AnimatedButton_animDelay, 0);
		a.recycle();
		_isInitialized = true;
		_animate();
	}
	
	// Воспроизведение анимаций при установке фона
	private void _playAnimations(Drawable background) {
		if (background != null) {
			if (background instanceof AnimationDrawable) {
				AnimationDrawable bgAnim = (AnimationDrawable) background;
				if (!bgAnim.isRunning()) {
					bgAnim.start();
				}
			} else if (background instanceof StateListDrawable) {
				// Starts the animations in every state, recursing into nested state lists, so an
				// animated state runs as soon as it is shown.
				StateListDrawable stateList = (StateListDrawable) background;
				DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) stateList.getConstantState();
				if (state != null) {
					Drawable[] backgrounds = state.getChildren();
					for (int i=0; i<backgrounds.length; i++) {
						_playAnimations(backgrounds[i]);
					}
				}				
			}
		}
	}
	
	/**
	 * Устанавливает фон
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		_animate();
	}
	
	/**
	 * Устаналвивает фон по id-шнику ресурса
	 */
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		_animate();
	}	
	

}
