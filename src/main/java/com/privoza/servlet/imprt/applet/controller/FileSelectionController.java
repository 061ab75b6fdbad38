/*
 * Opens a file-picking dialog and returns what the user chose, using a Swing JFileChooser or an
 * AWT FileDialog depending on UploadAppletConfiguration.USE_SWING_FILE_CHOOSER, so
 * UploadAppletConfiguration.initialize must run first. Dialog titles come from the server-loaded
 * properties, with built-in defaults. Both chooser fields are static and shared by every instance.
 */
package com.privoza.servlet.imprt.applet.controller;

import com.privoza.servlet.imprt.applet.UploadAppletConfiguration;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class FileSelectionController
{
	private static JFileChooser _swingFileChooser;
	private static FileDialog _awtFileChooser;

	public File[] getSelectedFiles(Component parentComponent)
	{
		File[] files = null;
		String title = UploadAppletConfiguration.getProperty("FILE_CHOOSER_DIALOG_TITLE", "Select Files/Folders to Upload");

		if(UploadAppletConfiguration.USE_SWING_FILE_CHOOSER)
		{
			// Read the old chooser's directory before replacing it, so the new dialog opens where
			// the user last browsed.
			File currentDirectory = null;
            if(_swingFileChooser != null)
			{
				currentDirectory = _swingFileChooser.getCurrentDirectory();
			}
			_swingFileChooser = new JFileChooser();
			if(currentDirectory != null)
			{
				_swingFileChooser.setCurrentDirectory(currentDirectory);
			}
			_swingFileChooser.setMultiSelectionEnabled(true);
			_swingFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			_swingFileChooser.setDialogTitle(title);
			// Any result other than cancel, including an error result, reads the selection.
			if(JFileChooser.CANCEL_OPTION != _swingFileChooser.showOpenDialog(parentComponent))
			{
				files = _swingFileChooser.getSelectedFiles();
			}
		}
		else
		{
			_awtFileChooser = new FileDialog(new Frame(), title, FileDialog.LOAD);
			_awtFileChooser.setVisible(true);
			String filename = _awtFileChooser.getFile();
			// FileDialog yields at most one file; a null or empty name means nothing was chosen
			// and null is returned.
			if(filename != null && filename.length() > 0)
			{
				files = new File[] {new File(new File(_awtFileChooser.getDirectory()), filename)};
			}
		}
		return files;
	}

	public File getSelectedFile(Component parentComponent)
	{
		File file = null;
		String title = UploadAppletConfiguration.getProperty("FILE_CHOOSER_DIALOG_PROXY_TITLE", "Select Thumbnail File");

		if(UploadAppletConfiguration.USE_SWING_FILE_CHOOSER)
		{
			// Reuses the shared chooser, keeping its directory; the single-file settings applied
			// here stay until getSelectedFiles builds a new one.
			if(_swingFileChooser == null)
			{
				_swingFileChooser = new JFileChooser();
			}
			_swingFileChooser.setMultiSelectionEnabled(false);
			_swingFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			_swingFileChooser.setDialogTitle(title);

			if(JFileChooser.CANCEL_OPTION != _swingFileChooser.showOpenDialog(parentComponent))
			{
				file = _swingFileChooser.getSelectedFile();
			}
		}
		else
		{
			_awtFileChooser = new FileDialog(new Frame(), title, FileDialog.LOAD);
			_awtFileChooser.show();
			String filename = _awtFileChooser.getFile();
			if(filename != null && filename.length() > 0)
			{
				file = new File(new File(_awtFileChooser.getDirectory()), filename);
			}
		}
		return file;
	}
}
