package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.io.Serializable;

/**
 * Packet passed through the auth_inbox/auth_outbox mailboxes. Types: 0 join, 1 reauth request,
 * 2 reauth accepted (or operator confirm), 3 operator cancel, 4 join accepted, 5 join rejected,
 * 6 stop rejecting, 7 reauth refused, 8 reauth complete.
 */
public class AuthorizationPacket implements Serializable {
    private String name;
    private int type;
    private int id;

    public AuthorizationPacket(String name, int type) {
        this(name, type, -1);
    }

    public AuthorizationPacket(String name, int type, int id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
