/*
 * Synchronous GWT RPC interface of the server. GWT.create on it gives a proxy implementing
 * OrchestraManagementServicesAsync, which sends the calls to the path management relative to the
 * module's base URL.
 */
package org.ow2.orchestra.console.GWTConsole.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.ow2.orchestra.console.GWTConsole.client.ListInstance.MInstance;

/**
 * The management service of the process engine, as the console calls it.
 */
@RemoteServiceRelativePath("management")
public interface OrchestraManagementServices extends RemoteService {

	/**
	 * The instances of a process, or every instance when processId is null.
	 */
	List<MInstance> getInstances(String processId) throws OrchestraManagementException;

	MInstance getInstance(String instanceId) throws OrchestraManagementException;

	/**
	 * Every action is given only the instance id; the server's refusal comes back as
	 * OrchestraManagementException.
	 */
	void suspendInstance(String instanceId) throws OrchestraManagementException;

	void resumeInstance(String instanceId) throws OrchestraManagementException;

	void exitInstance(String instanceId) throws OrchestraManagementException;

	void removeInstance(String instanceId) throws OrchestraManagementException;
}
