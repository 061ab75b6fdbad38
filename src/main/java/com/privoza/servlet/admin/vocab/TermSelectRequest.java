/*
 * Immutable holder for the three strings of a term-selection request: the action to go to on
 * success, the action to go to on error, and the JSP that supplies the action buttons; each is set
 * once in the constructor and only read afterwards.
 */
package com.privoza.servlet.admin.vocab;

public class TermSelectRequest
{
    private String      _destAction     = null;
    private String      _errorAction    = null;
    private String      _actionJsp      = null;

    public TermSelectRequest(String destAction,
                             String errorAction,
                             String actionJsp)
    {
        _destAction = destAction;
        _errorAction = errorAction;
        _actionJsp = actionJsp;
    }

    public String getDestinationAction()
    {
        return _destAction;
    }

    public String getErrorAction()
    {
        return _errorAction;
    }

    public String getActionButtonJsp()
    {
        return _actionJsp;
    }

    /**
     * Builds one line for logging; with values a, b and c it returns Dest=a;Error=b;Action JSP=c,
     * and a null field prints as null.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("Dest=").append(_destAction)
            .append(";Error=").append(_errorAction)
            .append(";Action JSP=").append(_actionJsp);

        return ret.toString();
    }
}
