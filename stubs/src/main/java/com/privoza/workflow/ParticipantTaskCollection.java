/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A participant's tasks. */
public class ParticipantTaskCollection implements Serializable {
    private final List<ParticipantTask> tasks;

    ParticipantTaskCollection(List<ParticipantTask> tasks) {
        this.tasks = tasks;
    }

    public ParticipantTask[] getParticipantTasks() {
        return tasks.toArray(new ParticipantTask[tasks.size()]);
    }

    /** The tasks that are their projects' current states. */
    public ParticipantTask[] getParticipantActiveTasks() {
        List<ParticipantTask> active = new ArrayList<ParticipantTask>();
        for (ParticipantTask task : tasks)
            if (task.isActive())
                active.add(task);
        return active.toArray(new ParticipantTask[active.size()]);
    }
}
