/*
 * Does all its work in the constructor. It looks for a tab keyed by the instance id and
 * LIST_INSTANCE_ACTIVITY and selects it when found; otherwise it builds an InstanceDetailsGrid and
 * adds it as a new tab. Calling it twice for one instance therefore leaves only one tab.
 */
package org.ow2.orchestra.console.GWTConsole.client.ListInstanceActivity;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;

import org.ow2.orchestra.console.GWTConsole.client.InstanceDetails.InstanceDetailsGrid;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementServices;
import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;
import org.ow2.orchestra.console.GWTConsole.client.TabLayoutPanel.PTabLayoutPanel;

/**
 * Opens the tab of one instance, or selects it when it is open already.
 */
public class PListInstanceActivity {

	public PListInstanceActivity(PTabLayoutPanel presenterTabLayoutPanel, String instanceId, String title,
			HandlerManager eventBus) {
		int index = presenterTabLayoutPanel.tabAlreadyExists(instanceId, PTab.Type.LIST_INSTANCE_ACTIVITY);
		// -1 means no tab matches; any other value is the index to select.
		if (index != -1) {
			presenterTabLayoutPanel.selectTab(index);
		} else {
			InstanceDetailsGrid grid = new InstanceDetailsGrid();
			grid.setOrchestraManagementServices(GWT.create(OrchestraManagementServices.class));
			grid.setInstanceId(instanceId);
			grid.setPresenterTabLayoutPanel(presenterTabLayoutPanel);
			grid.setHandlerManager(eventBus);
			// addTab also selects and refreshes the tab, so the grid is configured first; title
			// becomes the label of the tab.
			presenterTabLayoutPanel.addTab(new PTab(instanceId, PTab.Type.LIST_INSTANCE_ACTIVITY, grid), title);
		}
	}
}
