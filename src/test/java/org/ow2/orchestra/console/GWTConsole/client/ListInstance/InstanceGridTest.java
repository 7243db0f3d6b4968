/*
 * GWT tests that drive the running console through its DOM and check it against what the service
 * returns. Each test polls with Wait until the list has data, clicks by debug id or title cell,
 * and ends with finishTest. delayTestFinish gives each test 20 s before GWT fails it. The console
 * and the server's data are shared by all tests.
 */
package org.ow2.orchestra.console.GWTConsole.client.ListInstance;

import com.google.gwt.core.client.Duration;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;
import java.util.Objects;

import org.ow2.orchestra.console.GWTConsole.client.Commons.IndexFocusPanel;
import org.ow2.orchestra.console.GWTConsole.client.GWTConsole;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementServices;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementServicesAsync;
import org.ow2.orchestra.console.GWTConsole.client.Resources.ImageResources;
import org.ow2.orchestra.console.GWTConsole.client.Tab.PTab;
import org.ow2.orchestra.console.GWTConsole.client.TabLayoutPanel.PTabLayoutPanel;

/**
 * Runs against the console that the entry point starts and the stand-in server of
 * stubs/instances.txt. The tests that change instances each take their own: $2, $5 and $7.
 */
public class InstanceGridTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.ow2.orchestra.console.GWTConsole.GWTConsole";
	}

	/**
	 * Starts the console as the page does, once for all the tests.
	 */
	@Override
	protected void gwtSetUp() {
		// Only the first test starts the console; later tests reuse it, with whatever tabs and
		// server changes earlier tests left.
		if (RootLayoutPanel.get().getWidgetCount() == 0) {
			new GWTConsole().onModuleLoad();
		}
	}

	/**
	 * Once the list is shown, calls ready() every 100 ms until it answers true.
	 */
	private abstract static class Wait extends Timer {

		Wait() {
			schedule(100);
		}

		@Override
		public void run() {
			// Short-circuit: ready is not called until the grid has its title row and at least one
			// instance row.
			if (grid().getRowCount() < 2 || !ready()) {
				schedule(100);
			}
		}

		abstract boolean ready();
	}

	private static PTabLayoutPanel tabs() {
		return (PTabLayoutPanel) RootLayoutPanel.get().getWidget(0);
	}

	private static InstanceGrid grid() {
		// The first tab is the list of every instance, and the PTab's ScrollPanel widget is the
		// grid.
		return (InstanceGrid) ((PTab) tabs().getWidget(0)).getWidget();
	}

	private static int row(String instanceId) {
		// Starts at 1 to skip the titles. Returns -1 when no row shows the id, and clickAction
		// would then build an id containing -1.
		for (int i = 1; i < grid().getRowCount(); i++) {
			if (grid().getText(i, 0).equals(instanceId)) {
				return i;
			}
		}
		return -1;
	}

	private static Element byDebugId(String id) {
		// GWT prefixes gwt-debug- to ids set with ensureDebugId.
		return Document.get().getElementById("gwt-debug-" + id);
	}

	private static void click(Element element) {
		element.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	private static void clickAction(String instanceId, String action) {
		// Example: action suspend on row 3 looks up instanceListGridId-3-6-suspendImageID; column
		// 6 holds the actions.
		click(byDebugId("instanceListGridId-" + row(instanceId) + "-6-" + action + "ImageID"));
	}

	/**
	 * One character per action image of the row: 1 when enabled.
	 */
	private static String enabledActions(int row) {
		HorizontalPanel images = (HorizontalPanel) ((IndexFocusPanel) grid().getWidget(row, 6)).getWidget();
		// Same order as the images in the panel: activities, suspend, resume, exit, delete.
		ImageResource[] enabledImages = { ImageResources.INSTANCE.activities(), ImageResources.INSTANCE.suspend(),
				ImageResources.INSTANCE.resume(), ImageResources.INSTANCE.exit(), ImageResources.INSTANCE.deleteIcon() };
		String enabled = "";
		for (int i = 0; i < enabledImages.length; i++) {
			// An image counts as enabled when its URL equals the URL of the enabled resource.
			enabled += ((Image) images.getWidget(i)).getUrl().equals(enabledImages[i].getSafeUri().asString()) ? "1"
					: "0";
		}
		return enabled;
	}

	public void testListShowsEveryInstanceWithTheActionsOfItsState() {
		delayTestFinish(20000);
		new Wait() {
			@Override
			boolean ready() {
				((OrchestraManagementServicesAsync) GWT.create(OrchestraManagementServices.class)).getInstances(null, new AsyncCallback<List<MInstance>>() {
					@Override
					public void onSuccess(List<MInstance> instances) {
						// One row per instance plus the title row. The service is asked directly,
						// so the grid and the test compare the same data.
						assertEquals(instances.size() + 1, grid().getRowCount());
						for (MInstance instance : instances) {
							int row = row(instance.getInstanceId());
							assertEquals(instance.getProcessName(), grid().getText(row, 2));
							assertEquals(instance.getInstanceState(), grid().getText(row, 3));
							assertEquals(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").format(instance.getInstanceStartDate()), grid().getText(row, 4));
							String state = instance.getInstanceState();
							// running expects 11010 (activities, suspend, exit), suspended expects
							// 10110 (activities, resume, exit), and any other state expects 10001
							// (activities, delete).
							assertEquals(state, state.equals("running") ? "11010" : state.equals("suspended") ? "10110"
									: "10001", enabledActions(row));
						}
						finishTest();
					}

					@Override
					public void onFailure(Throwable caught) {
						fail(caught.getMessage());
					}
				});
				// Returning true stops the polling at once; the test ends in the callback.
				return true;
			}
		};
	}

	/**
	 * Asserts the list order: UUIDs as numbers, or last updates with finished and exited
	 * instances last, or process names.
	 */
	private static void assertSorted(int column, boolean ascending) {
		// Compares each data row with the one above it, starting from the second data row.
		for (int i = 2; i < grid().getRowCount(); i++) {
			String previous = grid().getText(i - 1, column);
			String current = grid().getText(i, column);
			int compare = previous.compareTo(current);
			if (column == 0) {
				// Drops the first character and compares the rest as numbers: as text $10 sorts
				// before $9, as numbers 9 comes before 10.
				compare = Integer.valueOf(previous.substring(1)).compareTo(Integer.valueOf(current.substring(1)));
			} else if (column == 5) {
				// ended is 1 when only the upper row is finished or exited, -1 when only the lower
				// one is, and 0 otherwise.
				int ended = (grid().getText(i - 1, 3).matches("finished|exited") ? 1 : 0)
						- (grid().getText(i, 3).matches("finished|exited") ? 1 : 0);
				// When both rows are ended, their dates compare as text, which matches date order
				// for this format. Two rows that are both running or suspended count as equal, so
				// their order is not checked.
				compare = ended != 0 ? ended : grid().getText(i, 3).matches("finished|exited") ? compare : 0;
			}
			// Example for column 5 ascending: a running row above an exited one gives ended -1 and
			// passes; the reverse gives 1 and fails.
			assertTrue(previous + " then " + current, ascending ? compare <= 0 : compare >= 0);
		}
	}

	public void testClickOnATitleSortsAndASecondClickReverses() {
		delayTestFinish(20000);
		new Wait() {
			@Override
			boolean ready() {
				// Each assertion runs right after its click, so the test relies on the sort and
				// the redisplay finishing inside the click handler.
				click(grid().getWidget(0, 2).getElement());
				assertSorted(2, true);
				click(grid().getWidget(0, 2).getElement());
				assertSorted(2, false);
				// A new column sorts ascending again, whatever the previous order was.
				click(grid().getWidget(0, 0).getElement());
				assertSorted(0, true);
				click(grid().getWidget(0, 5).getElement());
				assertSorted(5, true);
				click(grid().getWidget(0, 5).getElement());
				assertSorted(5, false);
				finishTest();
				return true;
			}
		};
	}

	public void testEachActionReachesTheServerAndRefreshesTheList() {
		delayTestFinish(20000);
		final String[] actions = { "suspend", "resume", "exit", "remove" };
		final String[] states = { "suspended", "running", "exited", null };
		new Wait() {
			// Index of the last action clicked; -1 before the first click.
			int done = -1;
			Duration clicked;

			@Override
			boolean ready() {
				// -1 once the row is gone, which matches the null that states expects after
				// remove.
				int row = row("$2");
				// Keeps polling until the row shows the state expected after the last action. The
				// assertion runs on every poll, so it fails once 3000 ms pass without that state.
				if (done != -1 && !Objects.equals(row == -1 ? null : grid().getText(row, 3), states[done])) {
					// Quicker than the auto refresh, which comes 5 s after the last refresh.
					assertTrue("no refresh after " + actions[done], clicked.elapsedMillis() < 3000);
					return false;
				}
				// Moves to the next action, or finishes once the result of remove has shown.
				if (++done == actions.length) {
					finishTest();
					return true;
				}
				// Timed from just before the click.
				clicked = new Duration();
				clickAction("$2", actions[done]);
				return false;
			}
		};
	}

	public void testActivitiesOpensTheInstanceTabAndRemoveClosesIt() {
		delayTestFinish(20000);
		new Wait() {
			// Tab count before this test opens its tab; -1 marks the first poll.
			int tabCount = -1;

			@Override
			boolean ready() {
				if (tabCount == -1) {
					tabCount = tabs().getWidgetCount();
					// Clicked twice: the second click must select the existing tab, so the count
					// grows by one only.
					clickAction("$7", "activities");
					clickAction("$7", "activities");
					// Checked at once, so the tab must be added and selected within the click.
					int index = tabs().tabAlreadyExists("$7", PTab.Type.LIST_INSTANCE_ACTIVITY);
					assertEquals(tabCount + 1, tabs().getWidgetCount());
					assertEquals(index, tabs().getSelectedIndex());
					assertEquals("Shipping $7", ((HasText) tabs().getTabWidget(index)).getText());
					return false;
				}
				// Null until the details tab shows the state of $7.
				Element state = byDebugId("instanceStateValue-UUID-$7-IA");
				if (state != null && tabs().tabAlreadyExists("$7", PTab.Type.LIST_INSTANCE_ACTIVITY) != -1) {
					assertEquals("finished", state.getInnerText());
					// Removes $7 from its details tab; the test then waits for both the details
					// and the list row to disappear.
					click(byDebugId("removeImageID-UUID-$7-IA"));
					return false;
				}
				// Keeps waiting while either the details or the list row remain.
				if (state != null || row("$7") != -1) {
					return false;
				}
				// The details tab must be closed, which brings the count back to what it was
				// before.
				assertEquals(tabCount, tabs().getWidgetCount());
				finishTest();
				return true;
			}
		};
	}

	public void testRefusedActionShowsTheServerMessage() {
		delayTestFinish(20000);
		new Wait() {
			@Override
			boolean ready() {
				// Another window suspends $5, which this list still shows running.
				((OrchestraManagementServicesAsync) GWT.create(OrchestraManagementServices.class)).suspendInstance(
						"$5", new AsyncCallback<Void>() {
							@Override
							public void onSuccess(Void result) {
								// The click goes through even though $5 is now suspended on the
								// server, so the server's refusal should open the error dialog.
								clickAction("$5", "suspend");
								// A new Wait polls for the dialog, since the outer one ended by
								// returning true.
								new Wait() {
									@Override
									boolean ready() {
										// A shown DialogBox attaches itself to RootPanel, so the
										// test finds it among that panel's children.
										for (Widget widget : RootPanel.get()) {
											if (widget instanceof DialogBox) {
												// Hidden first, as the modal popup would block the clicks of the
												// next tests.
												((DialogBox) widget).hide();
												// getInnerText joins the two labels and the button
												// text with nothing in between.
												assertEquals("Unable to suspend instance $5Instance $5 is suspendedClose",
														((DialogBox) widget).getWidget().getElement().getInnerText());
												finishTest();
												return true;
											}
										}
										return false;
									}
								};
							}

							@Override
							public void onFailure(Throwable caught) {
								fail(caught.getMessage());
							}
						});
				return true;
			}
		};
	}

	public void testStringLimitSizeCutsLongerTexts() {
		delayTestFinish(20000);
		new Wait() {
			@Override
			boolean ready() {
				// Index 0 stays null because row 0 holds the titles.
				String[] ids = new String[grid().getRowCount()];
				String[] names = new String[ids.length];
				for (int i = 1; i < ids.length; i++) {
					ids[i] = grid().getText(i, 0);
					names[i] = grid().getText(i, 2);
				}
				// The assertions expect ids cut to 2 characters and process names cut to 5, each
				// followed by ...; e.g. $12 becomes $1... and Shipping becomes Shipp....
				grid().setStringLimitSize(2, 5, "...");
				// Redisplays with the new limits. Rows are compared by position, so this relies on
				// the row order staying the same.
				grid().sortAndDisplayList();
				String[] cutIds = new String[ids.length];
				String[] cutNames = new String[ids.length];
				for (int i = 1; i < ids.length; i++) {
					cutIds[i] = grid().getText(i, 0);
					cutNames[i] = grid().getText(i, 2);
				}
				// Back to whole texts before asserting, as the next tests look rows up by UUID.
				grid().setStringLimitSize(0, 0, null);
				grid().sortAndDisplayList();
				for (int i = 1; i < ids.length; i++) {
					// Texts no longer than the limit stay whole.
					assertEquals(ids[i].length() > 2 ? ids[i].substring(0, 2) + "..." : ids[i], cutIds[i]);
					assertEquals(names[i].length() > 5 ? names[i].substring(0, 5) + "..." : names[i], cutNames[i]);
				}
				finishTest();
				return true;
			}
		};
	}
}
