/*
 * Uploads one stream to an FTP server as an asynchronous task and returns storeFile's success flag
 * wrapped in a Boolean. The client and stream are supplied already open, and doTask neither
 * connects nor closes them.
 */
package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Asynchronizable;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.FileInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.net.ftp.FTPClient;

class ExecFTP implements Asynchronizable
{
	private FTPClient m_ftp = null;
	private FileInputStream m_fis = null;
	private String m_fileName = "";

	public ExecFTP(FTPClient ftpClient, FileInputStream fis, String fileName)
	{
		m_ftp = ftpClient;
		m_fis = fis;
		m_fileName = fileName;
	}

	public Object doTask(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session) throws Exception
	{
		return new Boolean(m_ftp.storeFile(m_fileName, m_fis));
	}
}
