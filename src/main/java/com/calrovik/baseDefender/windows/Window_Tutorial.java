/*
 * Shows a tutorial overlay with a message, an optional image and an OK button, inflated over the
 * current activity content rather than replacing it. A constructor stores the text, image source,
 * layout and background opacity. onShow inflates the layout, tags it with the dlg_tutorial id,
 * wires the button and fills it through initView; onHide finds the view by that same id and
 * removes it. While shown inside a GameActivity the game is paused, and hiding the window unpauses
 * it.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.utils.GuiUtils;

public class Window_Tutorial extends Window {

	/**
	 * Background dim that initView applies behind the dialog content.
	 */
	public enum BackOpacity 
	{
		None,
		Transparent,
		Opaque
	}
	
	private String _message;
	private DrawableId _image;
	private int _imageId;
	private BackOpacity _opacity;
	private int _layoutId;
	
	/**
	 * Only this constructor localizes the message, and Globals.localizeEx may throw here; it
	 * leaves _image null and _layoutId 0, so the default layout is used.
	 */
	public Window_Tutorial(String message , int imageId , BackOpacity opacity) throws Exception {
		_message = Globals.localizeEx(message);
		_imageId = imageId;
		_opacity = opacity;
	}
	
	public Window_Tutorial(String message , DrawableId image, int dialogId , BackOpacity opacity) {
		_message = message;
		_image = image;
		_layoutId = dialogId;
		_opacity = opacity;
	}
	
	public Window_Tutorial(String message , DrawableId image , BackOpacity opacity) {
		_message = message;
		_image = image;
		_opacity = opacity;
	}

	public static void initView(View  view , String message , DrawableId image , int imageId, BackOpacity opacity) {
		TextView  txtTitle = (TextView) view.findViewById(R.id.txtWindowTitle);
		TextView  txtMessage = (TextView) view.findViewById(R.id.txtMessage);
		ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
		
		if (opacity == BackOpacity.None) {
			view.setBackgroundColor(0x00000000);
		} else if (opacity == BackOpacity.Transparent) {
			// The mask keeps only the alpha byte, giving 0x7F000000: black at about half alpha.
			view.setBackgroundColor(0x7FFFFFFF & 0xFF000000);
		} else if (opacity == BackOpacity.Opaque) {
			view.setBackgroundColor(0xDD000000);
		}
		
		if (txtTitle != null)
			GuiUtils.setFont(txtTitle, Fonts.TITLE);
		txtMessage.setText(message);
		
		// A resource id above zero takes precedence over the DrawableId. With neither, the image
		// is set INVISIBLE rather than GONE, so it still takes its layout space.
		if (imageId > 0) {
			imgView.setImageResource(imageId);
			imgView.setVisibility(View.VISIBLE);
		} else if (image != null && image.isValid() ) {
			imgView.setImageBitmap(Globals.bitmaps.getUiBitmap(image));
			imgView.setVisibility(View.VISIBLE);
		} else {
			imgView.setVisibility(View.INVISIBLE);
		}
	}
	

	@Override 
	public void onCreate() {
		
	}
	
	@Override 
	public void onShow() {
		// A _layoutId of 0 selects the default tutorial layout.
		View view = _parent.getLayoutInflater().inflate(_layoutId > 0 ? _layoutId : R.layout.dlg_tutorial, null);
		// The layout id is reused as the view id whichever layout was inflated, so onHide can find
		// and remove this exact view.
		view.setId(R.layout.dlg_tutorial);
		_parent.addContentView(view,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		resetHandlers();
		setOnClick(R.id.btOk, "btOk_Click");
		
		initView(view, _message, _image, _imageId, _opacity);
		
		if (_parent instanceof GameActivity)
			((GameActivity) _parent).pauseGame(true);
	}

	public void btOk_Click(View sender) {
		_parent.hideWindow(this);
	}

	@Override 
	public void onHide() {
		// Relies on the id set in onShow; if no view carries it, view is null here.
		View view = _parent.findViewById(R.layout.dlg_tutorial);
		ViewManager manager = (ViewManager) view.getParent();
		manager.removeView(view);
		
		if (_parent instanceof GameActivity)
			((GameActivity) _parent).pauseGame(false);
	}
	
	@Override 
	public void onDestroy() {
		
	}


	@Override
	public boolean onBackButton() {
		// A back press does not close the tutorial here; only the OK button hides it.
		return false;
	}
	
}
