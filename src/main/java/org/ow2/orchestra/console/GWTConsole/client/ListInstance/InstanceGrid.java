/*
 * Lists the instances of one process in a sortable seven-column grid and binds each row's five
 * action images to remote calls. refreshCurrentList fetches the instances for processId and keeps
 * the list; sortAndDisplayList sorts it by the inherited sort column and order, rebuilds the grid
 * and appends one row per instance through addInstance. Each action reads the instance id from
 * column 0 of its row, calls the management service, and on success fires a ViewRefreshEvent so
 * the list is reloaded. The service, tab panel and event bus start null and are set through
 * setters before any refresh or click.
 */
package org.ow2.orchestra.console.GWTConsole.client.ListInstance;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.UIObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ow2.orchestra.console.GWTConsole.client.Commons.ActionClass;
import org.ow2.orchestra.console.GWTConsole.client.Commons.ActionImage;
import org.ow2.orchestra.console.GWTConsole.client.Commons.IndexFocusPanel;
import org.ow2.orchestra.console.GWTConsole.client.Commons.RowLabel;
import org.ow2.orchestra.console.GWTConsole.client.Commons.SpecialGrid;
import org.ow2.orchestra.console.GWTConsole.client.Event.RefreshDoneEvent;
import org.ow2.orchestra.console.GWTConsole.client.Event.SuspendTimerEvent;
import org.ow2.orchestra.console.GWTConsole.client.Event.ViewRefreshEvent;
import org.ow2.orchestra.console.GWTConsole.client.ListInstanceActivity.PListInstanceActivity;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementException;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementServicesAsync;
import org.ow2.orchestra.console.GWTConsole.client.Popup.PPopup;
import org.ow2.orchestra.console.GWTConsole.client.Resources.ImageResources;
import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;
import org.ow2.orchestra.console.GWTConsole.client.TabLayoutPanel.PTabLayoutPanel;

public class InstanceGrid extends SpecialGrid {

	/**
	 * Null until the first successful refresh; sortAndDisplayList sorts this list in place each
	 * time it redraws.
	 */
	private List<MInstance> mInstanceList;
	/**
	 * Lengths passed to formatLabel for the id and name columns; both stay 0 until
	 * setStringLimitSize is called.
	 */
	private int idLimitSize = 0;
	private int nameLimitSize = 0;
	private final String gridDebugIdString = "instanceListGridId";

	protected OrchestraManagementServicesAsync orchestramanagement = null;
	private String processId = null;
	protected PTabLayoutPanel presenterTabLayoutPanel = null;
	protected HandlerManager eventBus = null;

	/**
	 * Seven titles, but the last column holds action images, so addInstance builds 6 labels
	 * (length - 1) and onEnsureDebugId checks for exactly 7 columns.
	 */
	private static String[] columnTitles = { "UUID", "Process UUID", "Process Name", "State", "Start Date",
			"Last Update Date", "Actions" };

	public InstanceGrid() {
		this(true);
	}

	public InstanceGrid(boolean isSortActive) {
		super(columnTitles, 0, isSortActive);
	}

	@Override
	public void refreshCurrentList() {
		System.out.println("InstanceGrid - getInstances processId = " + processId);
		// The grid is rebuilt only inside onSuccess, so a failed call leaves the previous rows on
		// screen.
		orchestramanagement.getInstances(processId, new AsyncCallback<List<MInstance>>() {
			@Override
			public void onSuccess(List<MInstance> mInstanceList) {
				// Kept in the field so sortAndDisplayList can reorder the same data later without
				// another server call.
				InstanceGrid.this.mInstanceList = mInstanceList;
				sortAndDisplayList();
				eventBus.fireEvent(new RefreshDoneEvent());
			}

			@Override
			public void onFailure(Throwable caught) {
				GWT.log("InstanceGrid - refreshCurrentList: onFailure : " + caught.getMessage());
				// Only an OrchestraManagementException fires SuspendTimerEvent here; any other
				// failure just shows the generic popup.
				if (caught instanceof OrchestraManagementException) {
					eventBus.fireEvent(new SuspendTimerEvent(true));
					PPopup.launch(PPopup.PopupType.ErrorPopup, caught.getMessage(),
							((OrchestraManagementException) caught).getDetails());

				} else
					PPopup.launch(PPopup.PopupType.ErrorPopup, "Unable to access to Orchestra !", caught.getMessage());
			}

		});
	}

	protected void addInstance(MInstance instance) {
		// The new row goes after the existing ones; the same index is stored in each label and
		// action image so a click can find its row again.
		int rowIndex = getRowCount();

		// Six labels for the text columns; column 6 is filled separately by addActionsToInstance.
		RowLabel[] rowLabels = new RowLabel[columnTitles.length - 1];

		// Both id columns share idLimitSize and the name uses nameLimitSize; state and dates are
		// never shortened.
		rowLabels[0] = formatLabel(instance.getInstanceId(), idLimitSize, rowIndex);
		rowLabels[1] = formatLabel(instance.getProcessId(), idLimitSize, rowIndex);
		rowLabels[2] = formatLabel(instance.getProcessName(), nameLimitSize, rowIndex);
		rowLabels[3] = new RowLabel(instance.getInstanceState(), rowIndex,false);
		rowLabels[4] = new RowLabel(dateFormatter(instance.getInstanceStartDate()), rowIndex,false);
		rowLabels[5] = new RowLabel(dateFormatter(instance.getInstanceLastUpdateDate()), rowIndex,false);

		addData(rowLabels);
		addActionsToInstance(rowIndex, instance.getInstanceState());
	}

	private void addActionsToInstance(int rowIndex, String state) {
		// Order matters: addClickHandlers treats indexes 0 to 4 as activities, suspend, resume,
		// exit and remove, and onEnsureDebugId reads the panel children in the same order.
		ActionImage[] tab = new ActionImage[5];

		tab[0] = new ActionImage(ImageResources.INSTANCE.activities(), ImageResources.INSTANCE.activitiesDisabled(),
				rowIndex);
		tab[0].setTitle("activities");
		tab[1] = new ActionImage(ImageResources.INSTANCE.suspend(), ImageResources.INSTANCE.suspendDisabled(),
				rowIndex);
		tab[1].setTitle("suspend");
		tab[2] = new ActionImage(ImageResources.INSTANCE.resume(), ImageResources.INSTANCE.resumeDisabled(), rowIndex);
		tab[2].setTitle("resume");
		tab[3] = new ActionImage(ImageResources.INSTANCE.exit(), ImageResources.INSTANCE.exitDisabled(), rowIndex);
		tab[3].setTitle("exit");
		tab[4] = new ActionImage(ImageResources.INSTANCE.deleteIcon(), ImageResources.INSTANCE.deleteIconDisabled(),
				rowIndex);
		tab[4].setTitle("remove");
		// Column 6 is the actions column, the same cell onEnsureDebugId reads as col - 1.
		addActions(tab, state, 6);
	}

	/*
	 * Binds the activities, suspend, resume, exit and remove actions of a row
	 * and enables them according to the instance state.
	 */
	@Override
	protected void addClickHandlers(final ActionImage[] tabImages, String state) {

		tabImages[0].setHandler(new ActionClass() {

			@Override
			public void execute() {
				// The id is read from column 0 at click time, and the tab title is the process
				// name from column 2 followed by that id.
				String instanceId = getText(tabImages[0].getRowIndex(), 0);
				new PListInstanceActivity(presenterTabLayoutPanel, instanceId,
						getText(tabImages[0].getRowIndex(), 2) + " " + instanceId, eventBus);
			}
		});
		tabImages[1].setHandler(new ActionClass() {

			@Override
			public void execute() {
				System.out.println("action suspend on " + tabImages[0].getRowIndex());
				// Every handler passes tabImages[0]; only its row index is used, which all five
				// images share.
				actionSuspend(tabImages[0]);
			}
		});
		tabImages[2].setHandler(new ActionClass() {

			@Override
			public void execute() {
				System.out.println("action resume");
				actionResume(tabImages[0]);
			}
		});
		tabImages[3].setHandler(new ActionClass() {

			@Override
			public void execute() {
				System.out.println("action exit");
				actionExit(tabImages[0]);
			}
		});
		tabImages[4].setHandler(new ActionClass() {

			@Override
			public void execute() {
				System.out.println("action delete");
				actionRemove(tabImages[0]);
			}
		});

		// Activating/desactivating actions according to the specified state
		if (state.equals("finished")) {
			tabImages[1].setEnabled(false); // suspend
			tabImages[2].setEnabled(false); // resume
			tabImages[3].setEnabled(false); // exit
			tabImages[4].setEnabled(true); // remove
		} else if (state.equals("running")) {
			tabImages[1].setEnabled(true); // suspend
			tabImages[2].setEnabled(false); // resume
			tabImages[3].setEnabled(true); // exit
			tabImages[4].setEnabled(false); // remove
		} else if (state.equals("suspended")) {
			tabImages[1].setEnabled(false); // suspend
			tabImages[2].setEnabled(true); // resume
			tabImages[3].setEnabled(true); // exit
			tabImages[4].setEnabled(false); // remove
		} else if (state.equals("exited")) {
			tabImages[1].setEnabled(false); // suspend
			tabImages[2].setEnabled(false); // resume
			tabImages[3].setEnabled(false); // exit
			tabImages[4].setEnabled(true); // remove
		} else {
			System.out.println("state pb");
		}
	}

	protected void actionSuspend(final ActionImage actionImg) {
		// Column 0 must hold a RowLabel, otherwise the cast throws; its text is the id sent to the
		// service.
		RowLabel uuidlabel = (RowLabel) getWidget(actionImg.getRowIndex(), 0);
		orchestramanagement.suspendInstance(uuidlabel.getText(), new AsyncCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				// Success reloads the instance list of processId rather than patching this row in
				// place.
				eventBus.fireEvent(new ViewRefreshEvent(processId, PTab.Type.LIST_INSTANCE, true));
			}

			@Override
			public void onFailure(Throwable caught) {
				// Only suspend failures fire SuspendTimerEvent; resume, exit and remove failures
				// only show a popup.
				eventBus.fireEvent(new SuspendTimerEvent(true));
				if (caught instanceof OrchestraManagementException) {
					PPopup.launch(PPopup.PopupType.ErrorPopup, caught.getMessage(),
							((OrchestraManagementException) caught).getDetails());
				} else
					PPopup.launch(PPopup.PopupType.ErrorPopup, "Fail while suspend instance !", caught.getMessage());
			}
		});
	}

	protected void actionResume(final ActionImage actionImg) {
		RowLabel uuidlabel = (RowLabel) getWidget(actionImg.getRowIndex(), 0);
		orchestramanagement.resumeInstance(uuidlabel.getText(), new AsyncCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				eventBus.fireEvent(new ViewRefreshEvent(processId, PTab.Type.LIST_INSTANCE, true));
			}

			@Override
			public void onFailure(Throwable caught) {
				if (caught instanceof OrchestraManagementException) {
					PPopup.launch(PPopup.PopupType.ErrorPopup, caught.getMessage(),
							((OrchestraManagementException) caught).getDetails());
				} else
					PPopup.launch(PPopup.PopupType.ErrorPopup, "Fail while resume instance !", caught.getMessage());
			}
		});
	}

	protected void actionExit(final ActionImage actionImg) {
		RowLabel uuidlabel = (RowLabel) getWidget(actionImg.getRowIndex(), 0);
		orchestramanagement.exitInstance(uuidlabel.getText(), new AsyncCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				eventBus.fireEvent(new ViewRefreshEvent(processId, PTab.Type.LIST_INSTANCE, true));
			}

			@Override
			public void onFailure(Throwable caught) {
				if (caught instanceof OrchestraManagementException) {
					PPopup.launch(PPopup.PopupType.ErrorPopup, caught.getMessage(),
							((OrchestraManagementException) caught).getDetails());
				} else
					PPopup.launch(PPopup.PopupType.ErrorPopup, "Fail while exit instance !", caught.getMessage());
			}
		});
	}

	protected void actionRemove(final ActionImage actionImg) {
		RowLabel uuidlabel = (RowLabel) getWidget(actionImg.getRowIndex(), 0);
		orchestramanagement.removeInstance(uuidlabel.getText(), new AsyncCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				// After removal the activity tab keyed by this instance id is closed as well,
				// using the id reread from column 0 of the row.
				eventBus.fireEvent(new ViewRefreshEvent(processId, PTab.Type.LIST_INSTANCE, true));

				// we close the instanceDetails which is associated
				presenterTabLayoutPanel.removeTab(getText(actionImg.getRowIndex(), 0),
						PTab.Type.LIST_INSTANCE_ACTIVITY);
			}

			@Override
			public void onFailure(Throwable caught) {
				if (caught instanceof OrchestraManagementException) {
					PPopup.launch(PPopup.PopupType.ErrorPopup, caught.getMessage(),
							((OrchestraManagementException) caught).getDetails());
				} else
					PPopup.launch(PPopup.PopupType.ErrorPopup, "Fail while remove instance !", caught.getMessage());
			}
		});
	}

	@Override
	public void sortAndDisplayList() {
		// Before any successful refresh the list is null and the grid is left untouched.
		if (mInstanceList != null) {
			MInstanceCompare comparator = new MInstanceCompare(sortColumnIndex, order);
			Collections.sort(mInstanceList, comparator);
			// The grid is reset before rows are appended, since addInstance places each row at
			// getRowCount().
			manageGrid();
			for (MInstance m : mInstanceList) {
				addInstance(m);
			}

			// Applied after all rows exist, because onEnsureDebugId walks every data row.
			setDebugId();
		}
	}

	/**
	 * Compares two instances by the column index given at construction; order true means
	 * ascending.
	 */
	private class MInstanceCompare implements Comparator<MInstance> {

		private final int compareType;
		private final boolean order;

		public MInstanceCompare(int compareType, boolean order) {
			this.compareType = compareType;
			this.order = order;
		}

		@Override
		public int compare(MInstance o1, MInstance o2) {
			switch (compareType) {
			case 0:
				// Every "$" is stripped and the rest parsed as an integer, so "$9" sorts before
				// "$12"; an id that is not numeric after stripping makes Integer.valueOf throw
				// NumberFormatException.
				return order ? Integer.valueOf(o1.getInstanceId().replace("$", "")).compareTo(
						Integer.valueOf(o2.getInstanceId().replace("$", ""))) : Integer.valueOf(
						o2.getInstanceId().replace("$", "")).compareTo(
						Integer.valueOf(o1.getInstanceId().replace("$", "")));
			case 1:
				// Process ids are parsed as integers directly, without stripping any characters.
				return order ? Integer.valueOf(o1.getProcessId()).compareTo(Integer.valueOf(o2.getProcessId()))
						: Integer.valueOf(o2.getProcessId()).compareTo(Integer.valueOf(o1.getProcessId()));
			case 2:
				return order ? o1.getProcessName().compareTo(o2.getProcessName()) : o2.getProcessName().compareTo(
						o1.getProcessName());
			case 3:
				return order ? o1.getInstanceState().compareTo(o2.getInstanceState()) : o2.getInstanceState()
						.compareTo(o1.getInstanceState());
			case 4:
				return order ? o1.getInstanceStartDate().compareTo(o2.getInstanceStartDate()) : o2
						.getInstanceStartDate().compareTo(o1.getInstanceStartDate());
			case 5:
				// Only finished or exited instances are compared by last update date. Otherwise a
				// finished or exited instance counts as greater: finished against running returns
				// 1 ascending and -1 descending.
				if ((o1.getInstanceState().equals("finished") || o1.getInstanceState().equals("exited"))
						&& (o2.getInstanceState().equals("finished") || o2.getInstanceState().equals("exited")))
					return order ? o1.getInstanceLastUpdateDate().compareTo(o2.getInstanceLastUpdateDate()) : o2
							.getInstanceLastUpdateDate().compareTo(o1.getInstanceLastUpdateDate());

				else if (o1.getInstanceState().equals("finished") || o1.getInstanceState().equals("exited"))
					return order ? 1 : -1;
				else if (o2.getInstanceState().equals("finished") || o2.getInstanceState().equals("exited"))
					return order ? -1 : 1;
			}

			// Reached for column 6, for unknown indexes, and in case 5 when neither instance is
			// finished or exited, so those compare as equal.
			return 0;
		}
	}

	public void setOrchestraManagementServices(OrchestraManagementServicesAsync orchestramanagement) {
		this.orchestramanagement = orchestramanagement;
	}

	/**
	 * exceededString is an inherited field stored alongside the two limits that addInstance passes
	 * to formatLabel.
	 */
	protected void setStringLimitSize(int idLimitSize, int nameLimitSize, String exceededString) {
		this.idLimitSize = idLimitSize;
		this.nameLimitSize = nameLimitSize;
		this.exceededString = exceededString;
	}

	protected void setDebugId() {
		// Always the same base id; onEnsureDebugId adds the processId suffix for the grid itself.
		ensureDebugId(gridDebugIdString);
	}

	@Override
	protected void onEnsureDebugId(String baseID) {
		// With a processId the grid's id becomes baseID-UUID-processId, while the image ids below
		// still use the bare baseID.
		if (processId != null) {
			super.onEnsureDebugId(baseID + "-UUID-" + processId);
		} else {
			super.onEnsureDebugId(baseID);
		}

		int row = getRowCount();
		int col = getColumnCount();
		// Runs only when at least one data row follows row 0 and all seven columns exist; with 3
		// rows, rows 1 and 2 are tagged.
		if (row > 1 && col == 7) {
			for (int i = 1; i < row; i++) {
				// GWT joins the base and the suffix with a dash, e.g. row 1 gives
				// instanceListGridId-1-6-activitiesImageID after GWT's debug prefix.
				UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(i, col - 1)).getWidget())
						.getWidget(0).getElement(), baseID + "-" + i + "-" + (col - 1), "activitiesImageID");
				UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(i, col - 1)).getWidget())
						.getWidget(1).getElement(), baseID + "-" + i + "-" + (col - 1), "suspendImageID");
				UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(i, col - 1)).getWidget())
						.getWidget(2).getElement(), baseID + "-" + i + "-" + (col - 1), "resumeImageID");
				UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(i, col - 1)).getWidget())
						.getWidget(3).getElement(), baseID + "-" + i + "-" + (col - 1), "exitImageID");
				UIObject.ensureDebugId(((HorizontalPanel) ((IndexFocusPanel) getWidget(i, col - 1)).getWidget())
						.getWidget(4).getElement(), baseID + "-" + i + "-" + (col - 1), "removeImageID");
			}
		}
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setPresenterTabLayoutPanel(PTabLayoutPanel presenterTabLayoutPanel) {
		this.presenterTabLayoutPanel = presenterTabLayoutPanel;
	}

	public void setHandlerManager(HandlerManager eventBus) {
		this.eventBus = eventBus;
	}
}
