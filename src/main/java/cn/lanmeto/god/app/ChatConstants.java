/*
 * Holds one public string constant for chat code to share.
 */
package cn.lanmeto.god.app;

public class ChatConstants {

    // 拼单群聊里系统欢迎语的发送者
    public static final String TID_DEFAULTSERVICER = "拼单客服";
}
