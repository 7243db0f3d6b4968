/*
 * GWT event without a payload; PTabLayoutPanel answers it by restarting its refresh timer, so the
 * next timed refresh comes a full period after the last data shown.
 */
package org.ow2.orchestra.console.GWTConsole.client.Event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired by a grid once it has shown fresh data from the server.
 */
public class RefreshDoneEvent extends GwtEvent<RefreshDoneEvent.Handler> {

	public static final Type<Handler> TYPE = new Type<Handler>();

	public interface Handler extends EventHandler {
		void onRefreshDone(RefreshDoneEvent event);
	}

	@Override
	public Type<Handler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(Handler handler) {
		handler.onRefreshDone(this);
	}
}
