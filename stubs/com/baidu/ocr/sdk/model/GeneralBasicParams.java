package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Stand-in for Baidu's OCR SDK general recognition parameters.
 */
public class GeneralBasicParams {
    private File imageFile;
    /**
     * Never read here, while the SDK sends it.
     */
    private boolean detectDirection;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}
