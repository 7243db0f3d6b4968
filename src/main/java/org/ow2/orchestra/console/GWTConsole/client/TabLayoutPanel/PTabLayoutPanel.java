/*
 * Tab panel driven by three bus events: ViewRefreshEvent refreshes a named tab, RefreshDoneEvent
 * restarts the timer and SuspendTimerEvent stops or restarts it. When the timer fires, it
 * refreshes whichever tab is selected at that moment, so switching tabs changes what it refreshes.
 * Tabs are found by a linear scan with PTab.is.
 */
package org.ow2.orchestra.console.GWTConsole.client.TabLayoutPanel;

import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.TabLayoutPanel;

import org.ow2.orchestra.console.GWTConsole.client.Event.RefreshDoneEvent;
import org.ow2.orchestra.console.GWTConsole.client.Event.SuspendTimerEvent;
import org.ow2.orchestra.console.GWTConsole.client.Event.ViewRefreshEvent;
import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;

/**
 * The tabs of the console. It refreshes the tabs that the event bus names, and the selected tab
 * every REFRESH_PERIOD milliseconds while the auto refresh is not suspended.
 */
public class PTabLayoutPanel extends TabLayoutPanel {

	/**
	 * In milliseconds. Every restart begins a full period, so the timed refresh comes 5000 ms
	 * after the latest RefreshDoneEvent.
	 */
	private static final int REFRESH_PERIOD = 5000;

	/**
	 * Reads the selected tab when it fires, not when it was scheduled.
	 */
	private final Timer refreshTimer = new Timer() {
		@Override
		public void run() {
			((PTab) getWidget(getSelectedIndex())).refresh();
		}
	};

	public PTabLayoutPanel(HandlerManager eventBus) {
		super(2, Unit.EM);
		eventBus.addHandler(ViewRefreshEvent.TYPE, new ViewRefreshEvent.Handler() {
			@Override
			public void onViewRefresh(ViewRefreshEvent event) {
				int index = tabAlreadyExists(event.getId(), event.getType());
				if (index != -1) {
					if (event.isSelect()) {
						selectTab(index);
					}
					((PTab) getWidget(index)).refresh();
				}
			}
		});
		eventBus.addHandler(RefreshDoneEvent.TYPE, new RefreshDoneEvent.Handler() {
			@Override
			public void onRefreshDone(RefreshDoneEvent event) {
				// scheduleRepeating replaces any earlier schedule, so repeated refreshes never
				// stack timers.
				refreshTimer.scheduleRepeating(REFRESH_PERIOD);
			}
		});
		eventBus.addHandler(SuspendTimerEvent.TYPE, new SuspendTimerEvent.Handler() {
			@Override
			public void onSuspendTimer(SuspendTimerEvent event) {
				if (event.isSuspend()) {
					refreshTimer.cancel();
				} else {
					refreshTimer.scheduleRepeating(REFRESH_PERIOD);
				}
			}
		});
	}

	/**
	 * Adds the tab under the label, selects it and refreshes it.
	 */
	public void addTab(PTab tab, String label) {
		add(tab, label);
		selectTab(tab);
		tab.refresh();
	}

	/**
	 * The index of the tab of that id and type, or -1 when it is not open.
	 */
	public int tabAlreadyExists(String id, PTab.Type type) {
		for (int i = 0; i < getWidgetCount(); i++) {
			// Every child is cast to PTab, so only PTabs may be added; the first match wins.
			if (((PTab) getWidget(i)).is(id, type)) {
				return i;
			}
		}
		return -1;
	}

	public void removeTab(String id, PTab.Type type) {
		int index = tabAlreadyExists(id, type);
		if (index != -1) {
			// An id and type that match no tab leave the panel unchanged.
			remove(index);
		}
	}
}
