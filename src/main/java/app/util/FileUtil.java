package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.common.ui.util.StreamUtil;
import app.util2.file.ZipCallback;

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
			gzipOutputStream.close();
		} finally {
			// The output is closed first, which writes the gzip trailer if the close above was not
			// reached; the input stream is closed on every path.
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

	// ---- text files: the content comes first, then the path ----

	/** The path of the document being printed or shown; "" when none. */
	public static String currentPath = "";

	public static void setCurrentPath(String path) {
		currentPath = path == null ? "" : path;
	}

	private static boolean write(String content, String path, boolean append) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
			w.write(content == null ? "" : content);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes a text file (UTF-8) in place of what it held, making its folder; false on failure. */
	public static boolean writeFile(String content, String path) {
		return write(content, path, false);
	}

	public static boolean writeFile(String content, String path, boolean append) {
		return write(content, path, append);
	}

	public static boolean writeToFile(String content, String path, boolean append) {
		return write(content, path, append);
	}

	public static boolean writeString(String content, String path) {
		return write(content, path, false);
	}

	public static boolean writeStringToFile(String content, String path) {
		return write(content, path, false);
	}

	public static boolean saveToFile(String content, String path) {
		return write(content, path, false);
	}

	/** Makes an empty file of the name in the folder, making the folder too (folder first, as the callers name it). */
	public static boolean createFile(String dir, String name) {
		return write("", dir + File.separator + name, false);
	}

	public static void appendFile(String content, String path) throws IOException {
		if (!write(content, path, true)) {
			throw new IOException("cannot append to " + path);
		}
	}

	public static boolean appendToFile(String content, String path) {
		return write(content, path, true);
	}

	/** The text of a file in the given encoding; "" when it can't be read. */
	public static String readText(String path, String encoding) {
		try {
			byte[] data = readBytes(new File(path));
			return data == null ? "" : new String(data, Charset.forName(encoding == null ? "UTF-8" : encoding));
		} catch (IOException | IllegalArgumentException e) {
			return "";
		}
	}

	/** The text (UTF-8) of a file; "" when it can't be read. */
	public static String readFile(String path) {
		return readText(path, "UTF-8");
	}

	public static byte[] readBytes(String path) throws IOException {
		return readBytes(new File(path));
	}

	/** The lines of a text file; empty when it can't be read. */
	public static List<String> readLines(String path) {
		List<String> lines = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			// no lines
		}
		return lines;
	}

	/** A value of an ini file: "key=value" in the "[section]"; "" when not there. */
	public static String readIniValue(String path, String section, String key) {
		boolean inSection = section == null || section.isEmpty();
		for (String raw : readLines(path)) {
			String line = raw.trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				inSection = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(section);
				continue;
			}
			int eq = line.indexOf('=');
			if (inSection && eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
				return line.substring(eq + 1).trim();
			}
		}
		return "";
	}

	// ---- files and folders ----

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).isFile();
	}

	public static boolean createDir(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createDirectory(File dir) {
		return createDir(dir);
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteFile(String path) {
		return path != null && deleteTree(new File(path));
	}

	public static boolean delete(String path) {
		return deleteFile(path);
	}

	public static boolean deleteDir(String path) {
		return deleteFile(path);
	}

	public static boolean deleteDirectory(String path) {
		return deleteFile(path);
	}

	public static boolean deleteSoftFiles(String path) {
		return deleteFile(path);
	}

	/** Deletes the files of a list of paths separated by commas. */
	public static void deleteLocalFiles(String paths) {
		if (paths == null) {
			return;
		}
		for (String path : paths.split(",")) {
			if (!path.trim().isEmpty()) {
				deleteFile(path.trim());
			}
		}
	}

	/** Empties a folder, keeping the folder. */
	public static void clearDirectory(String path) {
		File[] children = path == null ? null : new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
	}

	private static boolean deleteTree(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		return file.delete();
	}

	public static boolean copyFile(File from, File to) {
		if (!from.isFile()) {
			return false;
		}
		File parent = to.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8 * 1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean copyFile(String from, String to) {
		return copyFile(new File(from), new File(to));
	}

	public static boolean copy(File from, File to) {
		return copyFile(from, to);
	}

	/**
	 * Renames a file within its folder; an existing file of the new name is replaced only when
	 * overwrite is set.
	 */
	public static boolean renameFile(File file, String newName, boolean overwrite) {
		if (file == null || !file.exists() || newName == null || newName.isEmpty()) {
			return false;
		}
		File target = new File(file.getParentFile(), newName);
		if (target.exists()) {
			if (!overwrite || !target.delete()) {
				return false;
			}
		}
		return file.renameTo(target);
	}

	/** Draws a view as it is laid out now into a PNG file. */
	public static boolean saveViewToImage(View view, String path) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			bitmap.recycle();
		}
	}

	// ---- free space of the external storage ----

	private static long freeBytes() {
		File root = Environment.getExternalStorageDirectory();
		try {
			StatFs stat = new StatFs(root.getPath());
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return root.getUsableSpace();
		}
	}

	/** Free space in MB. */
	public static long getFreeSpaceMb() {
		return freeBytes() / (1024L * 1024L);
	}

	public static long getFreeSpace() {
		return getFreeSpaceMb();
	}

	public static long getAvailableSpaceMb() {
		return getFreeSpaceMb();
	}

	public static long getAvailableStorageSize() {
		return getFreeSpaceMb();
	}

	/** Free space in MB (callers need a few MB: 3 to cache a report's text, 50 to write a PDF). */
	public static long getAvailableSpace() {
		return getFreeSpaceMb();
	}

	/** Free space in GB, with fractions. */
	public static double getAvailableStorage() {
		return freeBytes() / (1024.0 * 1024.0 * 1024.0);
	}

	// ---- zip ----

	/** Unpacks a zip archive into a folder; "success", or the reason it failed. */
	public static String unzip(String zipPath, String destDir, boolean deleteZip) {
		return unzip(zipPath, destDir, deleteZip, null);
	}

	/**
	 * Unpacks a zip archive into a folder, reporting progress to the callback, and deletes the
	 * archive afterwards when asked. Entries that would leave the folder are refused.
	 */
	public static String unzip(String zipPath, String destDir, boolean deleteZip, ZipCallback callback) {
		if (callback != null) {
			callback.start();
		}
		String result = "success";
		try (ZipFile zip = new ZipFile(zipPath)) {
			File dest = new File(destDir);
			String destCanonical = dest.getCanonicalPath() + File.separator;
			int total = Math.max(1, zip.size());
			int index = 0;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				if (!out.getCanonicalPath().startsWith(destCanonical)) {
					throw new IOException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					File parent = out.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
						byte[] buf = new byte[8 * 1024];
						int n;
						while ((n = in.read(buf)) > 0) {
							os.write(buf, 0, n);
						}
					}
				}
				index++;
				if (callback != null) {
					callback.onProgress(index * 100 / total, index);
				}
			}
		} catch (IOException e) {
			result = e.getMessage() == null ? e.toString() : e.getMessage();
			if (callback != null) {
				callback.onError(-1, e);
			}
		}
		if (deleteZip) {
			new File(zipPath).delete();
		}
		if (callback != null && "success".equals(result)) {
			callback.onFinish();
		}
		return result;
	}

	public static String unzipFile(String zipPath, String destDir, boolean deleteZip, ZipCallback callback) {
		return unzip(zipPath, destDir, deleteZip, callback);
	}

}
