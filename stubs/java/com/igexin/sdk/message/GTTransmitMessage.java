/* Stand-in for the Getui push SDK's GTTransmitMessage (not served by any reachable registry): a pass-through
   message and its payload. */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * 透传消息
 */
public class GTTransmitMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    /** 透传内容 */
    public byte[] getPayload() {
        return payload;
    }
}
