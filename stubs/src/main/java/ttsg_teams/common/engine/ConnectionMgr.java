/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.engine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.session.services.AuthenticationServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsRuntimeException;

/** Hands out engine connections: the engine class named, built with the session's security context. */
public class ConnectionMgr {
    private static final ConnectionMgr instance = new ConnectionMgr();
    private final Set<ConnectionObj> open = Collections.synchronizedSet(new HashSet<ConnectionObj>());

    public static ConnectionMgr getInstance() {
        return instance;
    }

    /** A session the server has logged out is refused, as every call of the server refuses it. */
    public static ConnectionObj getConnection(String engineClassName, TSecCtx ctx) {
        if (!AuthenticationServices.getInstance().getOpenSessions().containsKey(ctx.getSessionId()))
            throw new RecoverableException(new InvalidSecuritySessionException("message.error.session.invalid", "The session is no longer valid."));
        try {
            Object engine = Class.forName(engineClassName).getConstructor(TSecCtx.class).newInstance(ctx);
            ConnectionObj connection = new ConnectionObj(engine);
            instance.open.add(connection);
            return connection;
        } catch (ReflectiveOperationException e) {
            throw new TeamsRuntimeException("cannot open engine " + engineClassName, e);
        }
    }

    public void releaseConnection(ConnectionObj connection, int sessionId) {
        if (connection != null) {
            connection.release();
            open.remove(connection);
        }
    }

    public void releaseAll() {
        synchronized (open) {
            for (ConnectionObj connection : open)
                connection.release();
            open.clear();
        }
    }
}
