/*
 * FocusPanel wrapping a row's HorizontalPanel of action images; SpecialGrid puts it in that row's
 * actions cell.
 */
package org.ow2.orchestra.console.GWTConsole.client.Commons;

import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;

/**
 * Actions cell of a grid row: holds the HorizontalPanel of the row's action images.
 */
public class IndexFocusPanel extends FocusPanel {

	public IndexFocusPanel(HorizontalPanel actionImages) {
		super(actionImages);
	}
}
