/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.bpm.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.bpm.ProcessInstance;
import com.eldanex.bpm.ProcessInstanceId;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** The business processes the server runs, by id (none until one is started). */
public class BusinessProcessServices {
    private static final BusinessProcessServices instance = new BusinessProcessServices();
    private final Map<String, ProcessInstance<?>> instances = new LinkedHashMap<String, ProcessInstance<?>>();

    public static BusinessProcessServices getInstance() {
        return instance;
    }

    public synchronized ProcessInstance retrieveProcessInstance(SecuritySession session, ProcessInstanceId id)
            throws BaseTeamsException {
        ProcessInstance<?> instance = instances.get(id.asString());
        if (instance == null)
            throw new BaseTeamsException("ComponentMsg655400", "No process instance with id " + id.asString());
        return instance;
    }

    /** The instances whose process data object has this value under this name. */
    public synchronized List<ProcessInstance> retrieveProcessInstancesByProcessDataValue(String dataObject, String name,
            String value, boolean includeEnded, SecuritySession session) throws BaseTeamsException {
        List<ProcessInstance> found = new ArrayList<ProcessInstance>();
        for (ProcessInstance<?> instance : instances.values())
            if (value.equals(instance.getProcessData().get(dataObject + "." + name)))
                found.add(instance);
        return found;
    }
}
