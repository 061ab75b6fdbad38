package com.privoza.servlet.workflow;

import ttsg_teams.common.common.TeamsException;

/**
 * Still thrown by WorkflowPropertyCache.cacheDomainValues.
 */
@Deprecated
public class WorkflowException extends TeamsException
{
	/**
	 * Constructor
	 * @param	message		-	the error message
	 */
	public WorkflowException(String message)
	{
		// Only the message is kept; there is no cause.
		super(message);
	}

	/**
	 * Constructor
	 * @param	message		- 	the error message 
	 * @param	cause		-	the root cause
	 */
	public WorkflowException(String message, Throwable cause)
	{
		// The superclass receives only the message, so the cause is attached separately; initCause
		// may be called only once on this exception.
		super(message);
		// The cause is attached after construction because the superclass takes only a message.
		super.initCause(cause);
	}
}
