/*
 * GWT event carrying one flag; PTabLayoutPanel cancels its refresh timer on true and schedules it
 * again on false.
 */
package org.ow2.orchestra.console.GWTConsole.client.Event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Stops (true) or starts again (false) the auto refresh.
 */
public class SuspendTimerEvent extends GwtEvent<SuspendTimerEvent.Handler> {

	public static final Type<Handler> TYPE = new Type<Handler>();

	public interface Handler extends EventHandler {
		void onSuspendTimer(SuspendTimerEvent event);
	}

	/**
	 * On false the timer starts a full new period; it does not resume the time that was left.
	 */
	private final boolean suspend;

	public SuspendTimerEvent(boolean suspend) {
		this.suspend = suspend;
	}

	public boolean isSuspend() {
		return suspend;
	}

	@Override
	public Type<Handler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(Handler handler) {
		handler.onSuspendTimer(this);
	}
}
