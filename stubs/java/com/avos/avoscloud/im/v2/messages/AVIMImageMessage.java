// Stand-in for the LeanCloud IM SDK's image message, which cannot be had. Nothing is uploaded: the
// message keeps the local file's path.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMImageMessage extends AVIMTypedMessage {

    private final String localFilePath;

    public AVIMImageMessage(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }
}
