package com.privoza.servlet.imprt.applet.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import org.apache.commons.httpclient.HttpConstants;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Methods to send parts from the Apache Commons HttpClient */

@SuppressWarnings("all")
public class PartHelper {
	/**
	 * The logger is registered under Part's name, not under this class.
	 */
	private static final Log log = LogFactory.getLog(Part.class);
	// Part attributes
	/** Multipart boundary string. */
	private static final String BOUNDARY = "----------------314159265358979323846";
	/** Multipart boundary as a byte array. */
	private static final byte[] BOUNDARY_BYTES = HttpConstants.getAsciiBytes(BOUNDARY);
	/** Carriage return/linefeed */
	private static final String CRLF = "\r\n";
	/** Carriage return/linefeed as a byte array */
	private static final byte[] CRLF_BYTES = HttpConstants.getAsciiBytes(CRLF);
	/** Quote character as a byte array */
	private static final String QUOTE = "\"";
	private static final byte[] QUOTE_BYTES = HttpConstants.getAsciiBytes(QUOTE);
	/** Extra characters as a byte array */
	private static final String EXTRA = "--";
	private static final byte[] EXTRA_BYTES = HttpConstants.getAsciiBytes(EXTRA);
	/** Content dispostion characters as a byte array */
	private static final String CONTENT_DISPOSITION = "Content-Disposition: form-data; name=";
	private static final byte[] CONTENT_DISPOSITION_BYTES = HttpConstants
			.getAsciiBytes(CONTENT_DISPOSITION);
	/** Content type header as a byte array */
	private static final String CONTENT_TYPE = "Content-Type: ";
	private static final byte[] CONTENT_TYPE_BYTES = HttpConstants
			.getAsciiBytes(CONTENT_TYPE);
	/** Content charset as a byte array */
	private static final String CHARSET = "; charset=";
	private static final byte[] CHARSET_BYTES = HttpConstants
			.getAsciiBytes(CHARSET);
	/** Content transfer encoding header as a byte array */
	private static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding: ";
	private static final byte[] CONTENT_TRANSFER_ENCODING_BYTES = HttpConstants
			.getAsciiBytes(CONTENT_TRANSFER_ENCODING);

	/**
	 * The protected Part.sendData(OutputStream) method, made accessible so
	 * that part content can be streamed directly.
	 */
	private static Method _sendDataMethod = null;

	/**
	 * Uses reflection to get access to the protected sendData method of Part.
	 * 
	 * The obvious disadvantage of this approach is that it will fail if the method
	 * signature in the superclass changes.
	 */
	static {
		// The lookup runs once, when the class loads. setAccessible is needed because sendData is
		// protected in Part, which lives in another package. Any failure is only logged and leaves
		// the field null.
		log.debug("Getting sendData method...");
		try {
			_sendDataMethod = Part.class.getDeclaredMethod("sendData",
					new Class[] { OutputStream.class });
			if (_sendDataMethod == null) {
				log.error("Unable to find sendData method");
			} else {
				_sendDataMethod.setAccessible(true);
				log.debug("sendData method found");
			}
		} catch (Throwable t) {
			log.error("Unable to get sendData method: " + t, t);
		}
	}

	/**
	 * All methods of this class are static.
	 */
	private PartHelper() {
	}

	/**
	 * Return the boundary string.
	 * 
	 * @return the boundary string being used.
	 */
	public static String getBoundary() {
		// Callers must put this same boundary into the request's multipart Content-Type header. No
		// part's content may contain a line made of "--" plus this boundary.
		return BOUNDARY;
	}

	/**
	 * Write the start to the specified output stream
	 * 
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	private static void sendStart(OutputStream out) throws IOException {
		log.trace("enter sendStart(OutputStream out)");
		out.write(EXTRA_BYTES);
		out.write(BOUNDARY_BYTES);
		out.write(CRLF_BYTES);
	}

	/**
	 * Write the content disposition header to the specified output stream
	 * 
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	private static void sendDispositionHeader(Part part, OutputStream out)
			throws IOException {
		log.trace("enter sendDispositionHeader(OutputStream out)");
		out.write(CONTENT_DISPOSITION_BYTES);
		out.write(QUOTE_BYTES);
		// The name goes through getAsciiBytes and is not escaped, so it should be plain ASCII with
		// no double quote.
		out.write(HttpConstants.getAsciiBytes(part.getName()));
		out.write(QUOTE_BYTES);
	}

	/**
	 * Write the content type header to the specified output stream
	 * 
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	private static void sendContentTypeHeader(Part part, OutputStream out)
			throws IOException {
		// Each optional header starts with its own CRLF, which also ends the previous header line.
		// The last header line is ended by sendEndOfHeader.
		log.trace("enter sendContentTypeHeader(OutputStream out)");
		String contentType = part.getContentType();
		if (contentType != null) {
			out.write(CRLF_BYTES);
			out.write(CONTENT_TYPE_BYTES);
			out.write(HttpConstants.getAsciiBytes(contentType));
			String charSet = part.getCharSet();
			if (charSet != null) {
				out.write(CHARSET_BYTES);
				out.write(HttpConstants.getAsciiBytes(charSet));
			}
		}
	}

	/**
	 * Write the content transfer encoding header to the specified output stream
	 * 
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	private static void sendTransferEncodingHeader(Part part, OutputStream out)
			throws IOException {
		log.trace("enter sendTransferEncodingHeader(OutputStream out)");
		String transferEncoding = part.getTransferEncoding();
		if (transferEncoding != null) {
			out.write(CRLF_BYTES);
			out.write(CONTENT_TRANSFER_ENCODING_BYTES);
			out.write(HttpConstants.getAsciiBytes(transferEncoding));
		}
	}

	/**
	 * Write the end of the header to the specified output stream
	 * 
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	private static void sendEndOfHeader(OutputStream out) throws IOException {
		log.trace("enter sendEndOfHeader(OutputStream out)");
		// The first CRLF ends the last header line, and the second gives the blank line that
		// separates the headers from the content.
		out.write(CRLF_BYTES);
		out.write(CRLF_BYTES);
	}

	/**
	 * Write the end data to the specified output stream
	 * 
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	private static void sendEnd(OutputStream out) throws IOException {
		log.trace("enter sendEnd(OutputStream out)");
		out.write(CRLF_BYTES);
	}

	/**
	 * Send the entire multipart part including header, content and closing
	 * line break.
	 * 
	 * @param part
	 *            the part data to be sent.
	 * @param out
	 *            The output stream
	 * @throws IOException
	 *             If an IO problem occurs.
	 */
	public static void sendPart(Part part, OutputStream out) throws IOException {
		log.trace("enter send(OutputStream out)");
		// The headers are collected in a buffer and written in one call, and the content is then
		// streamed straight to out.
		ByteArrayOutputStream outBuf = new ByteArrayOutputStream(1024);
		sendStart(outBuf);
		sendDispositionHeader(part, outBuf);
		sendContentTypeHeader(part, outBuf);
		sendTransferEncodingHeader(part, outBuf);
		sendEndOfHeader(outBuf);
		out.write(outBuf.toByteArray());
		try {
			// If the reflective lookup failed when the class loaded, _sendDataMethod is null. This
			// call then throws NullPointerException, and the caller gets an IOException that
			// carries it as the cause.
			_sendDataMethod.invoke(part, new Object[] { out });
		} catch (Exception e) {
			if (e instanceof IOException) {
				throw (IOException) e;
			} else {
				IOException ie = new IOException(
						"Unable to send the content data: " + e);
				ie.initCause(e);
				log.error("Unable to send content data: " + e, e);
				throw ie;
			}
		}

		// This CRLF ends the content. The next part's start line or the closing delimiter follows
		// directly.
		sendEnd(out);
	}

	/**
	 * Sends an array of parts, including part boundaries.
	 * 
	 * @param out
	 *            The stream to write to.
	 * @param parts
	 *            The parts to write.
	 * @throws IOException
	 *             If an I/O error occurs writing to the stream
	 */
	public static void sendParts(OutputStream out, Part[] parts)
			throws IOException {
		log.trace("enter sendParts(OutputStream out, Parts[])");
		// Null throws IllegalArgumentException. An empty array writes only the closing line, "--"
		// plus the boundary plus "--" plus CRLF. The stream is neither flushed nor closed here.
		if (parts == null) {
			throw new IllegalArgumentException("Parts may not be null");
		}
		for (int i = 0; i < parts.length; i++) {
			sendPart(parts[i], out);
		}
		ByteArrayOutputStream outBuf = new ByteArrayOutputStream(100);
		outBuf.write(EXTRA_BYTES);
		outBuf.write(BOUNDARY_BYTES);
		outBuf.write(EXTRA_BYTES);
		outBuf.write(CRLF_BYTES);
		out.write(outBuf.toByteArray());
	}

}
