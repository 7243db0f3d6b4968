/*
 * Serializable value that the management service sends to the grids through GWT RPC. After
 * construction only the state and the last update date can change.
 */
package org.ow2.orchestra.console.GWTConsole.client.ListInstance;

import java.io.Serializable;
import java.util.Date;

/**
 * One process instance as the grids show it. The state is one of running, suspended, finished
 * and exited.
 */
public class MInstance implements Serializable {

	private String instanceId;
	private String processId;
	private String processName;
	/**
	 * Kept as free text; nothing here checks it against the four states, and the test compares it
	 * as plain text.
	 */
	private String instanceState;
	private Date instanceStartDate;
	private Date instanceLastUpdateDate;

	/**
	 * GWT RPC needs a no-argument constructor to rebuild the object; every field stays null until
	 * set.
	 */
	public MInstance() {
	}

	public MInstance(String instanceId, String processId, String processName, String instanceState,
			Date instanceStartDate, Date instanceLastUpdateDate) {
		this.instanceId = instanceId;
		this.processId = processId;
		this.processName = processName;
		this.instanceState = instanceState;
		this.instanceStartDate = instanceStartDate;
		this.instanceLastUpdateDate = instanceLastUpdateDate;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public String getProcessId() {
		return processId;
	}

	public String getProcessName() {
		return processName;
	}

	public String getInstanceState() {
		return instanceState;
	}

	public void setInstanceState(String instanceState) {
		this.instanceState = instanceState;
	}

	public Date getInstanceStartDate() {
		return instanceStartDate;
	}

	public Date getInstanceLastUpdateDate() {
		return instanceLastUpdateDate;
	}

	public void setInstanceLastUpdateDate(Date instanceLastUpdateDate) {
		this.instanceLastUpdateDate = instanceLastUpdateDate;
	}
}
