/*
 * ClientBundle of the action icons. GWT binds each method to the image file of the same name in
 * this package, and INSTANCE is the single shared bundle.
 */
package org.ow2.orchestra.console.GWTConsole.client.Resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * The action icons of the grids, each with its disabled twin. The PNGs beside this bundle are
 * plain placeholders: one colour for the enabled icons, grey for the disabled ones.
 */
public interface ImageResources extends ClientBundle {

	ImageResources INSTANCE = GWT.create(ImageResources.class);

	/**
	 * Each icon comes as an enabled and disabled pair; the test tells an image's state by
	 * comparing its URL with the enabled one.
	 */
	ImageResource activities();

	ImageResource activitiesDisabled();

	ImageResource suspend();

	ImageResource suspendDisabled();

	ImageResource resume();

	ImageResource resumeDisabled();

	ImageResource exit();

	ImageResource exitDisabled();

	ImageResource deleteIcon();

	ImageResource deleteIconDisabled();
}
