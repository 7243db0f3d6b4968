/*
 * Displays one process instance as a grid, with row 0 holding the column labels and row 1 the
 * instance's values and its action images. It reuses InstanceGrid's row building, action handlers
 * and enable rules, but refreshCurrentList fetches a single instance by the id given to
 * setInstanceId rather than a list. On success it rebuilds the grid, adds the one row, tags it
 * with debug ids and fires RefreshDoneEvent. setInstanceId should be called before the first
 * refresh, since the id is both the remote lookup key and part of every debug id.
 */
package org.ow2.orchestra.console.GWTConsole.client.InstanceDetails;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.UIObject;

import org.ow2.orchestra.console.GWTConsole.client.Commons.IndexFocusPanel;
import org.ow2.orchestra.console.GWTConsole.client.Event.RefreshDoneEvent;
import org.ow2.orchestra.console.GWTConsole.client.Event.SuspendTimerEvent;
import org.ow2.orchestra.console.GWTConsole.client.ListInstance.InstanceGrid;
import org.ow2.orchestra.console.GWTConsole.client.ListInstance.MInstance;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementException;
import org.ow2.orchestra.console.GWTConsole.client.Popup.PPopup;
import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;

public class InstanceDetailsGrid extends InstanceGrid {

	private String instanceId;

	public InstanceDetailsGrid() {

		// Passes false for isSortActive; with only one data row there is nothing to order.
		super(false);
		// Starts as an empty string rather than null, so a debug id built before setInstanceId
		// gets an empty segment instead of the text "null".
		this.instanceId = "";
	}

	@Override
	protected void onEnsureDebugId(String baseID) {

		super.onEnsureDebugId(baseID);

		// Expects both rows to exist with cells 0 to 6 in columnTitles order, so this must run
		// after addInstance has filled row 1.
		getWidget(0, 0).ensureDebugId("instanceIdLabel-UUID-" + instanceId + "-IA");
		getWidget(0, 1).ensureDebugId("processIdLabel-UUID-" + instanceId + "-IA");
		getWidget(0, 2).ensureDebugId("processNameLabel-UUID-" + instanceId + "-IA");
		getWidget(0, 3).ensureDebugId("instanceStateLabel-UUID-" + instanceId + "-IA");
		getWidget(0, 4).ensureDebugId("instanceStartDateLabel-UUID-" + instanceId + "-IA");
		getWidget(0, 5).ensureDebugId("instanceLastUpdateDateLabel-UUID-" + instanceId + "-IA");
		getWidget(0, 6).ensureDebugId("instanceActionsLabel-UUID-" + instanceId + "-IA");

		getWidget(1, 0).ensureDebugId("instanceIdValue-UUID-" + instanceId + "-IA");
		getWidget(1, 1).ensureDebugId("processIdValue-UUID-" + instanceId + "-IA");
		getWidget(1, 2).ensureDebugId("processNameValue-UUID-" + instanceId + "-IA");
		getWidget(1, 3).ensureDebugId("instanceStateValue-UUID-" + instanceId + "-IA");
		getWidget(1, 4).ensureDebugId("instanceStartDateValue-UUID-" + instanceId + "-IA");
		getWidget(1, 5).ensureDebugId("instanceLastUpdateDateValue-UUID-" + instanceId + "-IA");
		getWidget(1, 6).ensureDebugId("instanceActionsValue-UUID-" + instanceId + "-IA");

		// Cell (1,6) is an IndexFocusPanel wrapping a HorizontalPanel whose children 0 to 4 are
		// the activities, suspend, resume, exit and remove images, the order addActionsToInstance
		// creates them in.
		UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(1, 6)).getWidget()).getWidget(0)
				.getElement(), "activitiesImageID-UUID-" + instanceId + "-IA");
		UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(1, 6)).getWidget()).getWidget(1)
				.getElement(), "suspendImageID-UUID-" + instanceId + "-IA");
		UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(1, 6)).getWidget()).getWidget(2)
				.getElement(), "resumeImageID-UUID-" + instanceId + "-IA");
		UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(1, 6)).getWidget()).getWidget(3)
				.getElement(), "exitImageID-UUID-" + instanceId + "-IA");
		UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(1, 6)).getWidget()).getWidget(4)
				.getElement(), "removeImageID-UUID-" + instanceId + "-IA");
	}

	@Override
	public void refreshCurrentList() {

		GWT.log("InstanceDetailsGrid - start call");
		orchestramanagement.getInstance(instanceId, new AsyncCallback<MInstance>() {
			@Override
			public void onSuccess(MInstance instance) {
				// manageGrid runs before addInstance, which appends at getRowCount(); the cell ids
				// set in onEnsureDebugId expect the new row at index 1.
				manageGrid();
				addInstance(instance);
				// Runs only after the row is added, because onEnsureDebugId reads the widgets at
				// (1, 0..6).
				setDebugId();
				eventBus.fireEvent(new RefreshDoneEvent());
			}

			@Override
			public void onFailure(Throwable caught) {
				/*
				 * The failure is only reported while the activity tab of this
				 * instance is still open.
				 */
				if (presenterTabLayoutPanel.tabAlreadyExists(instanceId, PTab.Type.LIST_INSTANCE_ACTIVITY) != -1) {
					GWT.log("InstanceDetailsGrid - refreshCurrentList : onFailure : " + caught.getMessage());
					eventBus.fireEvent(new SuspendTimerEvent(true));
					if (caught instanceof OrchestraManagementException) {
						PPopup.launch(PPopup.PopupType.ErrorPopup, caught.getMessage(),
								((OrchestraManagementException) caught).getDetails());

					} else
						PPopup.launch(PPopup.PopupType.ErrorPopup, "Unable to access to Orchestra !", caught.getMessage());
				}
			}
		});
	}

	/**
	 * The id goes to getInstance on each refresh and into every debug id, so change it before
	 * refreshing.
	 */
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
}
