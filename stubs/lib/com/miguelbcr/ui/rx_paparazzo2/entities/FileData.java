// Stand-in for RxPaparazzo 2 (com.miguelbcr.ui.rx_paparazzo2), which no registry here serves.
package com.miguelbcr.ui.rx_paparazzo2.entities;

import java.io.File;
import java.io.Serializable;

/**
 * A picked or taken file. A transient file is a temporary copy, deleted when done with.
 */
public class FileData implements Serializable {
    private final File file;
    private final boolean transientFile;
    private final String filename;
    private final String mimeType;

    public FileData(File file, boolean transientFile, String filename, String mimeType) {
        this.file = file;
        this.transientFile = transientFile;
        this.filename = filename;
        this.mimeType = mimeType;
    }

    public static void deleteSourceFile(FileData fileData) {
        if (fileData.isTransientFile() && fileData.getFile() != null && fileData.getFile().exists()) {
            fileData.getFile().delete();
        }
    }

    public File getFile() {
        return file;
    }

    public boolean isTransientFile() {
        return transientFile;
    }

    public String getFilename() {
        return filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return (transientFile ? "Transient " : "Not transient ") + filename + " (" + mimeType + ")";
    }
}
