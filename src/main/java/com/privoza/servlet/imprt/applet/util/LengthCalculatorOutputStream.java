/*
 * Discards every byte written to it and only counts them, so ZipFileStreamPart can learn the zip's
 * size by writing the archive into it.
 */
package com.privoza.servlet.imprt.applet.util;

import java.io.IOException;
import java.io.OutputStream;

public final class LengthCalculatorOutputStream extends OutputStream {	
	private long _length;
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		_length += len;
	}

	@Override
	public void write(byte[] b) throws IOException {
		_length += b.length;
	}

	@Override
	public void write(int b) throws IOException {
		_length++;
	}

	public long getLength() {
		return _length;
	}	
}
