/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

/** The delivery profiles of the seed (deliveryProfile records). */
public class DeliveryProfileHelper {
    public static List<DeliveryProfileDetail> getDeliveryProfileDetails() {
        List<DeliveryProfileDetail> out = new ArrayList<DeliveryProfileDetail>();
        for (Map<String, String> r : ServerSeed.records("deliveryProfile"))
            out.add(new DeliveryProfileDetail(r));
        return out;
    }

    public static DeliveryProfileDetail getDeliveryProfileDetailForProfileName(String name) throws DeliveryProfileException {
        for (DeliveryProfileDetail d : getDeliveryProfileDetails())
            if (d.getName().equals(name))
                return d;
        throw new DeliveryProfileException("No delivery profile named " + name);
    }
}
