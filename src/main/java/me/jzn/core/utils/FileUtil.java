/*
 * Static file helpers for taking a name's suffix, copying, writing, reading, recursive deletion,
 * suffix-filtered listing and creating parent directories. copy, write and readAll each branch on
 * VmConst.isJava8: when it is true they use java.nio.file.Files, otherwise plain streams or
 * channels. write calls createParentDir first on both branches. readAll's fallback hands its
 * stream to IoUtil.readAll, which closes it. copy wraps IOException in UnableToRunHereException,
 * while write and readAll let it propagate.
 */
package me.jzn.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.vm.VmConst;

public final class FileUtil {

	public static String getSuffix(String fnm) {
		// The last dot wins, so "a.tar.gz" gives "gz". A name without a dot gives null, and a dot
		// inside a directory part counts too: "x.d/file" gives "d/file".
		int pos = fnm.lastIndexOf('.');
		if (pos < 0) {
			return null;
		}
		return fnm.substring(pos + 1);
	}

	public static void copy(File src, File dest) {
		if (VmConst.isJava8) {
			try {
				// REPLACE_EXISTING overwrites dest if it is already there.
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UnableToRunHereException(e);
			}
		} else {
			// copy through file channels
			FileInputStream in = null;
			FileOutputStream out = null;
			FileChannel inChannel = null, outChannel = null;
			try {
				in = new FileInputStream(src);
				out = new FileOutputStream(dest);
				inChannel = in.getChannel();
				outChannel = out.getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);
			} catch (FileNotFoundException e) {
				throw new UnableToRunHereException(e);
			} catch (IOException e) {
				throw new UnableToRunHereException(e);
			} finally {
				// The channels are closed before the streams they were obtained from.
				CommUtil.close(inChannel, outChannel, in, out);
			}
		}
	}

	public static void write(File file, byte[] data) throws IOException {
		if (VmConst.isJava8) {
			// The parent directory is created first so that opening a file in a directory that
			// does not exist yet does not fail.
			createParentDir(file);
			Files.write(file.toPath(), data);
		} 
		else {
			createParentDir(file);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(data);
			} finally {
				CommUtil.close(out);
			}
		}

	}

	public static byte[] readAll(File file) throws IOException {
		if (VmConst.isJava8) {
			return Files.readAllBytes(file.toPath());
		} else {
			return IoUtil.readAll(new FileInputStream(file));
		}

	}

	public static void delete(File file) {
		// A directory is walked recursively, each plain file and then the directory itself is removed
		// with File.delete, whose boolean result is ignored.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				delete(f);
			}
			file.delete();
		} else {
			file.delete();
		}
	}

	public static File[] listFiles(File file, final String... sufix) {
		// The match is a case-insensitive test on the end of the name, so ".JPG" matches "a.jpg".
		// Suffixes are used as given, so "pg" also matches "a.jpg", and with no suffixes nothing
		// matches.
		return file.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				for(String suffix: sufix) {
					if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
						return true;
					}
				}
				return false;
			}
		});
	}
	
	public static boolean createParentDir(File file) {
		File parentDir = file.getParentFile();
		if(parentDir == null) {
			// A file with no parent, such as a bare relative name, counts as success.
			return true;
		}
		// The result of mkdirs is ignored. Success is judged by whether the directory exists
		// afterwards, so a directory that already existed also gives true.
		parentDir.mkdirs();
		return parentDir.exists();
	}
	
	
}
