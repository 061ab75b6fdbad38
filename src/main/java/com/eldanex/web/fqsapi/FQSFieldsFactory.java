/*
 * Keeps one process-wide FQSFields instance in static fields. The first getFQSFields call builds
 * it with that caller's session. Later calls return the same instance whatever session they pass,
 * and nothing here rebuilds it.
 */
package com.eldanex.web.fqsapi;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FQSFieldsFactory
{
    private static final Log log = LogFactory.getLog(FQSFieldsFactory.class);
    private static FQSFields m_fqsFields = null;
    private static FQSFieldsFactory factory = null;
    /**
     * The constructor is private, so the factory is created only through getFQSFields; it stores
     * the parsed configuration in the static field, not on the instance.
     */
    private FQSFieldsFactory(SecuritySession securitySession)
    {
        log.debug(">>FQSFieldsFactory()");
        m_fqsFields = new FQSFields(securitySession);
    }
    public static FQSFields getFQSFields(SecuritySession securitySession)
    {
        log.debug(">>getFQSFields()");
        if (factory == null)
        {
            log.debug("factory is null");
            factory = new FQSFieldsFactory(securitySession);
        }
        if (m_fqsFields != null)
        {
            return m_fqsFields;
        }
        else
        {
            // Reached only if no instance is held after the factory has been constructed.
            throw new RecoverableException("there was an error retrieving FQS Fields");
        }
    }
}
