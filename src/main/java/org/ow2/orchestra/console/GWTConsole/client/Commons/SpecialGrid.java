/*
 * Gives subclasses the steps to rebuild the table: manageGrid clears it down to the titles,
 * addData appends a row of labels and addActions fills that row's action cell. Clicks on titles
 * change sortColumnIndex and order, the state that sortAndDisplayList reads. Row 0 always holds
 * the titles, so data rows start at 1.
 */
package org.ow2.orchestra.console.GWTConsole.client.Commons;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

import java.util.Date;

/**
 * Grid with a title row (row 0) and one row of labels and action images per item. When sorting
 * is active, a click on a title sorts by that column, and a second click on it reverses the
 * order.
 */
public abstract class SpecialGrid extends Grid {

	private final String[] columnTitles;
	/**
	 * Column whose title was clicked last; before any click it holds the constructor's value.
	 */
	protected int sortColumnIndex;
	// true sorts ascending.
	protected boolean order = true;
	/**
	 * Read only by formatLabel when it cuts a text; string concatenation turns a null here into
	 * the text null.
	 */
	protected String exceededString = null;

	public SpecialGrid(String[] columnTitles, int sortColumnIndex, boolean isSortActive) {
		this.columnTitles = columnTitles;
		this.sortColumnIndex = sortColumnIndex;
		if (isSortActive) {
			addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// getCellForEvent gives null for a click that is not inside any cell.
					Cell cell = getCellForEvent(event);
					if (cell != null && cell.getRowIndex() == 0) {
						// Another column sorts ascending, the same one again reverses the order.
						order = cell.getCellIndex() != SpecialGrid.this.sortColumnIndex || !order;
						// Example: while sorted ascending by column 2, a click on title 2 gives
						// descending, and a following click on title 0 gives ascending by column
						// 0.
						SpecialGrid.this.sortColumnIndex = cell.getCellIndex();
						sortAndDisplayList();
					}
				}
			});
		}
	}

	public abstract void refreshCurrentList();

	public abstract void sortAndDisplayList();

	protected abstract void addClickHandlers(ActionImage[] tabImages, String state);

	/**
	 * Removes every row but the title row.
	 */
	protected void manageGrid() {
		// Resizing to one row drops every data row with its widgets, and the title Labels are then
		// set again.
		resize(1, columnTitles.length);
		for (int i = 0; i < columnTitles.length; i++) {
			setWidget(0, i, new Label(columnTitles[i]));
		}
	}

	/**
	 * Appends a row holding the labels, from column 0 on.
	 */
	protected void addData(RowLabel[] rowLabels) {
		// The new row's index equals the old row count, e.g. 4 when the grid holds the titles and
		// 3 data rows.
		int row = getRowCount();
		resizeRows(row + 1);
		for (int i = 0; i < rowLabels.length; i++) {
			setWidget(row, i, rowLabels[i]);
		}
	}

	/**
	 * Puts the images of a row into its cell of the given column and binds them.
	 */
	protected void addActions(ActionImage[] images, String state, int column) {
		HorizontalPanel panel = new HorizontalPanel();
		for (ActionImage image : images) {
			panel.add(image);
		}
		// The row comes from the first image, so images must not be empty and addData must already
		// have made that row.
		setWidget(images[0].getRowIndex(), column, new IndexFocusPanel(panel));
		// The subclass binds the handlers; state is passed to it unchanged.
		addClickHandlers(images, state);
	}

	/**
	 * Cuts a text longer than limitSize and ends it with exceededString; a limitSize of 0 keeps
	 * the whole text.
	 */
	protected RowLabel formatLabel(String text, int limitSize, int rowIndex) {
		// Example: the text Shipping with limitSize 5 and exceededString ... gives Shipp...; a
		// text of exactly limitSize characters stays whole.
		if (limitSize > 0 && text.length() > limitSize) {
			text = text.substring(0, limitSize) + exceededString;
		}
		return new RowLabel(text, rowIndex, false);
	}

	protected String dateFormatter(Date date) {
		// Fixed-width fields ordered from the largest unit down, so string order matches date
		// order; GWT formats in the browser's time zone.
		return DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
