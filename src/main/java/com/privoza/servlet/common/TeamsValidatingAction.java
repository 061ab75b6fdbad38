package com.privoza.servlet.common;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This interface guarantees that classes that
 * want to validate user's data before allowing
 * an action to proceed implement at least this minimal
 * interface with TeamsServlets.
 */
public interface TeamsValidatingAction {
    // these are the keys that should be used for the HttpServletRequest Attributes
    // that are being passed between TeamsServlet and the the validating actions
    public static String ACTION_PERMISSION = "actionPermission"; // the permission token specified with the action
    /**
     * The map returned by validate is stored under this key before execute runs.
     */
    public static String VALIDATION_RESULTS = "validationResults"; // the outcome of validation is placed here for jsp
    /**
     * Key for assets already validated, kept so that later revalidation can reuse them.
     */
    public static String VALIDATED_ASSETS = "multiValidatedAssets"; // save all the validated assets saves considerable time
                                                                    // when we revalidate user input for session validation

    /**
     * execute method will be wrapped inside an operation that requires
     * a valid session.  the servlet that called this action is available
     * through the servlet parm.  the session parameter can be used to get
     * the underlying TeamsService, which the validating action should use
     * to make the actual calls to get the required data.
     **/
    public abstract void execute(
            TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException;

    /**
     * validate method is called before the corresponding execute method.
     * The session parameter can be used to get the underlying TeamsService, which the
     * validating action should use to make the actual calls to get the required data.
     * The returned HashMap is stored in the request under VALIDATION_RESULTS before
     * execute is called.
     **/
    public abstract HashMap validate(HttpServletRequest req,
                                     Session session);

}
