package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.io.Serializable;

/**
 * Serializable content of a GameMessage: a text or an object, the message type
 * (see MSConstants) and the source (Message.*_SOURCE or a partner number).
 */
public class MessagePacket implements Serializable {
    private String message;
    private Object object;
    private int type = -1;
    private int source;

    /** An empty packet (type -1, routed nowhere). */
    public MessagePacket() {
    }

    public MessagePacket(String message, int type, int source) {
        this.message = message;
        this.type = type;
        this.source = source;
    }

    public MessagePacket(Object object, int type, int source) {
        this.object = object;
        this.type = type;
        this.source = source;
    }

    public MessagePacket(Object object, int type) {
        this(object, type, 0);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
