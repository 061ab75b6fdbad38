/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.user.services.UserServices;

/** The delivery profiles a user may use: those of no group, and those of a group the user is in. */
public class DeliveryProfileUserAccessHelper {
    private static List<DeliveryProfileDetail> allowed(SecuritySession session) throws DeliveryProfileException {
        List<String> groups = new ArrayList<String>();
        try {
            for (UserGroup g : UserServices.getInstance().retrieveUsersUserGroups(
                    session.getUserId(), session))
                groups.add(g.getId().asString());
        } catch (Exception e) {
            throw new DeliveryProfileException("cannot read the user's groups: " + e.getMessage());
        }
        List<DeliveryProfileDetail> out = new ArrayList<DeliveryProfileDetail>();
        for (DeliveryProfileDetail d : DeliveryProfileHelper.getDeliveryProfileDetails()) {
            boolean ok = d.getGroups().length == 0;
            for (String g : d.getGroups())
                ok |= groups.contains(g);
            if (ok)
                out.add(d);
        }
        return out;
    }

    public static ArrayList<DeliveryOptionBean> getAllowedDeliveryOptionBeans(SecuritySession session) throws DeliveryProfileException {
        ArrayList<DeliveryOptionBean> out = new ArrayList<DeliveryOptionBean>();
        for (DeliveryProfileDetail d : allowed(session))
            out.add(new DeliveryOptionBean(d.getName()));
        return out;
    }

    /** The descriptions of the allowed profiles, in the order of the option beans. */
    public static String[] getAllowedDeliveryProfileDescrs(SecuritySession session) throws DeliveryProfileException {
        List<String> out = new ArrayList<String>();
        for (DeliveryProfileDetail d : allowed(session))
            out.add(d.getDescription() == null ? "" : d.getDescription());
        return out.toArray(new String[out.size()]);
    }

    /** The descriptions as a JavaScript array literal, for the page that shows the chosen profile's one. */
    public static String getProfileDescriptionsFormatted(String[] descriptions) {
        StringBuilder js = new StringBuilder("[");
        for (String d : Arrays.asList(descriptions))
            js.append(js.length() > 1 ? "," : "").append('"').append(d.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        return js.append(']').toString();
    }
}
