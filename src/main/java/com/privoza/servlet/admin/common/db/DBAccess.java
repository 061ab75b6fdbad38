package com.privoza.servlet.admin.common.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ttsg_teams.admin.security.SecDbConnector;
import ttsg_teams.common.common.TeamsException;

public class DBAccess
{
	SecDbConnector _dbConnector = null;
    private Connection _connection = null;;
    private Statement  _statement = null;
    private ResultSet _results = null;
    
	/**
	* No-arg constructor
	* @exception TeamsException
	*/
	public DBAccess() throws TeamsException 
	{
		_dbConnector = new SecDbConnector();
	}

	/**
	* Allocates a connection to the DB.
	* @return Connection
	* @exception TeamsException
	*/
	public Connection connect() throws TeamsException 
	{
		// Each call replaces the held connection, so disconnect only releases the most recent one.
		_connection = _dbConnector.openSecDatabase();
		return _connection;
	}

	/**
	* Closes any open results sets, statements, or 
	* connections.
	* @exception TeamsException
	* @exception SQLException
	*/
	public void disconnect() throws TeamsException, SQLException 
	{
		// Statement and result set are closed before the connection they belong to is handed back
		// to the connector.
		doneQuery();
		// A null connection means connect was never called or disconnect already ran, so a repeat
		// call does nothing.
		if (_connection != null)
		{
			_dbConnector.closeSecDatabase(_connection);
			_connection = null;
		}
	}

	/**
	* Cleans up result sets and statements after a query
	* @exception SQLException
	*/
	public void doneQuery() throws SQLException 
	{
		if (_statement != null)
			_statement.close();
		if (_results != null)
			_results.close();
	}

	/**
	* Cleans up a statement.  Currently calls doneQuery
	* @exception SQLException
	*/
	public void doneUpdate() throws SQLException 
	{
		doneQuery();
	}

	/**
	* Performs a close on the statement
	* @exception SQLException
	*/
	public void doneExecute() throws SQLException 
	{
		if (_statement != null)
			_statement.close();
	}

	/**
	* Get the connection object.
	*/
	public Connection getConnection()
	{
		return _connection;
	}
}
