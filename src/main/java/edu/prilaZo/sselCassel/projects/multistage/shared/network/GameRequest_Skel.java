/*
 * Routes incoming remote calls to a GameRequest object on the server side. dispatch first settles
 * which of nine operations is wanted, either from a per-method hash (negative opnum) or from an
 * operation index checked against the interface hash. It then reads any argument from the call's
 * input stream, invokes the matching method, and opens the result stream, writing the return value
 * if there is one. The opnum numbering, the static operations table and the hash values must line
 * up with GameRequest_Stub, which sends the same method hashes, the same interface hash and the
 * same indices 0 to 8.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no per-instance state; everything it needs is the static table and the literals checked in
 * dispatch.
 */
public final class GameRequest_Skel implements Skeleton {
    /**
     * Signatures of the nine operations indexed by opnum; position i must describe the method that
     * case i of dispatch runs, for example index 4 is void invalidate().
     */
    private static final Operation[] operations;
    /**
     * Interface hash that a caller must send when it names an operation by index; the stub passes
     * the same value to newCall.
     */
    private static final long interfaceHash = -6122403874001919219L;
    
    /**
     * Runs one incoming call against obj; failures while reading arguments surface as
     * UnmarshalException and failures while writing the result as MarshalException, so the caller
     * always sees a RemoteException subtype for stream problems.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws Exception {
        // Negative opnum means the caller named the method by hash alone, so the hash chooses the
        // index; for example a hash of 2304062440637336451 becomes opnum 2 and runs getSystemInfo,
        // the same hash the stub sends for that method.
        if (opnum < 0) {
            if (hash == 3664310259906565739L) {
                opnum = 0;
            }
            else if (hash == -1716511478711358101L) {
                opnum = 1;
            }
            else if (hash == 2304062440637336451L) {
                opnum = 2;
            }
            else if (hash == -7030183335631564859L) {
                opnum = 3;
            }
            else if (hash == 1182120497836284458L) {
                opnum = 4;
            }
            else if (hash == -7796264896360362425L) {
                opnum = 5;
            }
            else if (hash == 1698663980968558255L) {
                opnum = 6;
            }
            else if (hash == 4746945633732997235L) {
                opnum = 7;
            }
            else {
                // Last link of the chain: a hash matching none of the nine method hashes is
                // rejected before obj is touched.
                if (hash != -7949851783537712531L) {
                    throw new UnmarshalException("invalid method hash");
                }
                opnum = 8;
            }
        }
        else if (hash != -6122403874001919219L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // Fails with ClassCastException if obj does not implement GameRequest; from here on opnum
        // is in the numbering of the operations table.
        final GameRequest gameRequest = (GameRequest)obj;
        switch (opnum) {
            case 0: {
                // No-argument operation, so the input stream is released before the method runs
                // since nothing needs to be read from it.
                theCall.releaseInputStream();
                final Information result = gameRequest.getGameInfo();
                try {
                    // Passing true opens the result stream as a normal return, after which the
                    // Information value is serialized for the caller.
                    final ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject(result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 1: {
                theCall.releaseInputStream();
                // Same shape as case 0, but the value returned to the caller is the remote
                // object's RequestPacket.
                final RequestPacket result2 = gameRequest.getRequestPacket();
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject(result2);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 2: {
                theCall.releaseInputStream();
                // Identical handling to case 0, only the getter differs.
                final Information result = gameRequest.getSystemInfo();
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject(result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 3: {
                theCall.releaseInputStream();
                final int result3 = gameRequest.getType();
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                    // The primitive is written with writeInt, matching the stub's readInt on its
                    // index-based path.
                    out.writeInt(result3);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 4: {
                theCall.releaseInputStream();
                gameRequest.invalidate();
                try {
                    // A void method still opens the result stream with true so the caller receives
                    // a normal return; nothing further is written.
                    final ObjectOutput out = theCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 5: {
                Information $param_Information_1;
                try {
                    // The single argument is read before the method is called; the finally
                    // releases the input stream whether the read succeeds or fails.
                    final ObjectInput in = theCall.getInputStream();
                    $param_Information_1 = (Information)in.readObject();
                }
                catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                catch (ClassNotFoundException e3) {
                    // Raised when the serialized argument names a class this side cannot load.
                    throw new UnmarshalException("error unmarshalling arguments", e3);
                }
                finally {
                    theCall.releaseInputStream();
                }
                // Runs only after the argument was read and the input stream released.
                gameRequest.setGameInfo($param_Information_1);
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 6: {
                RequestPacket $param_RequestPacket_2;
                try {
                    final ObjectInput in = theCall.getInputStream();
                    $param_RequestPacket_2 = (RequestPacket)in.readObject();
                }
                catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                catch (ClassNotFoundException e3) {
                    throw new UnmarshalException("error unmarshalling arguments", e3);
                }
                finally {
                    theCall.releaseInputStream();
                }
                // Receives the packet exactly as deserialized from the call.
                gameRequest.setRequestPacket($param_RequestPacket_2);
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 7: {
                Information $param_Information_3;
                try {
                    final ObjectInput in = theCall.getInputStream();
                    $param_Information_3 = (Information)in.readObject();
                }
                catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                catch (ClassNotFoundException e3) {
                    throw new UnmarshalException("error unmarshalling arguments", e3);
                }
                finally {
                    theCall.releaseInputStream();
                }
                // Same flow as case 5, but the value goes to setSystemInfo instead of setGameInfo.
                gameRequest.setSystemInfo($param_Information_3);
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 8: {
                int $param_int_4;
                try {
                    final ObjectInput in = theCall.getInputStream();
                    // Read with readInt to match the stub's writeInt; no class lookup is involved
                    // for a primitive, so only IOException is caught.
                    $param_int_4 = in.readInt();
                }
                catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    theCall.releaseInputStream();
                }
                // Called with the int as read, without any range check here.
                gameRequest.setType($param_int_4);
                try {
                    final ObjectOutput out = theCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            default: {
                // Reached when a non-negative opnum outside 0 to 8 arrives with the correct
                // interface hash.
                throw new UnmarshalException("invalid method number");
            }
        }
    }
    
    public Operation[] getOperations() {
        // Returns a copy so callers cannot replace entries of the shared static table; the
        // Operation objects themselves are shared by both arrays.
        return GameRequest_Skel.operations.clone();
    }
    
    static {
        // The order here fixes each method's opnum and must match both the switch above and the
        // stub's own table.
        operations = new Operation[] { new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information getGameInfo()"), new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket getRequestPacket()"), new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information getSystemInfo()"), new Operation("int getType()"), new Operation("void invalidate()"), new Operation("void setGameInfo(edu.prilaZo.sselCassel.projects.multistage.shared.data.Information)"), new Operation("void setRequestPacket(edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket)"), new Operation("void setSystemInfo(edu.prilaZo.sselCassel.projects.multistage.shared.data.Information)"), new Operation("void setType(int)") };
    }
}
