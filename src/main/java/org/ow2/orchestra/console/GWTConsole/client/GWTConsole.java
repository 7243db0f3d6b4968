/*
 * Entry point: builds one event bus, the tab panel that listens on it, and a first tab listing
 * every instance.
 */
package org.ow2.orchestra.console.GWTConsole.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.RootLayoutPanel;

import org.ow2.orchestra.console.GWTConsole.client.ListInstance.InstanceGrid;
import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;
import org.ow2.orchestra.console.GWTConsole.client.TabLayoutPanel.PTabLayoutPanel;

/**
 * Starts the console: the tabs, and the list of every instance in the first one.
 */
public class GWTConsole implements EntryPoint {

	@Override
	public void onModuleLoad() {
		// Events on this bus carry no source object. The same bus goes to both the panel and the
		// grid, so events fired with it reach the panel's handlers.
		HandlerManager eventBus = new HandlerManager(null);
		PTabLayoutPanel presenterTabLayoutPanel = new PTabLayoutPanel(eventBus);
		RootLayoutPanel.get().add(presenterTabLayoutPanel);

		// A null processId lists every instance.
		InstanceGrid grid = new InstanceGrid();
		// The grid gets its service, panel and bus before addTab, because addTab refreshes the new
		// tab at once.
		grid.setOrchestraManagementServices(GWT.create(OrchestraManagementServices.class));
		grid.setPresenterTabLayoutPanel(presenterTabLayoutPanel);
		grid.setHandlerManager(eventBus);
		presenterTabLayoutPanel.addTab(new PTab(null, PTab.Type.LIST_INSTANCE, grid), "Instances");
	}
}
