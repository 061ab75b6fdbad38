package com.privoza.servlet.imprt.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a utility that will allow you to create zip files.
 */
public final class ZipCompressor 
{
    /**
     * Holds one zip stream per instance and reuses one buffer, so an instance must not be used by
     * several threads at once.
     */
    private static final Log log = LogFactory.getLog(ZipCompressor.class);

    /**
     * This is the buffer size for zipping items.
     */
    public static final int BUFFER_SIZE = 4096;

    /**
     * This is a stream into the zip file.
     */
    private ZipOutputStream _out = null;

    /**
     * This is the object that will be notified of progress.
     */
    private ZipProgressListener _listener = null;

    /**
     * This is the buffer used when copying file data into the zip stream.
     */
    private byte[] _buffer = new byte[BUFFER_SIZE];

    /**
     * Default constructor for this type.
     */
    public ZipCompressor()
    {
    	log.debug("::ZipCompressor()");
    }

    /**
     * This will set the listener that can track progress to the byte.
     *
     * @param listener The listener that can be notified of progress.
     */
    public void setZipProgressListener( ZipProgressListener listener )
    {
    	log.debug("::setZipProgressListener()");
        _listener = listener;
    }

    /**
     * This will start a zip session, or start writing and zip file.
     *
     * @param out The output stream to put the data to.
     * @param level The compression level for the session.
     *
     * @throws IOException If there is an error when creating the zip file.
     */
    public void startZipSession( OutputStream out, int level ) throws IOException
    {
    	log.debug("::startZipSession()");
        _out = new ZipOutputStream( out );
        // Level takes the java.util.zip Deflater range, 0 to 9 or -1 for the default; other values
        // throw IllegalArgumentException.
        _out.setLevel( level );

        if( _listener != null )
        {
            _listener.zipSessionStarted();
        }
    }

    /**
     * This will set the compression level for the session.
     *
     * @param level The compression level.
     */
    public void setCompressionLevel(int level)
    {
    	if (log.isDebugEnabled())
    	{
    	    log.debug("::setCompressionLevel()");
        	log.debug("Compression level set to " + level);    		
    	}
    	// Called before startZipSession this only logs and the level is lost; startZipSession sets
    	// its own level anyway.
    	if (_out == null)
    	{
    		log.warn("Zip session not yet started.");
    	}
    	else
    	{
        	_out.setLevel(level);
    	}
    }
    
    /**
     * This will add an entry to the zip file.
     *
     * @param fileToCompress The file that will be added to the zip file as an entry.
     * @param zipEntryName The name of the entry in the zip file.
     *
     * @throws IOException If there is an error when writing the zip entry.
     */
    public void addZipEntry( File fileToCompress, String zipEntryName ) throws IOException
    {
    	if (log.isDebugEnabled())
    	{
    		log.debug(">>addZipEntry()");
    		log.debug("Processing the file: " + fileToCompress.getAbsolutePath() + " for zip entry " + zipEntryName);
    	}
        if( _out == null )
        {
            throw new IOException( "Zip session has not been created" );
        }

        int count;
        // The source is opened before the entry starts, so a missing file fails without adding a
        // half-written entry; a read failure later leaves the input stream open.
        BufferedInputStream origin = new BufferedInputStream( new FileInputStream( fileToCompress ), BUFFER_SIZE );
        ZipEntry entry = new ZipEntry( zipEntryName );
        _out.putNextEntry( entry );
        while( (count = origin.read(_buffer, 0, _buffer.length )) != -1)
        {
            _out.write(_buffer, 0, count );
            if( _listener != null )
            {
                //this is only fired if there
                //was actually some data read and written
                _listener.zipBytesWritten( count );
            }
        }
        // The entry must be closed before the next putNextEntry or finish; entry names must be
        // unique in one session or putNextEntry throws ZipException.
        _out.closeEntry();
        origin.close();
        log.debug("<<addZipEntry()");
    }

    /**
     * This will finish off and close the stream that has been used
     * to write the zip file.
     *
     * @param closeStream If the stream should be closed after writing the zip file.
     *
     * @throws IOException If there is an error closing the file.
     */
    public void finishZipSession(boolean closeStream) throws IOException
    {
    	log.debug("::finishZipSession()");
        // With closeStream false the zip is finished, so its central directory is written, but the
        // underlying stream is left open for the caller.
        if( _out == null )
        {
            throw new IOException( "Zip session has not been created" );
        }
        if (closeStream)
        {
            _out.close();        	
        }
        else
        {
            _out.finish();
        }
        
        // The listener hears completion even when the stream was left open.
        if( _listener != null )
        {
            _listener.zipSessionComplete();
        }
    }
}
