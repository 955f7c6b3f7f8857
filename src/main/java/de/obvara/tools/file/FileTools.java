package de.obvara.tools.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers for files.
 */
public class FileTools {

	/**
	 * Write <code>text</code> UTF-8 encoded to <code>file</code>.
	 */
	public static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
