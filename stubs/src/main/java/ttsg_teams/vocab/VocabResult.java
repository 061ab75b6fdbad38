/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

import ttsg_teams.common.xdr.StatMsg;

/** The answer of a vocabulary call: a status (0 on success) and the data received. */
public class VocabResult implements Serializable {
    private final StatMsg statMsg;
    private final Object recievedData;

    public VocabResult(StatMsg statMsg, Object recievedData) {
        this.statMsg = statMsg;
        this.recievedData = recievedData;
    }

    public StatMsg getStatMsg() {
        return statMsg;
    }

    public Object getRecievedData() {
        return recievedData;
    }
}
