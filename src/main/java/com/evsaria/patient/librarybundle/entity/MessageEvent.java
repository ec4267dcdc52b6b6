/*
 * Immutable EventBus payload with a key that subscribers compare against and an optional value.
 * CommWebActivity, for example, checks the key for its header-hiding event.
 */
package com.evsaria.patient.librarybundle.entity;

/**
 * EventBus 消息，key 取 Constants 中的事件名
 */
public class MessageEvent {
    private String key;
    private Object value;

    public MessageEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
