package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Category;

/**
 * The RMI registry in which the server binds its mailboxes and from which clients look them up
 * by name. It always uses the standard registry port (1099). One registry is made per JVM; a
 * second instance reuses it until close().
 */
public class SimpleObjectRegistry {
    /** The fixed port of the registry. */
    public static final int PORT = Registry.REGISTRY_PORT;

    private static Registry shared;

    private Registry registry;

    /** Creates (or reuses) the registry of this JVM on the fixed port. */
    public SimpleObjectRegistry() throws RemoteException {
        synchronized (SimpleObjectRegistry.class) {
            if (shared == null)
                shared = LocateRegistry.createRegistry(PORT);
            registry = shared;
        }
    }

    /** Binds obj under name, replacing any earlier binding. Failures are logged. */
    public void rebind(String name, Remote obj) {
        try {
            registry.rebind(name, obj);
        } catch (RemoteException e) {
            log.error("Failed to bind " + name + " in the registry", e);
        }
    }

    public int port() {
        return PORT;
    }

    /** Unbinds every name and stops the registry. */
    public void close() throws RemoteException {
        String[] names = registry.list();
        for (int i = 0; i < names.length; i++) {
            try {
                registry.unbind(names[i]);
            } catch (NotBoundException e) {
                // already gone
            }
        }
        synchronized (SimpleObjectRegistry.class) {
            UnicastRemoteObject.unexportObject(registry, true);
            if (shared == registry)
                shared = null;
        }
    }

    /**
     * Looks up the object bound under name in the registry on host.
     * @throws NotBoundException while nothing is bound under name
     */
    public static Object findObject(String name, String host)
            throws NotBoundException, RemoteException {
        return LocateRegistry.getRegistry(host, PORT).lookup(name);
    }

    private static Category log = Category.getInstance(SimpleObjectRegistry.class);
}
