/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The video part of an asset: its video reference, start and end timecodes (SMPTE) and proxy offset. */
public class VideoFields implements Serializable {
    private final int reference;
    private final String start;
    private final String end;
    private int offset;

    public VideoFields(int reference, String start, String end) {
        this.reference = reference;
        this.start = start;
        this.end = end;
    }

    public int getReference() {
        return reference;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
