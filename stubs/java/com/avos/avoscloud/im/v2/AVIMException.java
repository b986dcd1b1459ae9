// Stand-in for the LeanCloud IM SDK's AVIMException, which cannot be had.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
