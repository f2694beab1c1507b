package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

/**
 * Removes from PATH every entry in the QNX base directory, which is QNX_TARGET with its
 * trailing "/target/qnx6" cut off, and then writes PATH back.
 */
public class CleanOldEnvActionWindows extends WizardAction {
	public void build(WizardBuilderSupport builder) {
		System.out.println("enter CleanOldEnvActionWindows.build");
		try {
			builder.putClass(this.getClass().getName());
			builder.putRequiredService("fileService");
			builder.putRequiredService("systemUtilService");
		} catch (IOException e) {
			logEvent(this, "err", e);
		}
		System.out.println("leave CleanOldEnvActionWindows.build");
	}

	/*
	 * Upper-cases every character that directly precedes a ':'.
	 */
	public String normalizeDriveLetters(String s) {
		int i = 0;
		StringBuffer sb = new StringBuffer(s);
		while (i < sb.length() - 1) {
			if (sb.charAt(++i) == ':') {
				sb.setCharAt(i - 1, Character.toUpperCase(sb.charAt(i - 1)));
			}
		}
		logEvent(this, "dbg", "normalizeDriveLetter() returns = " + sb);
		return sb.toString();
	}

	public void execute(WizardBeanEvent wbev) {
		try {
			SystemUtilService systemUtil = (SystemUtilService) getService("systemUtilService");
			FileService fileService = (FileService) getService("fileService");

			String path = null;
			String fileSeparator = System.getProperty("file.separator");
			String osName = System.getProperty("os.name");
			if (osName.toLowerCase().indexOf("windows") >= 0) {
				delimiter = ";";
			} else {
				delimiter = ":";
			}
			logEvent(this, "dbg", "delimiter = " + delimiter);

			String target = systemUtil.getRawEnvironmentVariable("QNX_TARGET", 1);
			logEvent(this, "dbg", "QNX_TARGET = " + target);
			if (target == null) {
				return;
			}
			target = target.trim();

			path = systemUtil.getRawEnvironmentVariable("PATH", 1);
			logEvent(this, "dbg", "original PATH = " + path);
			if (path == null) {
				logEvent(this, "dbg", "path == null, return");
				return;
			}
			path = path.trim();

			// normalize file names or directory names and
			// fix drive letters if applicable
			target = fileService.normalizeFileName(target);
			path = fileService.normalizeFileName(path);
			// For example, "C:/QNX621/target/qnx6" gives "C:/QNX621". Without that segment,
			// lastIndexOf returns -1 and substring throws. The outer handler logs it and PATH is
			// left unchanged.
			String qnxBase = target.substring(0, target
					.lastIndexOf(fileSeparator + "target" + fileSeparator
							+ "qnx6"));
			// Both strings get upper-case drive letters so that "c:" and "C:" still match.
			if (osName.toLowerCase().indexOf("windows") >= 0) {
				logEvent(this, "dbg", "normalizing drive letters");
				path = normalizeDriveLetters(path);
				qnxBase = normalizeDriveLetters(qnxBase);
			}
			logEvent(this, "dbg", "Before checking old var, path = " + path
					+ " qnxBase=" + qnxBase);

			// Each pass cuts an entry that is the base or lies under it up to, but not including,
			// the next delimiter. If no delimiter follows, the rest of the path is dropped.
			int index;
			while ((index = DeleteEntryFromPATH.indexOfEntry(path, qnxBase, delimiter)) >= 0) {
				int ncIndex = path.indexOf(delimiter, index);
				String firstPart = path.substring(0, index);
				String secondPart = "";
				if (ncIndex >= 0) {
					secondPart = path.substring(ncIndex);
				}
				logEvent(this, "dbg", "1.firstPart = " + firstPart);
				logEvent(this, "dbg", "1.secondPart = " + secondPart);
				// take care of the case of remaining double delimiter
				if (firstPart != null && secondPart != null
						&& firstPart.lastIndexOf(delimiter) == firstPart
								.length() - 1
						&& secondPart.indexOf(delimiter) == 0) {
					secondPart = secondPart.substring(1);
				}
				logEvent(this, "dbg", "2.firstPart = " + firstPart);
				logEvent(this, "dbg", "2.secondPart = " + secondPart);
				path = firstPart + secondPart;
			}
			// PATH is written back even when no occurrence was found.
			systemUtil.setEnvironmentVariable("PATH", path,
					1);
			logEvent(this, "dbg", "set env var $PATH to value: " + path);
		} catch (Exception e) {
			e.printStackTrace();
			logEvent(this, "err", "Can not update environment variable PATH ");
			logEvent(this, "err", e);
		}
	}

	private String delimiter = ";";
}
