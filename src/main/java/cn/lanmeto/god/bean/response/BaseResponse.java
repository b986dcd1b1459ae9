/*
 * Maps the shared reply envelope: an int code and a nested message object whose msg carries the
 * text. The response subclasses add their own businessObj beside these.
 */
package cn.lanmeto.god.bean.response;

import java.io.Serializable;

/**
 * Envelope of every server reply: {"code":200,"message":{"msg":"..."},...}.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    /**
     * A nested object, so the text is read as getMessage().getMsg(); message stays null until it
     * is set, and that call then throws.
     */
    private Message message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message implements Serializable {

        private static final long serialVersionUID = 1L;

        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
