// Stand-in for the LeanCloud IM SDK's AVIMTypedMessage, which cannot be had: the base of the rich
// (text, image) messages.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
