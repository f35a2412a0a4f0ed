// Stand-in for the SDK's downloaded bundle (not available here): a ZIP stream unpacked into a folder.
package com.cyvaren.mobile.sdk.extract.id.bundle;

import com.cyvaren.mobile.sdk.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamBundle {
    private final InputStream in;

    public ZipInputStreamBundle(InputStream in) {
        this.in = in;
    }

    public void extractTo(File folder) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File target = new File(folder, entry.getName());
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                StreamUtils.copy(zip, out);
            }
        }
    }
}
