/*
 * Keeps one process-wide JDBC connection to the security database and revalidates it before
 * handing it out. Callers first run initialize, which opens the connection through a
 * SecDbConnector with auto-commit turned off. getConnection then runs a validation query chosen by
 * the configured database type and reopens the connection if that query fails. The validation
 * queries and the database type are read from preferences once, when the class loads, so later
 * preference changes do not affect them. closeConnectionPool hands the connection back to the
 * connector that opened it.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.common.prefs.Preferences;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.SecDbConnector;
import ttsg_teams.common.common.TeamsException;

public class DbConnectionManager
{
    /**
     * Created eagerly during class loading; the private constructor leaves getManager as the only
     * way to reach it.
     */
    private static DbConnectionManager _singleton = new DbConnectionManager();

    private Connection _dbConnection;

    /**
     * Set only after a connection has been opened, and cleared by getConnection just before it
     * reopens one.
     */
    private boolean    _initialized = false;

    /**
     * Kept so that the same connector that opened the connection is also the one that closes it.
     */
    private SecDbConnector _dbConnector = null;

    private static final Log log = LogFactory.getLog(DbConnectionManager.class);

    /** Connection validation query parameters.*/
    private static final String ORACLE_DB_CONNECTION_VALIDATION_QUERY = Preferences.getPreference("COMMON",
                                                                                                  "SERVER",
                                                                                                  "ORACLE_VALIDATION_QUERY",
                                                                                                  "select 1 from dual");
    private static final String SQL_SERVER_DB_CONNECTION_VALIDATION_QUERY = Preferences.getPreference("COMMON",
                                                                                                       "SERVER",
                                                                                                       "SQL_SERVER_VALIDATION_QUERY",
                                                                                                       "select 1");
    private static final String DB_TYPE = Preferences.getPreference("COMMON", "SERVER", "DB_TYPE", "ORACLE");

   /**
    * Constructor
    */
    private DbConnectionManager()
    {

    }


    /**
     *
     * @return DbConnectionManager
     */
    public static DbConnectionManager getManager()
    {
        return _singleton;
    }

    public boolean isInitialized()
    {
        return _initialized;
    }

   /**
    * Initializes db access.
    *
    * @throws SQLException
    * @throws TeamsException
    */
    public void initialize() throws SQLException, TeamsException
    {
        // A second call after a successful one returns without opening another connection.
        if (_initialized)
        {
            return;
        }

        log.debug("Initializing connection...");

        _dbConnector = new SecDbConnector();

        _dbConnection = _dbConnector.openSecDatabase();

        // With auto-commit off, work done on this connection takes effect only when the caller
        // commits.
        _dbConnection.setAutoCommit(false);

        // Set last, so if opening the database throws, the manager stays uninitialized and a later
        // call retries.
        _initialized = true;
    }

   /**
    * Returns the existing connection, reopening it if it fails validation.
    * Throws if the connection has not been initialized yet.
    *
    * @return Connection
    * @throws SQLException
    */
    public synchronized Connection getConnection() throws SQLException
    {
        if (!_initialized)
        {
            // getConnection never opens the first connection itself; initialize has to have
            // succeeded before this is called.
            throw new SQLException("Database connection is not initialized");
        }

        //validate the connection, if not, open a new connection
        if (!validateConnection())
        {
            // Cleared first so that initialize does not take its early return and actually opens a
            // new connection.
            _initialized = false;

            //Initialize the connection to SecDb
            try
            {
                initialize();
            }
            catch (TeamsException te)
            {
                log.error("Cannot initialize connection: " + te.getDebugMessage(), te);
                // The TeamsException is turned into an SQLException to fit this method's throws
                // clause.
                throw new SQLException("Cannot initialize connection: " + te.getLocalizedMessage());
            }
        }

        return _dbConnection;
    }


   /**
    * Validates the current connection. Returns FALSE if cannot validate the connection.
    *
    * @return boolean
    */
    private boolean validateConnection()
    {
        log.debug(">> validateConnection()");

        Statement stmt = null;

        try
        {
            stmt = _dbConnection.createStatement();

            String validationQuery = null;

            // DB_TYPE is compared exactly, so the preference has to read "ORACLE" or "SQLSERVER"
            // with that spelling and case.
            if (DB_TYPE.equals("ORACLE"))
            {
                validationQuery = ORACLE_DB_CONNECTION_VALIDATION_QUERY;
            }
            else if (DB_TYPE.equals("SQLSERVER"))
            {
                validationQuery = SQL_SERVER_DB_CONNECTION_VALIDATION_QUERY;
            }

            stmt.execute(validationQuery);

        }
        catch (Throwable t)
        {
            // Any failure, including a closed connection refusing createStatement, counts as
            // invalid and makes getConnection reopen.
            log.warn("Exception caught while validating connection: " + t.getLocalizedMessage(), t);

            return false;
        }
        finally
        {

            if (stmt != null)
            {
                try
                {
                    // A failure to close the statement is only logged, so it never changes the
                    // validation result.
                    stmt.close();
                }
                catch (Exception ignore)
                {
                    log.warn("Cannot close the validation statement: " + ignore.getLocalizedMessage(), ignore);
                }

            }
        }

        log.debug("<< validateConnection()");

        return true;
    }

   /**
    * Close and release db connection to SecDb
    *
    * @throws SQLException
    * @throws TeamsException
    */
    public void closeConnectionPool() throws SQLException, TeamsException
    {
        // A null field means no connection was ever opened, so there is nothing to release.
        if (_dbConnection != null)
        {
            _dbConnector.closeSecDatabase(_dbConnection);
        }
    }
}
