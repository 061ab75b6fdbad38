/* Stand-in for the early com.oreilly.servlet multipart API that the import code extends (its published versions no longer have it). */
package com.oreilly.servlet;

import java.io.IOException;

import javax.servlet.ServletInputStream;

/**
 * Reads a multipart/form-data body line by line, never past the length the request declared.
 * (The early API of this library that the import code extends; its versions on Maven Central
 * no longer have it, so it is written here.)
 */
public class MultipartInputStreamHandler {
    private final ServletInputStream in;
    private final int totalExpected;
    private int totalRead;
    private final byte[] buf = new byte[8 * 1024];

    public MultipartInputStreamHandler(ServletInputStream in, int totalExpected) {
        this.in = in;
        this.totalExpected = totalExpected;
    }

    /** The next line without its line end (UTF-8), or null at the end of the body. */
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        int result;
        do {
            result = readLine(buf, 0, buf.length);
            if (result != -1)
                bytes.write(buf, 0, result);
        } while (result == buf.length);
        if (bytes.size() == 0 && result == -1)
            return null;
        line.append(new String(bytes.toByteArray(), "UTF-8"));
        int len = line.length();
        if (len >= 2 && line.charAt(len - 2) == '\r')
            line.setLength(len - 2);
        else if (len >= 1 && line.charAt(len - 1) == '\n')
            line.setLength(len - 1);
        return line.toString();
    }

    /** Reads bytes up to and with the next line end; -1 at the end of the body. */
    public int readLine(byte[] b, int off, int len) throws IOException {
        if (totalRead >= totalExpected)
            return -1;
        int result = in.readLine(b, off, Math.min(len, totalExpected - totalRead));
        if (result > 0)
            totalRead += result;
        return result;
    }
}
