/* Stand-in for the Getui push SDK's GTNotificationMessage (not served by any reachable registry): a
   notification message's ids, title and content. */
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * 通知消息
 */
public class GTNotificationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String taskId;
    private final String messageId;
    private final String title;
    private final String content;

    public GTNotificationMessage(String taskId, String messageId, String title, String content) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
