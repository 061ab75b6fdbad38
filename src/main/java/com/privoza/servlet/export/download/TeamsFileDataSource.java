/*
 * Wraps a file as an activation data source that reports a caller-chosen name instead of the
 * file's own name.
 */
package com.privoza.servlet.export.download;

import java.io.File;

import javax.activation.FileDataSource;

public class TeamsFileDataSource extends FileDataSource {
	private String name;
	public TeamsFileDataSource(File f, String fileName) {
		super(f);
		this.name = fileName;
	}
	public String getName() {
		return name;
	}

}
