/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.configurations;

import java.io.IOException;
import java.util.UUID;

import com.eldanex.admin.configurations.AdminConfigurations.Configuration;
import com.eldanex.admin.configurations.AdminConfigurationsRequest.CONFIGURATIONS;
import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.event.Event;
import com.eldanex.event.services.EventServices;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

/**
 * Imports administration configurations in a thread of its own, under the import lock file: each
 * entry that is not there yet is added (a brand configuration by name, a folder type by id, a
 * domain value by its code). Its start and end are status events of type AdminConfigurations.
 */
public class AdminConfigurationsAsyncSubmitter implements Runnable {
    private final AdminConfigurations configurations;
    private final boolean fromTeamsHome;
    private final SecuritySession session;
    private final String importId = UUID.randomUUID().toString();

    public AdminConfigurationsAsyncSubmitter(AdminConfigurations configurations, boolean fromTeamsHome, SecuritySession session) {
        this.configurations = configurations;
        this.fromTeamsHome = fromTeamsHome;
        this.session = session;
    }

    public void initiate() {
        try {
            AdminConfigurationsHelper.lockFile().createNewFile();
        } catch (IOException e) {
            // no lock: the import still runs
        }
        event("Import Admin Configurations is started");
        new Thread(this, "admin-configurations-import").start();
    }

    private void event(String message) {
        EventServices.getInstance().addEvent(new Event("AdminConfigurations", importId, session.getUserId(), message));
    }

    public void run() {
        try {
            AdminConfigurations toImport = fromTeamsHome ? AdminConfigurationsHelper.readFromTeamsHome() : configurations;
            int added = 0;
            int present = 0;
            for (Configuration c : toImport.getConfigurations()) {
                if (add(c))
                    added++;
                else
                    present++;
            }
            event("Import Admin Configurations is completed: " + added + " added, " + present + " already present");
        } catch (Exception e) {
            event("Import Admin Configurations failed: " + e.getMessage());
        } finally {
            AdminConfigurationsHelper.lockFile().delete();
        }
    }

    /** Adds an entry that is not there yet; false when it is. */
    private boolean add(Configuration c) throws BaseTeamsException {
        if (CONFIGURATIONS.BRAND_CONFIGURATIONS.name().equals(c.getType())) {
            for (Branding b : BrandingServices.getInstance().retrieveAllBrandings(session))
                if (b.getName().equalsIgnoreCase(c.getName()))
                    return false;
            Branding b = new Branding();
            b.setName(c.getName());
            b.setDescription(c.getDescription());
            b.setLocation(c.getValue());
            BrandingServices.getInstance().addBranding(b, session);
            return true;
        }
        if (CONFIGURATIONS.FOLDER_TYPES.name().equals(c.getType())) {
            if (ContainerTypeAdminServices.getInstance().getContainerType(c.getId(), session) != null)
                return false;
            ContainerType t = new ContainerType();
            t.setId(new TeamsIdentifier(c.getId()));
            t.setName(c.getName());
            t.setDescription(c.getDescription());
            t.setMetadataModelId(new TeamsIdentifier(c.getValue()));
            ContainerTypeAdminServices.getInstance().createContainerType(t, session);
            return true;
        }
        if (CONFIGURATIONS.DOMAIN_VALUES.name().equals(c.getType())) {
            for (DomainValue v : MetadataServices.getInstance().retrieveDomainValuesForDomain(new TeamsIdentifier(c.getId()), session))
                if (String.valueOf(v.getFieldValue()).equals(c.getName()))
                    return false;
            MetadataServices.getInstance().addDomainValueToDomain(new DomainValue[] {new DomainValue(c.getName(), c.getValue())},
                    new TeamsIdentifier(c.getId()), session);
            return true;
        }
        throw new BaseTeamsException("message.error.adminconfigurations.type", "Unknown kind of configuration " + c.getType());
    }
}
