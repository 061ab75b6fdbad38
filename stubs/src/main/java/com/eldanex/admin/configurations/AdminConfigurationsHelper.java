/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.configurations;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.admin.configurations.AdminConfigurations.Configuration;
import com.eldanex.admin.configurations.AdminConfigurationsRequest.CONFIGURATIONS;
import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;

/**
 * Export and import of the administration configurations. The stand-in keeps three kinds of them
 * (brand configurations, folder types, domain values); an export writes the selected ones to
 * AdminConfigurations.xml in the configuration area of the server home, where an import from the
 * server home reads them back.
 */
public class AdminConfigurationsHelper {
    /** The configuration area of the server home. */
    static File area() {
        File area = new File(SystemProperty.getTeamsHome(), "data/configurations");
        area.mkdirs();
        return area;
    }

    static File configurationFile() {
        return new File(area(), "AdminConfigurations.xml");
    }

    static File lockFile() {
        return new File(area(), "import.lock");
    }

    /** Whether an import is running. */
    public static Boolean checkLockFile() {
        return lockFile().exists();
    }

    public static void processExportAdminConfigurations(AdminConfigurationsRequest request, SecuritySession session,
            HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws BaseTeamsException {
        if (request.getSelected().isEmpty())
            throw new BaseTeamsException("message.error.adminconfigurations.none", "Select the configurations to export");
        AdminConfigurations export = new AdminConfigurations();
        if (request.getSelected().contains(CONFIGURATIONS.BRAND_CONFIGURATIONS))
            for (Branding b : BrandingServices.getInstance().retrieveAllBrandings(session))
                export.getConfigurations().add(new Configuration(CONFIGURATIONS.BRAND_CONFIGURATIONS.name(), b.getId().asString(),
                        b.getName(), b.getDescription(), b.getLocation()));
        if (request.getSelected().contains(CONFIGURATIONS.FOLDER_TYPES))
            for (ContainerType t : ContainerTypeAdminServices.getInstance().getAllContainerTypes(session))
                export.getConfigurations().add(new Configuration(CONFIGURATIONS.FOLDER_TYPES.name(), t.getId().asString(), t.getName(),
                        t.getDescription(), t.getMetadataModelId().asString()));
        if (request.getSelected().contains(CONFIGURATIONS.DOMAIN_VALUES))
            for (Map<String, String> v : MetadataServices.getInstance().records("domainValue"))
                export.getConfigurations().add(new Configuration(CONFIGURATIONS.DOMAIN_VALUES.name(), v.get("domain"), v.get("code"),
                        null, v.get("display")));
        try {
            Files.write(configurationFile().toPath(),
                    JaxbSerializationUtil.serializeObjectToString(export).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new BaseTeamsException("message.error.adminconfigurations.export", "Cannot write the configurations", e);
        }
    }

    /** Adds the entries of one imported file to the whole import. */
    public static void fillupAdminConfigurations(AdminConfigurations total, AdminConfigurations part) {
        total.getConfigurations().addAll(part.getConfigurations());
    }

    /** The configurations last exported into the server home. */
    static AdminConfigurations readFromTeamsHome() throws Exception {
        String xml = new String(Files.readAllBytes(configurationFile().toPath()), StandardCharsets.UTF_8);
        return (AdminConfigurations) JaxbSerializationUtil.deserializeObjectFromString(xml, AdminConfigurations.class);
    }
}
