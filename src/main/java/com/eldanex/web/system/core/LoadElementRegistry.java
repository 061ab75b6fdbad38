/*
 * Loads the UI element registry when the web application starts. Each line of a text file names a
 * class, and Class.forName initializes that class so its static block runs; the HtmlElement
 * subclasses use that block to register with HtmlElementFactory. This has to happen before a tag
 * asks the factory for a type, or the factory throws for that type.
 */
package com.eldanex.web.system.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoadElementRegistry implements ServletContextListener
{
    private static final Log log = LogFactory.getLog(LoadElementRegistry.class);

    private static final String logPrefix = LoadElementRegistry.class.getSimpleName()+":: ";

    private static final String BASE_URL = "/WEB-INF/ui/registry/";

    private static final String FILE_ELEMENT_REGISTRY = "ElementRegister.txt";

    /*
     * (non-Javadoc)
     * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent cxtEvent)
    {

    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
     */
    public void contextInitialized(ServletContextEvent cxtEvent)
    {
        log.trace(logPrefix + "Loading element registry");

        ServletContext cxt = cxtEvent.getServletContext();

        try
        {
            InputStream inStream = cxt.getResourceAsStream(BASE_URL + FILE_ELEMENT_REGISTRY);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                try
                {
                    // Loading with initialization is what runs the class's static registration.
                    // The name is used exactly as read, with no trimming.
                    Class.forName(line);
                }
                catch (ClassNotFoundException clEx)
                {
                    // A bad entry is logged and skipped, so the remaining lines still load.
                    log.error(logPrefix + "Unable to load class : " + line);
                }
            }
        }
        catch (Exception ex)
        {
            // Any other failure, such as a read error or the file not being found, ends the loop
            // at that point and is only logged. Startup goes on with whatever was registered so
            // far.
            log.error(logPrefix + "Exception occured loading element registry : "
                    + ex.getLocalizedMessage());
        }

        log.trace(logPrefix + "Completed loading element registry");
    }

}
