package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

import app.common.ui.util.StreamUtil;

/**
 * @file File Util
 */
public class FileUtil {

	/** magic of java class file */
	public static final byte[] classMagic = new byte[] { (byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE };
	
	/** magic of zip file */
	public static final byte[] zipMagic = "PK".getBytes();
	
	/** magic of rar file */
	public static final byte[] rarMagic = "Rar".getBytes();

	/** Empty String Array */
	public static final String[] EMPTY_STRINGS = new String[0];

	/** file.separatorChar */
	public static final char separatorChar = File.separatorChar;

	/**
	 * write bytes to a file.
	 * 
	 * @param file Input File
	 * @param data Input Bytes
	 * @throws IOException IO Error
	 * @see {@link FileOutputStream#FileOutputStream(File)}
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		Objects.requireNonNull(file, "file == null");
		// 目录
		if (file.isDirectory()) {
			throw new IllegalArgumentException("file.isDirectory()");
		}
		// 构建父级目录
		File parent = file.getParentFile();
		// The parent is null when the path has no directory part; missing directories are created
		// first so the output stream can open.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		// 有数据才写
		if (data != null && data.length > 0) {
			FileOutputStream output = null;
			try {
				// FileOutputStream truncates any existing content before the new bytes are
				// written.
				output = new FileOutputStream(file);
				output.write(data);
			} finally {
				if (output != null)
					output.close();
			}
		} else {
			// With null or empty data an existing file keeps its content; only a missing file is
			// created, and it is created empty.
			file.createNewFile();
		}
	}

	/**
	 * read all bytes from a file.<br>
	 * 从文件中读取所有字节返回
	 * 
	 * @param file Input File
	 * @return byte[] bytes if file is not exists to return null
	 * @throws IOException IO Error
	 */
	public static byte[] readBytes(File file) throws IOException {
		if (!file.isFile())
			return null;
		// Returns null for a missing path or a directory instead of throwing.
		return StreamUtil.readAll(new BufferedInputStream(new FileInputStream(file)), true);
	}


	/**
	 * Gzip a file to gzip file.
	 * 
	 * @param file     Input File
	 * @param gzipFile Gzip outputFile
	 * @throws IOException IO Error
	 */
	public static void gzipFile(File file, File gzipFile) throws IOException {
		Objects.requireNonNull(file, "file == null");
		// 目录
		if (file.isDirectory()) {
			throw new IllegalArgumentException("file.isDirectory()");
		}

		// Canonical paths resolve ".", ".." and links, so two spellings of one file compare equal.
		String sourceFilePath = file.getCanonicalPath();
		String gzipFilePath = gzipFile.getCanonicalPath();
		// Comparing without case also rejects a target that differs from the source only in case,
		// which on a case-insensitive filesystem would be the same file.
		if (sourceFilePath.equalsIgnoreCase(gzipFilePath)) {
			throw new IllegalArgumentException("toGzipFile: sourceFilePath.equalsIgnoreCase(gzipFilePath) sourceFilePath=" + sourceFilePath + " gzipFilePath=" + gzipFilePath);
		}

		GZIPOutputStream gzipOutputStream = null;
		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(file);
			// The input is opened first, so a missing source fails before the target is created or
			// truncated.
			gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(gzipFile)));
			byte[] buf = new byte[8 * 1024];
			int n;
			while ((n = fileInputStream.read(buf)) != -1) {
				gzipOutputStream.write(buf, 0, n);
			}
			gzipOutputStream.flush();
		} finally {
			// The output is closed first, which writes the gzip trailer; the input stream is
			// closed on every path.
			if (gzipOutputStream != null) {
				try {
					gzipOutputStream.close();
				} catch (Exception e) {
				} finally {
					if (fileInputStream != null)
						try {
							fileInputStream.close();
						} catch (Exception e) {
						}
				}
			} else {
				if (fileInputStream != null)
					try {
						fileInputStream.close();
					} catch (Exception e) {
					}
			}
		}
	}

	/**
	 * whether a file or directory stands at the path
	 * 
	 * @param path path, may be null
	 * @return boolean
	 */
	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * read a whole file as text in the given charset
	 * 
	 * @param path     path
	 * @param encoding charset name
	 * @return String, or null when the file is missing or can't be read
	 */
	public static String readText(String path, String encoding) {
		try {
			byte[] bytes = readBytes(new File(path));
			return bytes == null ? null : new String(bytes, encoding);
		} catch (IOException e) {
			return null;
		}
	}

}
