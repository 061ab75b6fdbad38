/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;

/** Java serialization of an object to bytes and back. */
public class ObjectSerializer {
    public static byte[] writeSerialized(Object object) throws TeamsException {
        try {
            return SerializationUtils.serialize((Serializable) object);
        } catch (RuntimeException e) {
            throw new TeamsException(e);
        }
    }

    public static Object readSerialized(byte[] data) throws TeamsException {
        try {
            return SerializationUtils.deserialize(data);
        } catch (RuntimeException e) {
            throw new TeamsException(e);
        }
    }
}
