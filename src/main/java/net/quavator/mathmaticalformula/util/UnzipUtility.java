/*
 * Extracts every entry of a zip archive into a destination directory. Each file entry is streamed
 * through a 4096-byte buffer, and each directory entry becomes a folder. Entries whose resolved
 * path falls outside the destination are passed over.
 */
package net.quavator.mathmaticalformula.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtility {
    private static final int BUFFER_SIZE = 4096;

    public void unzip(String zipFilePath, String destDirectory) throws IOException {
	    File destDir = new File(destDirectory);
	    
	    if(!destDir.exists()) {
	    	destDir.mkdir();
	    }

	    // The trailing separator makes the prefix test exact: with destination /data/out, an entry
	    // that resolves to /data/out2/x does not start with /data/out/ and is skipped.
	    String destPath = destDir.getCanonicalPath() + File.separator;
	
	    ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
	    try {
		    ZipEntry entry = zipIn.getNextEntry();

		    while (entry != null) {
			    String filePath = destDirectory + File.separator + entry.getName();
		    
			    // Skip entries that would land outside the destination directory
			    if (!new File(filePath).getCanonicalPath().startsWith(destPath)) {
			        // ignored
			    } else if (!entry.isDirectory()) {
			        extractFile(zipIn, filePath);
			    } else {
			        File dir = new File(filePath);
			        dir.mkdir();
			    }
		
			    zipIn.closeEntry();
			    entry = zipIn.getNextEntry();
		    }
	    } finally {
		    zipIn.close();
	    }
	}

    /**
     * Reads the current entry until read returns -1 at its end and leaves the archive stream open
     * for the next entry. The entry's parent directory must already exist.
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;

	    try {
		    while ((read = zipIn.read(bytesIn)) != -1) {
		        bos.write(bytesIn, 0, read);
		    }
	    } finally {
		    bos.close();
	    }
    }
}
