package com.privoza.servlet.imprt.applet.util;

import com.eldanex.asset.imprt.util.UploadFile;
import com.privoza.servlet.imprt.applet.UploadAppletConfiguration;
import com.privoza.servlet.imprt.util.ZipCompressor;
import com.privoza.servlet.imprt.util.ZipProgressListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * <p>Multipart post part that streams the upload files, and their image
 * previews, as a single zip archive.</p>
 * 
 */
public final class ZipFileStreamPart extends PartBase {
	private static final Log log = LogFactory.getLog(ZipFileStreamPart.class);
    private UploadFile[] _files;
    private long _length = -1;
    private ZipProgressListener _listener;
    

    /**
     * Constructor for the ZipFileStreamPart object
     *
     * @param files the local files to zip and upload
     * @param listener the {@link ZipProgressListener} that receives
     * zipping events. 
     */
    public ZipFileStreamPart(UploadFile[] files, ZipProgressListener listener) {
        // The embedded quotes make the header read name="zipfile"; filename="uploadfiles.zip" once
        // PartBase quotes the name.
        super("zipfile\"; filename=\"uploadfiles.zip", 
              "application/zip",
              null,
              null);
        _files = files;
        _listener = listener;
        // Length errors are logged, not thrown, so construction always succeeds.
        try {
        	lengthOfData();
        } catch (IOException ie) {
        	log.error("An error occurred calculating the length of data: " + ie, ie);
        }
    }

    /**
     * Write the contents of the zip file 
     *
     * @param outStream The output stream
     * @exception IOException If an IO problem occurs.
     */
    protected void sendData(OutputStream outStream) throws IOException {    	
    	log.debug(">>sendData()");
    	ZipCompressor zip = new ZipCompressor();
    	zip.setZipProgressListener(_listener);
    	zip.startZipSession(outStream, UploadAppletConfiguration.COMPRESSION_LEVEL);
    	log.debug("Zip session started.");
    	
    	// Each file's preview entry directly follows the file itself.
    	for (int i = 0; i < _files.length; i++) {
    	    zip.addZipEntry(_files[i].getFile(), _files[i].getRelativePath());
    	    if (_files[i].getImagePreviewFile() != null) {
    	    	zip.addZipEntry(_files[i].getImagePreviewFile().getFile(),
    	    			_files[i].getImagePreviewFile().getRelativePath());
    	    }
    	}
    	zip.finishZipSession(false);
    	log.debug("<<sendData()");
    }


    /**
     * Return the length of the contents of the zip file
     *
     * @return The length
     */
    protected long lengthOfData() throws IOException {
        log.trace("::lengthOfData()");
        if (_length == 0) {
        	log.debug("Calculating length...");
            LengthCalculatorOutputStream calcStream 
            		= new LengthCalculatorOutputStream();
            ZipCompressor zip = new ZipCompressor();
            zip.startZipSession(calcStream, UploadAppletConfiguration.COMPRESSION_LEVEL);
            // Entries must match sendData in content and order. Otherwise the length reported here
            // differs from the bytes actually sent.
            for (int i = 0; i < _files.length; i++) {
        	    zip.addZipEntry(_files[i].getFile(), _files[i].getRelativePath());
        	    if (_files[i].getImagePreviewFile() != null) {
        	    	zip.addZipEntry(_files[i].getImagePreviewFile().getFile(),
        	    			_files[i].getImagePreviewFile().getRelativePath());
        	    }

            }
            zip.finishZipSession(true);
            _length = calcStream.getLength();
            if (log.isDebugEnabled()) {
            	log.debug("Length is " + _length);
            }
        }
        return _length;
    }
}
