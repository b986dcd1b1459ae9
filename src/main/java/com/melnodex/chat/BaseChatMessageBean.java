package com.melnodex.chat;

/**
 * 聊天列表的一项:消息或事件
 */
public class BaseChatMessageBean {
}
