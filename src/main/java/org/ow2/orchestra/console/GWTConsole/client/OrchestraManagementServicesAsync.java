/*
 * Client side of the same service. Each method returns at once, and later either onSuccess
 * receives the result (Void for the actions) or onFailure receives the thrown exception. GWT
 * requires the method list to match the synchronous interface.
 */
package org.ow2.orchestra.console.GWTConsole.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.ow2.orchestra.console.GWTConsole.client.ListInstance.MInstance;

public interface OrchestraManagementServicesAsync {

	void getInstances(String processId, AsyncCallback<List<MInstance>> callback);

	void getInstance(String instanceId, AsyncCallback<MInstance> callback);

	void suspendInstance(String instanceId, AsyncCallback<Void> callback);

	void resumeInstance(String instanceId, AsyncCallback<Void> callback);

	void exitInstance(String instanceId, AsyncCallback<Void> callback);

	void removeInstance(String instanceId, AsyncCallback<Void> callback);
}
