/*
 * Label whose row index is fixed at construction; SpecialGrid.formatLabel creates these without
 * word wrap.
 */
package org.ow2.orchestra.console.GWTConsole.client.Commons;

import com.google.gwt.user.client.ui.Label;

/**
 * Cell text of a grid row, which keeps the index of its row.
 */
public class RowLabel extends Label {

	private final int rowIndex;

	public RowLabel(String text, int rowIndex, boolean wordWrap) {
		super(text, wordWrap);
		this.rowIndex = rowIndex;
	}
}
