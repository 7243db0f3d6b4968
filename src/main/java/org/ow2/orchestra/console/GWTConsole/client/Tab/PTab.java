/*
 * Scrollable tab that wraps a SpecialGrid; is() finds it and refresh() delegates to the grid.
 */
package org.ow2.orchestra.console.GWTConsole.client.Tab;

import com.google.gwt.user.client.ui.ScrollPanel;

import java.util.Objects;

import org.ow2.orchestra.console.GWTConsole.client.Commons.SpecialGrid;

/**
 * One tab of the console: the grid it shows, known by an id and a type. The id is null for the
 * list of every instance.
 */
public class PTab extends ScrollPanel {

	public enum Type {
		LIST_INSTANCE, LIST_INSTANCE_ACTIVITY
	}

	private final String id;
	private final Type type;
	private final SpecialGrid grid;

	public PTab(String id, Type type, SpecialGrid grid) {
		super(grid);
		this.id = id;
		this.type = type;
		this.grid = grid;
	}

	public boolean is(String id, Type type) {
		// Objects.equals lets two null ids match, which is how the list tab is found. The type
		// must match as well, so an instance id never matches the list tab.
		return Objects.equals(this.id, id) && this.type == type;
	}

	public void refresh() {
		grid.refreshCurrentList();
	}
}
