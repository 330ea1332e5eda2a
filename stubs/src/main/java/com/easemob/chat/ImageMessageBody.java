// Stand-in for the EaseMob 2.x chat SDK (com.easemob): a picture message body. No file server exists here, so a sent
// picture keeps its local file as its only address.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;
    private final String fileName;

    public ImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
        fileName = imageFile.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return null;
    }

    public String getSecret() {
        return null;
    }

    public String getFileName() {
        return fileName;
    }
}
