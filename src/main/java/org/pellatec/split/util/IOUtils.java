/*
 * Reads and writes files and streams as lines, text or bytes. The readLines overloads funnel into
 * readLines(Reader), which collects lines without terminators and decodes with the platform
 * default charset unless an encoding is named. Every write and append overload converts its data
 * to bytes and delegates to write(byte[], String, boolean), which creates missing parent
 * directories and the file before writing. Most methods print IOExceptions and return null or
 * false; the readLines overloads other than the path-only one rethrow them.
 */
package org.pellatec.split.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * IO操作工具类
 */
public class IOUtils {

	/**
	 * Value InputStream.read returns at end of stream.
	 */
	private static final int EOF = -1;
	/**
	 * Chunk size of 4096 bytes used when copying streams into memory.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
	/**
	 * read appends this after each line, so its output uses the platform separator whatever the
	 * file used.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Failing to open or read the file prints the exception and returns null instead of throwing;
	 * try-with-resources closes the stream either way.
	 */
	public static List<String> readLines(String filePath, String fileName){
		File file = null;
		try {
			file = new File(filePath, fileName);
			try (InputStream input = new FileInputStream(file)) {
				return readLines(input);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static List<String> readLines(String filePath, String fileName, String encoding) throws IOException{
		File file = new File(filePath, fileName);
		try (InputStream input = new FileInputStream(file)) {
			return readLines(input, encoding);
		}
	}
	
	/**
	 * Decodes with the platform default charset; the caller's stream is not closed here.
	 */
	public static List<String> readLines(InputStream input) throws IOException {
		InputStreamReader reader = new InputStreamReader(input);
		return readLines(reader);
	}

	public static List<String> readLines(InputStream input, String encoding) throws IOException {
		if (encoding == null) {
			return readLines(input);
		} else {
			InputStreamReader reader = new InputStreamReader(input, encoding);
			return readLines(reader);
		}
	}

	/**
	 * Empty input gives an empty list, readLine strips the terminators, and the reader is left
	 * open.
	 */
	public static List<String> readLines(Reader input) throws IOException {
		BufferedReader reader = new BufferedReader(input);
		List<String> list = new ArrayList<>();
		String line = reader.readLine();
		while (line != null) {
			list.add(line);
			line = reader.readLine();
		}
		return list;
	}

	/**
	 * An unknown encoding name prints the exception and returns false without touching the file.
	 */
	public static boolean write(String data, String fileName, String encoding) {
		try {
			return write(data.getBytes(encoding), fileName, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean write(String data, String fileName) {
		return write(data.getBytes(), fileName, false);
	}

	public static boolean write(StringBuffer data, String encoding, String fileName) {
		try {
			return write(data.toString().getBytes(encoding), fileName, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean write(StringBuffer data, String fileName) {
		return write(data.toString().getBytes(), fileName, false);
	}

	public static boolean write(byte[] buffer, String fileName) {
		return write(buffer, fileName, false);
	}

	public static boolean append(String data, String fileName, String encoding) {
		try {
			return write(data.getBytes(encoding), fileName, true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean append(String data, String fileName) {
		return write(data.getBytes(), fileName, true);
	}

	public static boolean append(StringBuffer data, String fileName, String encoding) {
		try {
			return write(data.toString().getBytes(encoding), fileName, true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean append(StringBuffer data, String fileName) {
		return write(data.toString().getBytes(), fileName, true);
	}

	public static boolean append(byte[] buffer, String fileName) {
		return write(buffer, fileName, true);
	}

	/**
	 * With append false the file is truncated; with true the bytes go to its end. Returns true
	 * only when no IOException occurred. The results of mkdirs and createNewFile are not checked,
	 * so such a failure surfaces when the stream opens.
	 */
	public static boolean write(byte[] buffer, String fileName, boolean append) {
		OutputStream out = null;
		File file = null;
		try {
			file = new File(fileName);
			File pfile = file.getParentFile();
			if (pfile != null && !pfile.exists()) {
				pfile.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(file, append);
			// Closing this wrapper in finally also closes the file stream; close errors are
			// ignored.
			out = new BufferedOutputStream(out);
			out.write(buffer);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		return true;
	}

	public static String read(String filePath, String fileName) {
		return read(filePath, fileName, null);
	}

	public static String read(String filePath, String fileName, String encoding) {
		File file = new File(filePath, fileName);
		InputStreamReader reader = null;
		StringBuffer content = null;
		BufferedReader buffer = null;
		// A missing or unreadable file yields null without opening anything.
		if (!file.canRead() || !file.exists()) {
			return null;
		}
		try {
			if (encoding == null || encoding.isEmpty()) {
				reader = new InputStreamReader(new FileInputStream(file));
			} else {
				reader = new InputStreamReader(new FileInputStream(file), encoding);
			}
			buffer = new BufferedReader(reader);
			String line = "";
			line = buffer.readLine();
			content = new StringBuffer();
			while (line != null) {
				// Every line, the last included, gets a separator, so non-empty content always
				// ends with one.
				content.append(line + LINE_SEPARATOR);
				line = buffer.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the underlying file stream.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// If reading fails after the first line, the partial text read so far is returned; the
		// result is null only when the first read fails.
		return content == null ? null : content.toString();
	}

	public static byte[] getBytes(File file) {
		InputStream ins = null;
		try {
			// The opened stream is closed by getBytes(InputStream).
			ins = new FileInputStream(file);
			return getBytes(ins);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Closes the stream it is given once copying ends; after an IOException the bytes read so far
	 * are returned.
	 */
	public static byte[] getBytes(InputStream ins) {
		ins = new BufferedInputStream(ins);
		byte[] temp = null;
		ByteArrayOutputStream buffer = null;
		try {
			buffer = new ByteArrayOutputStream();
			temp = new byte[DEFAULT_BUFFER_SIZE];
			int count = ins.read(temp);
			while (count != EOF) {
				// A full chunk is written whole, while a short read writes only the count bytes
				// actually filled.
				if (count == DEFAULT_BUFFER_SIZE) {
					buffer.write(temp);
				} else {
					buffer.write(temp, 0, count);
				}
				count = ins.read(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
			}
		}
		temp = buffer.toByteArray();

		return temp;
	}

	public static String getContent(File file, String encoding) {
		InputStream ins = null;
		try {
			ins = new FileInputStream(file);
			return getContent(ins, encoding);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as getContent with a null encoding, which means the platform default charset.
	 */
	public static String getContent(File file) {
		InputStream ins = null;
		try {
			ins = new FileInputStream(file);
			return getContent(ins, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same copy loop as getBytes, then decodes the collected bytes; a null or empty
	 * encoding uses the platform default, and an unknown one returns null.
	 */
	public static String getContent(InputStream ins, String encoding) {
		ins = new BufferedInputStream(ins);
		ByteArrayOutputStream buffer = null;
		byte[] temp = null;
		try {
			buffer = new ByteArrayOutputStream();
			temp = new byte[DEFAULT_BUFFER_SIZE];
			int count = ins.read(temp);
			while (count != EOF) {
				if (count == DEFAULT_BUFFER_SIZE) {
					buffer.write(temp);
				} else {
					buffer.write(temp, 0, count);
				}
				count = ins.read(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
			}
		}
		try {
			if (encoding == null || encoding.isEmpty()) {
				return buffer.toString();
			}
			return buffer.toString(encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
