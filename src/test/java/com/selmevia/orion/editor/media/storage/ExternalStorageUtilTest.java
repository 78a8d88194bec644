/*
 * Checks that ExternalStorageUtil encodes a file's CRC-32C in Base64. Also checks that it builds a
 * storage path from a cleaned collection id and a cleaned file name.
 */
package com.selmevia.orion.editor.media.storage;

import static org.junit.Assert.assertEquals;

import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.orion.editor.media.ExternalStorageDAO;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExternalStorageUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checksumsAndStoragePaths() throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), "123456789");
		// The expected Base64 text of the checksum of the nine digits.
		assertEquals("4waSgw==", ExternalStorageUtil.generate64EncodedCrc32C(file));
		// Each "~" in the id and each space or parenthesis in the name becomes "_".
		assertEquals("DEFAULT_0_0/my_file_1_.csv", ExternalStorageUtil.getStoragePath(new LunaCollectionId("DEFAULT~0~0"),
			new String[] { "DEFAULT~0~0" }, "my file(1).csv", new ExternalStorageDAO()));
	}
}
