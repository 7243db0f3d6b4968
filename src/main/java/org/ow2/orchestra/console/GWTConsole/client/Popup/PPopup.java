/*
 * Static helper that shows a dialog with two lines of text and a Close button.
 */
package org.ow2.orchestra.console.GWTConsole.client.Popup;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Dialogs of the console.
 */
public class PPopup {

	public enum PopupType {
		ErrorPopup
	}

	/**
	 * Shows the message and its details until the Close button is clicked.
	 */
	public static void launch(PopupType type, String message, String details) {
		// The title is always Error, whatever type is given. A DialogBox built this way is modal
		// and does not hide on outside clicks, so only Close dismisses it.
		final DialogBox dialog = new DialogBox();
		dialog.setText("Error");
		VerticalPanel panel = new VerticalPanel();
		panel.add(new Label(message));
		panel.add(new Label(details));
		panel.add(new Button("Close", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				dialog.hide();
			}
		}));
		dialog.setWidget(panel);
		// center also shows the dialog, so no separate show call is needed.
		dialog.center();
	}
}
