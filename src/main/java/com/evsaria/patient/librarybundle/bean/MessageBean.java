/*
 * Serializable message data: a list of entries for a message list, and one content string for a
 * message's detail.
 */
package com.evsaria.patient.librarybundle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表（list）与消息详情（content）
 */
public class MessageBean implements Serializable {
    private List<ListBean> list;
    private String content;

    public List<ListBean> getList() {
        return list;
    }

    public String getContent() {
        return content;
    }

    /**
     * One message. msgStatus is the only field with a setter, so a caller can change it after
     * loading.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String title;
        private String content;
        private String msgStatus;
        /**
         * Creation time held as a number rather than a formatted string.
         */
        private long createDate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(String msgStatus) {
            this.msgStatus = msgStatus;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
