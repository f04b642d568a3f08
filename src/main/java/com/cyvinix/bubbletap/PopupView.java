/*
 * Wraps a popup's root view and one button. Subclasses assign button in their constructors, so
 * setOnClickListener is only usable once a subclass has set it.
 */
package com.cyvinix.bubbletap;

import android.view.View;
import android.widget.Button;

public class PopupView {

	public Button button;
	public View view;

	public PopupView(View view) {
		this.view = view;
	}

	public View getView() {
		return this.view;
	}

	public void setVisibility(int visibility) {
		this.view.setVisibility(visibility);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.button.setOnClickListener(listener);
	}
	
}//PopupView
