/*
 * Client-side proxy for the remote game request object: each Request method forwards its call
 * through the inherited RemoteRef and returns the remote result. The static initializer checks
 * once whether RemoteRef offers invoke(Remote, Method, Object[], long). If so, every call goes
 * through that method with a resolved Method and a per-method hash. Otherwise it falls back to
 * newCall with an operation index and the interface hash, writing arguments and reading results
 * itself. Both forms must agree with GameRequest_Skel, which accepts either. Each method passes
 * RuntimeException and RemoteException through unchanged and wraps any other exception in
 * UnexpectedException.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Instances hold only the remote reference given to the constructor; all other state is static and
 * filled during class initialization.
 */
public final class GameRequest_Stub extends RemoteStub implements Request, Remote {
    /**
     * Operation signatures for the index-based path; the index passed to newCall selects the
     * entry, 0 for getGameInfo through 8 for setType.
     */
    private static final Operation[] operations;
    private static final long interfaceHash = -6122403874001919219L;
    /**
     * Fixed serialization version, so a serialized stub can be read back on the other side as long
     * as both see this value.
     */
    private static final long serialVersionUID = 2L;
    /**
     * True only when RemoteRef has the four-argument invoke and every Method below was resolved;
     * false selects the newCall path. Written only in the static initializer.
     */
    private static boolean useNewInvoke;
    /**
     * Each Method is resolved from the Request interface in the static initializer and passed to
     * ref.invoke together with its method hash.
     */
    private static Method $method_getGameInfo_0;
    private static Method $method_getRequestPacket_1;
    private static Method $method_getSystemInfo_2;
    private static Method $method_getType_3;
    private static Method $method_invalidate_4;
    private static Method $method_setGameInfo_5;
    private static Method $method_setRequestPacket_6;
    private static Method $method_setSystemInfo_7;
    private static Method $method_setType_8;
    /**
     * Class objects cached after the first lookup through classForName, so the initializer loads
     * each class name once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class requestClass;
    static Class informationClass;
    static Class requestPacketClass;
    
    /**
     * Creates a stub with no remote reference; the other constructor is the one that binds a stub
     * to a remote object.
     */
    public GameRequest_Stub() {
    }
    
    /**
     * Binds the stub to ref, which every method below uses to reach the remote object.
     */
    public GameRequest_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    public Information getGameInfo() throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                // Method-hash path: the reference performs the whole call and returns the decoded
                // result, cast here to Information; the hash is the one the skeleton maps to opnum
                // 0.
                final Object $result = this.ref.invoke(this, GameRequest_Stub.$method_getGameInfo_0, null, 3664310259906565739L);
                return (Information)$result;
            }
            // Fallback path: newCall starts call number 0 tagged with the interface hash, which
            // the skeleton checks before running it.
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 0, -6122403874001919219L);
            // invoke carries out the call; only after it returns is the return value read from the
            // call's input stream.
            this.ref.invoke(call);
            final Information $result2;
            try {
                final ObjectInput in = call.getInputStream();
                $result2 = (Information)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                // done runs in finally so the call is finished even when reading the result fails.
                this.ref.done(call);
            }
            return $result2;
        }
        catch (RuntimeException e3) {
            throw e3;
        }
        catch (RemoteException e4) {
            throw e4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Same two-path pattern as getGameInfo, with index 1 and a RequestPacket read as the result.
     */
    public RequestPacket getRequestPacket() throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                final Object $result = this.ref.invoke(this, GameRequest_Stub.$method_getRequestPacket_1, null, -1716511478711358101L);
                return (RequestPacket)$result;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 1, -6122403874001919219L);
            this.ref.invoke(call);
            final RequestPacket $result2;
            try {
                final ObjectInput in = call.getInputStream();
                $result2 = (RequestPacket)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return $result2;
        }
        catch (RuntimeException e3) {
            throw e3;
        }
        catch (RemoteException e4) {
            throw e4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Same pattern as getGameInfo with index 2; both getters receive an Information and read it
     * the same way.
     */
    public Information getSystemInfo() throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                final Object $result = this.ref.invoke(this, GameRequest_Stub.$method_getSystemInfo_2, null, 2304062440637336451L);
                return (Information)$result;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 2, -6122403874001919219L);
            this.ref.invoke(call);
            final Information $result2;
            try {
                final ObjectInput in = call.getInputStream();
                $result2 = (Information)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return $result2;
        }
        catch (RuntimeException e3) {
            throw e3;
        }
        catch (RemoteException e4) {
            throw e4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public int getType() throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                final Object $result = this.ref.invoke(this, GameRequest_Stub.$method_getType_3, null, -7030183335631564859L);
                // The reference hands back the int boxed, so the cast to Integer unboxes it; for
                // example a remote type of 3 arrives as Integer 3 and is returned as 3.
                return (Integer)$result;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 3, -6122403874001919219L);
            this.ref.invoke(call);
            int $result2;
            try {
                final ObjectInput in = call.getInputStream();
                // The fallback path reads the primitive with readInt, matching the skeleton's
                // writeInt.
                $result2 = in.readInt();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally {
                this.ref.done(call);
            }
            return $result2;
        }
        catch (RuntimeException e2) {
            throw e2;
        }
        catch (RemoteException e3) {
            throw e3;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * No result is expected, so the method-hash path ignores invoke's return value and the
     * fallback calls done straight after invoke without reading anything.
     */
    public void invalidate() throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                this.ref.invoke(this, GameRequest_Stub.$method_invalidate_4, null, 1182120497836284458L);
                return;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 4, -6122403874001919219L);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setGameInfo(final Information $param_Information_1) throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                // The argument travels in a one-element array; the reference serializes it as part
                // of the call.
                this.ref.invoke(this, GameRequest_Stub.$method_setGameInfo_5, new Object[] { $param_Information_1 }, -7796264896360362425L);
                return;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 5, -6122403874001919219L);
            try {
                // The argument is written after newCall and before invoke, because invoke executes
                // the call with whatever has been written.
                final ObjectOutput out = call.getOutputStream();
                out.writeObject($param_Information_1);
            }
            catch (IOException e) {
                // A failure while serializing the argument becomes MarshalException, a
                // RemoteException, so the outer catch passes it on unchanged.
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException e2) {
            throw e2;
        }
        catch (RemoteException e3) {
            throw e3;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Same as setGameInfo, using index 6 and the method hash the skeleton maps to
     * setRequestPacket.
     */
    public void setRequestPacket(final RequestPacket $param_RequestPacket_2) throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                this.ref.invoke(this, GameRequest_Stub.$method_setRequestPacket_6, new Object[] { $param_RequestPacket_2 }, 1698663980968558255L);
                return;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 6, -6122403874001919219L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject($param_RequestPacket_2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException e2) {
            throw e2;
        }
        catch (RemoteException e3) {
            throw e3;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Same as setGameInfo, using index 7; the skeleton hands the argument to setSystemInfo.
     */
    public void setSystemInfo(final Information $param_Information_3) throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                this.ref.invoke(this, GameRequest_Stub.$method_setSystemInfo_7, new Object[] { $param_Information_3 }, 4746945633732997235L);
                return;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 7, -6122403874001919219L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject($param_Information_3);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException e2) {
            throw e2;
        }
        catch (RemoteException e3) {
            throw e3;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setType(final int $param_int_4) throws RemoteException {
        try {
            if (GameRequest_Stub.useNewInvoke) {
                // The int is boxed because the argument array holds objects; for example
                // setType(2) sends an Integer with value 2.
                this.ref.invoke(this, GameRequest_Stub.$method_setType_8, new Object[] { new Integer($param_int_4) }, -7949851783537712531L);
                return;
            }
            final RemoteCall call = this.ref.newCall(this, GameRequest_Stub.operations, 8, -6122403874001919219L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The fallback writes the raw int with writeInt, which the skeleton reads back
                // with readInt.
                out.writeInt($param_int_4);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException e2) {
            throw e2;
        }
        catch (RemoteException e3) {
            throw e3;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the static initializer below,
     * which catches only NoSuchMethodException, fails class initialization instead of carrying on.
     */
    static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static {
        // Built before the probe, so the index-based path has its table even when the probe fails.
        operations = new Operation[] { new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information getGameInfo()"), new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket getRequestPacket()"), new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information getSystemInfo()"), new Operation("int getType()"), new Operation("void invalidate()"), new Operation("void setGameInfo(edu.prilaZo.sselCassel.projects.multistage.shared.data.Information)"), new Operation("void setRequestPacket(edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket)"), new Operation("void setSystemInfo(edu.prilaZo.sselCassel.projects.multistage.shared.data.Information)"), new Operation("void setType(int)") };
        try {
            Class clazz;
            // On first initialization every cache field is null, so each branch loads its class by
            // name and stores it.
            if (GameRequest_Stub.remoteRefClass != null) {
                clazz = GameRequest_Stub.remoteRefClass;
            }
            else {
                clazz = (GameRequest_Stub.remoteRefClass = classForName("java.rmi.server.RemoteRef"));
            }
            Class remote;
            if ((remote = GameRequest_Stub.remoteClass) == null) {
                remote = (GameRequest_Stub.remoteClass = classForName("java.rmi.Remote"));
            }
            Class method;
            if ((method = GameRequest_Stub.methodClass) == null) {
                method = (GameRequest_Stub.methodClass = classForName("java.lang.reflect.Method"));
            }
            Class objectArray;
            if ((objectArray = GameRequest_Stub.objectArrayClass) == null) {
                objectArray = (GameRequest_Stub.objectArrayClass = classForName("[Ljava.lang.Object;"));
            }
            // Probe: throws NoSuchMethodException if RemoteRef lacks invoke(Remote, Method,
            // Object[], long), which jumps to the catch and leaves the index-based path in use.
            clazz.getMethod("invoke", remote, method, objectArray, Long.TYPE);
            // Set before the Method lookups; if any lookup below throws NoSuchMethodException, the
            // catch resets it to false, so the method-hash path never runs with an unresolved
            // Method.
            GameRequest_Stub.useNewInvoke = true;
            Class request;
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            // Methods are looked up on the Request interface by name and parameter types; a name
            // or signature not declared there ends the try through NoSuchMethodException.
            GameRequest_Stub.$method_getGameInfo_0 = request.getMethod("getGameInfo", (Class[])new Class[0]);
            // requestClass is already cached after the first lookup, so this check and its repeats
            // reuse it instead of loading the class again.
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            GameRequest_Stub.$method_getRequestPacket_1 = request.getMethod("getRequestPacket", (Class[])new Class[0]);
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            GameRequest_Stub.$method_getSystemInfo_2 = request.getMethod("getSystemInfo", (Class[])new Class[0]);
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            GameRequest_Stub.$method_getType_3 = request.getMethod("getType", (Class[])new Class[0]);
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            GameRequest_Stub.$method_invalidate_4 = request.getMethod("invalidate", (Class[])new Class[0]);
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            Class information;
            if ((information = GameRequest_Stub.informationClass) == null) {
                information = (GameRequest_Stub.informationClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information"));
            }
            // setGameInfo and setSystemInfo share the cached Information class as their parameter
            // type.
            GameRequest_Stub.$method_setGameInfo_5 = request.getMethod("setGameInfo", new Class[] { information });
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            Class requestPacket;
            if ((requestPacket = GameRequest_Stub.requestPacketClass) == null) {
                requestPacket = (GameRequest_Stub.requestPacketClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket"));
            }
            GameRequest_Stub.$method_setRequestPacket_6 = request.getMethod("setRequestPacket", new Class[] { requestPacket });
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            if ((information = GameRequest_Stub.informationClass) == null) {
                information = (GameRequest_Stub.informationClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information"));
            }
            GameRequest_Stub.$method_setSystemInfo_7 = request.getMethod("setSystemInfo", new Class[] { information });
            if ((request = GameRequest_Stub.requestClass) == null) {
                request = (GameRequest_Stub.requestClass = classForName("edu.prilaZo.sselCassel.projects.multistage.shared.network.Request"));
            }
            // Integer.TYPE is the class of primitive int, so this finds setType(int) and not a
            // method taking Integer.
            GameRequest_Stub.$method_setType_8 = request.getMethod("setType", Integer.TYPE);
        }
        catch (NoSuchMethodException ex) {
            // Leaves the stub on the newCall path; Method fields resolved before the failure are
            // not read, because every method checks useNewInvoke first.
            GameRequest_Stub.useNewInvoke = false;
        }
    }
}
