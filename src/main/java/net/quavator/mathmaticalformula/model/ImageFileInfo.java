package net.quavator.mathmaticalformula.model;

import java.io.File;

/**
 * A photo attached to a post: the temp file that is uploaded and where it came from.
 */
public class ImageFileInfo {

    private File imageFile;
    private String tag;
    private String imagePath;
    private String imageId;
    private String fileName;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
