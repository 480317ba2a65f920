/*
 * A modal overlay dialog built from a layout resource and message given by the caller. It is
 * styled either as yes/no or as a single OK with custom button text. onShow inflates and attaches
 * the view, using the resource id as the view id so onHide can find and remove it. onHide then
 * reports the stored result to the listener. The result starts as cancel and becomes OK only
 * through the OK button, so back and cancel both report cancel.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.ui.Window;

public class Window_SysDialog extends Window implements ISysDialog {
	private int _resourceId;
	private String _message;
	private String _button;
	private int _dialogResult = RESULT_CANCEL;

	public static final int STYLE_YES_NO = 0;
	public static final int STYLE_OK = 1;

	private int _style = STYLE_YES_NO;

	public Window_SysDialog(int resourceId, String message) {
		this._resourceId = resourceId;
		this._message = message;
	}

	@Override
	public boolean onBackButton() {
		_dialogResult = RESULT_CANCEL;
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onHide() {
		View v = _parent.findViewById(_resourceId);
		((ViewManager) v.getParent()).removeView(v);
		if (_listener != null)
			_listener.onDialog(_dialogResult);
	}

	@Override
	public void onShow() {
		_dialogResult = RESULT_CANCEL;
		View v = _parent.getLayoutInflater().inflate(_resourceId, null);
		v.setId(_resourceId);
		_parent.addContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		resetHandlers();

		setOnClick(R.id.btOk, "btOk_Click");

		// The style is read here, so setOk or setYesNo must be called before the dialog is shown.
		// In OK style the OK label is replaced, and the cancel button is hidden if it exists.
		if (_style == STYLE_YES_NO)
			setOnClick(R.id.btCancel, "btCancel_Click");
		else if (_style == STYLE_OK) {
			setText(R.id.btOk, _button);
			View btCancel = _parent.findViewById(R.id.btCancel);
			if (btCancel != null)
				btCancel.setVisibility(View.GONE);
		}

		setText(R.id.txtMessage, _message);
	}

	public void btOk_Click(View v) {
		_dialogResult = RESULT_OK;
		_parent.hideWindow(this);
	}

	public void btCancel_Click(View v) {
		_dialogResult = RESULT_CANCEL;
		_parent.hideWindow(this);
	}

	public void setOk(String button) {
		_style = STYLE_OK;
		_button = button;
	}

	public void setYesNo() {
		_style = STYLE_YES_NO;
	}

	/**
	 * When set, it is told the result on every hide; it may be null.
	 */
	IDialogResultListener _listener;

	@Override
	public void setResultListener(IDialogResultListener listener) {
		this._listener = listener;
	}
}
