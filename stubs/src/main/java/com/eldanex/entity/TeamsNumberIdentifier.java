/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.entity;

/** Numeric identifier of an entity. */
public class TeamsNumberIdentifier extends TeamsIdentifier {
    private final Long number;

    public TeamsNumberIdentifier(Long number) {
        super(String.valueOf(number));
        this.number = number;
    }

    public TeamsNumberIdentifier(long number) {
        this(Long.valueOf(number));
    }

    public Long getTeamsNumberId() {
        return number;
    }

    /** The number as text. */
    public String getId() {
        return asString();
    }

    public Long asLong() {
        return number;
    }
}
