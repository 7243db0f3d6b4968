/*
 * GWT event naming a tab by id and type. PTabLayoutPanel refreshes the matching tab and, when
 * select is true, selects it first. If no tab is open for that id and type, the event does
 * nothing, so it never opens a tab.
 */
package org.ow2.orchestra.console.GWTConsole.client.Event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;

/**
 * Asks for a refresh of the open tab of that id and type, and for its selection when select is
 * true.
 */
public class ViewRefreshEvent extends GwtEvent<ViewRefreshEvent.Handler> {

	public static final Type<Handler> TYPE = new Type<Handler>();

	public interface Handler extends EventHandler {
		void onViewRefresh(ViewRefreshEvent event);
	}

	/**
	 * A null id names the list of every instance, because PTab compares ids with Objects.equals.
	 */
	private final String id;
	private final PTab.Type type;
	private final boolean select;

	public ViewRefreshEvent(String id, PTab.Type type, boolean select) {
		this.id = id;
		this.type = type;
		this.select = select;
	}

	public String getId() {
		return id;
	}

	public PTab.Type getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	@Override
	public Type<Handler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(Handler handler) {
		handler.onViewRefresh(this);
	}
}
