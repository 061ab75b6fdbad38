/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.configurations;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Exported administration configurations (the AdminConfigurations.xml file): one entry per
 * configured item, by the kind of configuration it belongs to.
 */
@XmlRootElement(name = "AdminConfigurations")
@XmlAccessorType(XmlAccessType.FIELD)
public class AdminConfigurations {
    @XmlElement(name = "Configuration")
    private List<Configuration> configurations = new ArrayList<Configuration>();

    public List<Configuration> getConfigurations() {
        return configurations;
    }

    /** A configured item: its kind (a name of AdminConfigurationsRequest.CONFIGURATIONS), id, name and values. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Configuration {
        @XmlAttribute
        private String type;
        @XmlAttribute
        private String id;
        @XmlAttribute
        private String name;
        @XmlAttribute
        private String description;
        @XmlAttribute
        private String value;

        public Configuration() {
        }

        public Configuration(String type, String id, String name, String description, String value) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.description = description;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getValue() {
            return value;
        }
    }
}
