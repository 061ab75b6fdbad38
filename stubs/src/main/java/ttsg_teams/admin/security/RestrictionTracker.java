/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.security;

import com.eldanex.admin.security.RestrictionController;
import com.eldanex.admin.security.Token;

/** The restrictions of one role, as the legacy servlets ask for them. */
public class RestrictionTracker {
    private final RestrictionController controller;
    private final int roleId;

    public RestrictionTracker(RestrictionController controller, int roleId) {
        this.controller = controller;
        this.roleId = roleId;
    }

    public boolean restrictionExists(String tokenName) throws RFTException {
        return controller.restrictionExists(new Token(tokenName), roleId);
    }
}
