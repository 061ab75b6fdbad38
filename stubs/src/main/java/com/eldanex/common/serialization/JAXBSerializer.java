/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.serialization;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import com.eldanex.common.exception.BaseTeamsException;

/** Reads a bean of a given class from its XML (whatever its root element is called). */
public class JAXBSerializer {
    public Object deserializeBean(String xml, Class<?> type) throws BaseTeamsException {
        try {
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), type).getValue();
        } catch (JAXBException e) {
            throw new BaseTeamsException("message.error.serialization", "Cannot read " + type.getName() + " from the XML", e);
        }
    }
}
