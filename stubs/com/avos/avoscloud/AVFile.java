// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): a file uploaded to the
// backend's file store, here a directory beside LocalBackend's data file; its url is a file: URL.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * save copies the file, points url at the copy, then forgets the file, so a second save does
 * nothing.
 */
public class AVFile {
    private final String name;
    private String url;
    private File localFile;

    AVFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
        File file = new File(absoluteLocalPath);
        if (!file.isFile()) throw new FileNotFoundException(absoluteLocalPath);
        AVFile avFile = new AVFile(name, null);
        avFile.localFile = file;
        return avFile;
    }

    public void save() throws AVException {
        if (localFile == null) return;
        LocalBackend.checkNetwork();
        File dir = new File(LocalBackend.dataFile().getAbsoluteFile().getParentFile(), "files/" + LocalBackend.newId());
        try {
            dir.mkdirs();
            File stored = new File(dir, name);
            Files.copy(localFile.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
            url = stored.toURI().toString();
            localFile = null;
        } catch (IOException e) {
            throw new AVException(e);
        }
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
