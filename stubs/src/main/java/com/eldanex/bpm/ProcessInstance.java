/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.bpm;

import java.util.HashMap;
import java.util.Map;

/** A running business process: its id, name, context and process data (object, then name, to value). */
public class ProcessInstance<C> {
    private final ProcessInstanceId id;
    private final String name;
    private final C context;
    private final Map<String, String> data = new HashMap<String, String>();

    public ProcessInstance(ProcessInstanceId id, String name, C context) {
        this.id = id;
        this.name = name;
        this.context = context;
    }

    public ProcessInstanceId getId() { return id; }
    public String getName() { return name; }
    public C getProcessInstanceContext() { return context; }
    public Map<String, String> getProcessData() { return data; }
}
