package org.ow2.orchestra.console.GWTConsole.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import org.ow2.orchestra.console.GWTConsole.client.ListInstance.MInstance;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementException;
import org.ow2.orchestra.console.GWTConsole.client.OrchestraManagementServices;

/**
 * Stand-in for the management service of the process engine, which can't be had here. It loads
 * the instances of a text file (system property "instances", by default stubs/instances.txt) and
 * keeps them in memory. One instance a line: id, process id, process name, state, start date,
 * last update date, separated by commas, dates as yyyy-MM-dd HH:mm:ss.
 */
public class OrchestraManagementServicesImpl extends RemoteServiceServlet implements OrchestraManagementServices {

	private final Map<String, MInstance> instances = new LinkedHashMap<String, MInstance>();

	@Override
	public void init() throws ServletException {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (String line : Files.readAllLines(Paths.get(System.getProperty("instances", "stubs/instances.txt")))) {
				String[] fields = line.split(",");
				instances.put(fields[0], new MInstance(fields[0], fields[1], fields[2], fields[3],
						format.parse(fields[4]), format.parse(fields[5])));
			}
		} catch (Exception e) {
			throw new ServletException("Unable to load the instances", e);
		}
	}

	@Override
	public synchronized List<MInstance> getInstances(String processId) {
		List<MInstance> list = new ArrayList<MInstance>();
		for (MInstance instance : instances.values()) {
			if (processId == null || processId.equals(instance.getProcessId())) {
				list.add(instance);
			}
		}
		return list;
	}

	@Override
	public synchronized MInstance getInstance(String instanceId) throws OrchestraManagementException {
		MInstance instance = instances.get(instanceId);
		if (instance == null) {
			throw new OrchestraManagementException("Unknown instance " + instanceId, "Instance " + instanceId
					+ " does not exist");
		}
		return instance;
	}

	@Override
	public synchronized void suspendInstance(String instanceId) throws OrchestraManagementException {
		change(instanceId, "suspend", "suspended", "running");
	}

	@Override
	public synchronized void resumeInstance(String instanceId) throws OrchestraManagementException {
		change(instanceId, "resume", "running", "suspended");
	}

	@Override
	public synchronized void exitInstance(String instanceId) throws OrchestraManagementException {
		change(instanceId, "exit", "exited", "running", "suspended");
	}

	@Override
	public synchronized void removeInstance(String instanceId) throws OrchestraManagementException {
		change(instanceId, "remove", "removed", "finished", "exited");
		instances.remove(instanceId);
	}

	/**
	 * Moves the instance to newState when its state is one of allowedStates.
	 */
	private void change(String instanceId, String action, String newState, String... allowedStates)
			throws OrchestraManagementException {
		MInstance instance = getInstance(instanceId);
		if (!Arrays.asList(allowedStates).contains(instance.getInstanceState())) {
			throw new OrchestraManagementException("Unable to " + action + " instance " + instanceId, "Instance "
					+ instanceId + " is " + instance.getInstanceState());
		}
		instance.setInstanceState(newState);
		instance.setInstanceLastUpdateDate(new Date());
	}
}
