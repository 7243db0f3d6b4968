/*
 * Checked exception that the service throws and GWT RPC carries back to the client's onFailure.
 */
package org.ow2.orchestra.console.GWTConsole.client;

/**
 * A refusal of the management service: the message says what failed, the details why.
 */
public class OrchestraManagementException extends Exception {

	private String details;

	/**
	 * Needed for GWT RPC serialization; the message and the details stay null.
	 */
	public OrchestraManagementException() {
	}

	public OrchestraManagementException(String message, String details) {
		super(message);
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
