/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.security;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import ttsg_teams.common.common.TeamsException;

/**
 * Opens the server's security database. Here it is an embedded H2 database in Oracle mode (the SQL
 * of the web code is written for Oracle); the first open runs secdb.sql (schema and seed rows)
 * from the class path.
 */
public class SecDbConnector {
    private static final String URL = "jdbc:h2:mem:secdb;MODE=Oracle;DB_CLOSE_DELAY=-1";
    private static boolean created;

    public Connection openSecDatabase() throws TeamsException {
        try {
            synchronized (SecDbConnector.class) {
                if (!created) {
                    DriverManager.getConnection(URL + ";INIT=RUNSCRIPT FROM 'classpath:/secdb.sql'").close();
                    created = true;
                }
            }
            return DriverManager.getConnection(URL);
        } catch (SQLException e) {
            throw new TeamsException(e);
        }
    }

    public void closeSecDatabase(Connection connection) throws TeamsException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new TeamsException(e);
        }
    }
}
