/*
 * Checked exception for the vocabulary actions that can carry a wrapped exception, a debug message
 * and a display message, any of which may be null.
 */
package com.privoza.servlet.admin.vocab;

public class VocabActionException extends Exception
{
    private Exception   _exception      = null;
    private String      _debug          = null;
    private String      _display        = null;

    public VocabActionException(String debug)
    {
        _debug = debug;
    }

    public VocabActionException(Exception e)
    {
        _exception = e;
    }

    public VocabActionException(Exception e, 
                                String msg,
                                String debug)
    {
        _exception = e;
        _debug = debug;
        _display = msg;
    }

    public void setDebugMessage(String debug)
    {
        _debug = debug;
    }

    public void setDisplayMessage(String display)
    {
        _display = display;
    }

    public Exception getBaseException()
    {
        return _exception;
    }

    public String getDebugMessage()
    {
        return _debug;
    }

    /**
     * The wrapped exception is kept only in _exception and is not given to the superclass, so
     * getCause returns null; use getBaseException to reach it.
     */
    public String getMessage()
    {
        return getLocalizedMessage();
    }

    /**
     * Returns the first non-null of the display message, the debug message and the wrapped
     * exception's localized message, so a display message hides the debug text; getMessage gives
     * the same result.
     */
    public String getLocalizedMessage()
    {
        if (_display != null)
            return _display;
        else if (_debug != null)
            return _debug;
        else if (_exception != null)
            return _exception.getLocalizedMessage();
        else
            return null;
    }
}
