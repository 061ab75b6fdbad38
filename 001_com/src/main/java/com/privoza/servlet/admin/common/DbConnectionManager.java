package com.privoza.servlet.admin.common;

import com.eldanex.common.prefs.Preferences;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.SecDbConnector;
import ttsg_teams.common.common.TeamsException;

/*
 * DBConnection Manager to manage Oracle, MS SQL Server and PostgreSQL JDBC connections in Eldanex
 */
public class DbConnectionManager {

    /**
     * Created eagerly and shared by every caller. It holds one connection, not a pool, so every
     * call to getConnection returns the same Connection object.
     */
    private static DbConnectionManager _singleton = new DbConnectionManager();
    private Connection _dbConnection;
    private boolean _initialized = false;
    private SecDbConnector _dbConnector = null;

    private static final Log log = LogFactory.getLog(DbConnectionManager.class);

    /**
     * Read once when the class loads, so a later change to the preference takes effect only after
     * a reload. It is matched exactly against ORACLE, SQLSERVER and POSTGRESQL.
     */
    private static final String DB_TYPE = Preferences.getPreference("COMMON", "SERVER", "DB_TYPE", "ORACLE");

    private DbConnectionManager() {

    }

    /**
     * Returns connection manager instance
     * @return the instance
     */
    public static DbConnectionManager getManager() {
        return _singleton;
    }


    /**
     * Determines if database connection is initialized
     * @return boolean
     */
    public boolean isInitialized() {
        return _initialized;
    }


    /**
     * Initializes the database connection
     * @throws SQLException
     * @throws ttsg_teams.common.common.TeamsException
     */
    public void initialize() throws SQLException, TeamsException {

        // Repeated calls do nothing. getConnection clears the flag first when it needs a fresh
        // connection.
        if (_initialized){
            return;
        }
        log.debug("Initializing connection...");
        _dbConnector = new SecDbConnector();
        //setup db pool connection
        _dbConnection = _dbConnector.openSecDatabase();
        //enable explicit control over transactions
        _dbConnection.setAutoCommit(false);
        // Set last, so that if opening the connection or setAutoCommit throws, the manager stays
        // uninitialized and getConnection keeps refusing.
        _initialized = true;
    }


    /**
     * Gets the connection for database.
     * @return the validated, re-initialized if necessary, database connection
     */
    synchronized public Connection getConnection() throws SQLException {
        if(!_initialized){
            throw new SQLException("Database connection is not initialized");
        }

        //validate connection
        if(!validateConnection()){
            //reset initialized flag
            _initialized = false;
            //try to re-initialize the connection
            try {
                // Runs only because the flag was cleared just above. Otherwise initialize would
                // return at once and the failed connection would be handed back.
                initialize();
            } catch (TeamsException e) {
                //log the exception.
                log.error("Cannot initialize connection: "+e.getDebugMessage(), e);
                // TeamsException becomes SQLException so callers handle one checked type. The
                // cause is logged here because it is not chained.
                throw new SQLException("Cannot initialize connection: "+e.getLocalizedMessage());
            }
        }

        //return existing connection
        return _dbConnection;
    }


    /**
     * Check if connection is valid.
     * @return true if the validation query ran without error
     */
    private boolean validateConnection(){

        log.debug(">> validateConnection()");
        Statement stmt = null;

        try {
            stmt = _dbConnection.createStatement();
            String validationQuery = null;

            if (DB_TYPE.equals("ORACLE"))
            {
                validationQuery = Preferences.getPreference("COMMON", "SERVER", "ORACLE_VALIDATION_QUERY", "select 1 from dual");
            }
            else if (DB_TYPE.equals("SQLSERVER"))
            {
                validationQuery = Preferences.getPreference("COMMON", "SERVER", "SQL_SERVER_VALIDATION_QUERY", "select 1");
            }
            else if (DB_TYPE.equals("POSTGRESQL"))
            {
                validationQuery = Preferences.getPreference("COMMON", "SERVER", "POSTGRESQL_VALIDATION_QUERY", "select 1");
            }


            // Only success matters and any result is ignored. Any Throwable from this block makes
            // the connection count as invalid.
            stmt.execute(validationQuery);

        } catch (Throwable t) {
            log.warn("Exception caught while validating connection: "+t.getLocalizedMessage(), t);
            return false;
        } finally {
            //close the statement
            if(stmt != null){
                try {
                    // A failure to close is only logged and does not mark the connection invalid.
                    stmt.close();
                } catch (Exception e) {
                    log.warn("Cannot close the validation statement: "+e.getLocalizedMessage(), e);
                }
            }
        }

        log.debug("<< validateConnection()");

        return true;
    }


    /**
     * Closes the security database connection, if one was opened.
     *
     * @throws SQLException - this could indicate an incorrect configuration file or interrupted database connection
     * @throws TeamsException - this indicates a problem with accessing the security database configuration
     */
    public void closeConnectionPool() throws SQLException, TeamsException {

        if (_dbConnection != null) {
            // Closes through the same connector that opened it. Neither _initialized nor
            // _dbConnection is reset.
            _dbConnector.closeSecDatabase(_dbConnection);
        }

    }

}
