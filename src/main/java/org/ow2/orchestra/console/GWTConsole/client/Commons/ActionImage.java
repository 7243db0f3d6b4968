/*
 * Clickable image with an on/off state. setEnabled swaps the picture and also gates the click
 * listener, which calls the ActionClass given by setHandler.
 */
package org.ow2.orchestra.console.GWTConsole.client.Commons;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

/**
 * Action icon of a grid row: shows the enabled or the disabled image, and runs its handler on a
 * click only while enabled.
 */
public class ActionImage extends Image {

	private final ImageResource enabledImage;
	private final ImageResource disabledImage;
	private final int rowIndex;
	/**
	 * Starts true, which matches the enabled image the constructor shows.
	 */
	private boolean enabled = true;
	private ActionClass handler = null;

	public ActionImage(ImageResource enabledImage, ImageResource disabledImage, int rowIndex) {
		super(enabledImage);
		this.enabledImage = enabledImage;
		this.disabledImage = disabledImage;
		this.rowIndex = rowIndex;
		addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The listener stays attached while the image is disabled, so this check alone
				// blocks the action; a handler must be set before the image can be clicked while
				// enabled.
				if (enabled) {
					handler.execute();
				}
			}
		});
	}

	public void setHandler(ActionClass handler) {
		this.handler = handler;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		setResource(enabled ? enabledImage : disabledImage);
	}

	/**
	 * SpecialGrid.addActions reads this index from the first image to place the whole panel of
	 * images in its row.
	 */
	public int getRowIndex() {
		return rowIndex;
	}
}
