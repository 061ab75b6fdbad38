/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.xml.jaxb.util;

import java.beans.Introspector;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import com.eldanex.common.exception.BaseTeamsException;

/**
 * Writes objects as XML and reads them back with JAXB. A class with a root element is written and
 * read as itself; any other is written under its own name (e.g. metadataConfiguration) and read
 * back as a JAXBElement holding it.
 */
public class JaxbSerializationUtil {
    public static void serializeObjectToWriter(Writer writer, Object object) throws BaseTeamsException {
        try {
            Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(rooted(object), writer);
        } catch (JAXBException e) {
            throw new BaseTeamsException("message.error.serialization", "Cannot write " + object.getClass().getName() + " as XML", e);
        }
    }

    public static String serializeObjectToString(Object object) throws BaseTeamsException {
        StringWriter writer = new StringWriter();
        serializeObjectToWriter(writer, object);
        return writer.toString();
    }

    /** The object the XML holds: the object itself for a class with a root element, else a JAXBElement. */
    public static Object deserializeObjectFromString(String xml, Class<?> type) throws BaseTeamsException {
        try {
            if (xml == null)
                throw new BaseTeamsException("message.error.serialization", "No XML given for " + type.getName());
            if (type.isAnnotationPresent(XmlRootElement.class))
                return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml));
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type);
        } catch (JAXBException e) {
            throw new BaseTeamsException("message.error.serialization", "Cannot read " + type.getName() + " from the XML", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object rooted(Object object) {
        if (object.getClass().isAnnotationPresent(XmlRootElement.class))
            return object;
        return new JAXBElement(new QName(Introspector.decapitalize(object.getClass().getSimpleName())), object.getClass(), object);
    }
}
