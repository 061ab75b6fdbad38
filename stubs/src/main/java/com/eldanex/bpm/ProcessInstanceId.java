/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.bpm;

import com.eldanex.entity.TeamsIdentifier;

public class ProcessInstanceId extends TeamsIdentifier {
    public ProcessInstanceId(String id) {
        super(id);
    }
}
