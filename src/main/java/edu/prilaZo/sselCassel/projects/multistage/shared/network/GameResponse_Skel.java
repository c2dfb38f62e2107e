/*
 * Receives remote calls for a GameResponse object and works out which of six getter or setter
 * operations was asked for. It reads any argument from the call's input stream, runs the matching
 * method on the target and writes the reply. The operation list and the method hash constants must
 * agree with GameResponse_Stub. The stub sends either an index into the same list plus the
 * interface hash, or one of the same per-method hashes. Each branch releases the input stream
 * before the target method runs and opens the result stream afterwards, so arguments are fully
 * read before any reply begins.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class GameResponse_Skel implements Skeleton
{
	/**
	 * Position in this array is the operation number shared by the index path and the switch
	 * below; for example index 2 is getType. Reordering it breaks agreement with the stub's array.
	 */
	private static final Operation[] operations = new Operation[] 
        {
			new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information getInformation()"),
			new Operation("edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket getRequestPacket()"),
			new Operation("int getType()"),
			new Operation("void setInformation(edu.prilaZo.sselCassel.projects.multistage.shared.data.Information)"),
			new Operation("void setRequestPacket(edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket)"),
			new Operation("void setType(int)")
        };
	
	/**
	 * Compared only when the caller sends a non-negative operation number. A different value ends
	 * the call with SkeletonMismatchException.
	 */
	private static final long interfaceHash = 2887688495348391062L;

	public Operation[] getOperations() {
	    // Returns a copy, so callers cannot replace or reorder the shared static entries.
	    return (Operation[]) operations.clone();
	}

	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
            throws Exception {
	    int methodNumber;
	    // A negative opnum means the caller named the method by its hash rather than by index.
	    // Each known hash maps to the same index as its operations entry; for example the hash the
	    // stub sends for getInformation maps to 0. An unknown hash is rejected before obj is
	    // touched.
	    if (opnum < 0) {
        if (hash == -2335629732263009084L) {
            methodNumber = 0;
        } else if (hash == -1716511478711358101L) {
            methodNumber = 1;
        } else if (hash == -7030183335631564859L) {
            methodNumber = 2;
        } else if (hash == -5724977729915994755L) {
            methodNumber = 3;
        } else if (hash == 1698663980968558255L) {
            methodNumber = 4;
        } else if (hash == -7949851783537712531L) {
            methodNumber = 5;
        } else {
            throw new UnmarshalException("invalid method hash");
        }
	    } else {
        if (hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        // On the index path opnum is used as given, with no range check; values above 5 reach the
        // default branch.
        methodNumber = opnum;
	    }
	    // Throws ClassCastException if the exported object is not a GameResponse.
	    GameResponse server = (GameResponse) obj;
        Information $result;
        RequestPacket $result0;
        int $result1;
        Information $param_Information_1;
        RequestPacket $param_RequestPacket_2;
        int $param_int_3;
	    switch (methodNumber)
            {
        case 0:
            $result = null;
            // Getters take no arguments, so the input stream is released at once, before the
            // target runs.
            call.releaseInputStream();
            $result = server.getInformation();
            try
                {
                    // getResultStream(true) marks a normal return, and the object is then
                    // serialized onto it. A write failure is reported as MarshalException instead
                    // of the raw IOException.
                    call.getResultStream(true).writeObject($result);
                }
            catch (IOException socketexception)
                {
                    throw new MarshalException("error marshalling return", socketexception);
                }
            break;
        case 1:
            $result0 = null;
            call.releaseInputStream();
            $result0 = server.getRequestPacket();
            try
                {
                    call.getResultStream(true).writeObject($result0);
                }
            catch (IOException socketexception)
                {
                    throw new MarshalException("error marshalling return", socketexception);
                }
            break;
        case 2:
            $result1 = 0;
            call.releaseInputStream();
            $result1 = server.getType();
            try
                {
                    // The int goes out as a primitive with writeInt, which the stub's legacy
                    // getType reads back with readInt.
                    call.getResultStream(true).writeInt($result1);
                }
            catch (IOException socketexception)
                {
                    throw new MarshalException("error marshalling return", socketexception);
                }
            break;
        case 3:
            $param_Information_1 = null;
            try
                {
                    // Read failures, including a class the server cannot load, become
                    // UnmarshalException. The finally block releases the stream whether or not the
                    // read succeeded.
                    $param_Information_1 = (Information) call.getInputStream().readObject();
                }
            catch (IOException socketexception)
                {
                    throw new UnmarshalException("error unmarshalling arguments", socketexception);
                }
            catch (ClassNotFoundException classnotfoundexception)
                {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                }
            finally
                {
                    call.releaseInputStream();
                }
            server.setInformation($param_Information_1);
            try
                {
                    // For a void method, opening the result stream with true is the whole reply;
                    // nothing is written to it.
                    call.getResultStream(true);
                }
            catch (IOException socketexception)
                {
                    throw new MarshalException("error marshalling return", socketexception);
                }
            break;
        case 4:
            $param_RequestPacket_2 = null;
            try
                {
                    $param_RequestPacket_2 = (RequestPacket) call.getInputStream().readObject();
                }
            catch (IOException socketexception)
                {
                    throw new UnmarshalException("error unmarshalling arguments", socketexception);
                }
            catch (ClassNotFoundException classnotfoundexception)
                {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                }
            finally
                {
                    call.releaseInputStream();
                }
            server.setRequestPacket($param_RequestPacket_2);
            try
                {
                    call.getResultStream(true);
                }
            catch (IOException socketexception)
                {
                    throw new MarshalException("error marshalling return", socketexception);
                }
            break;
        case 5:
            $param_int_3 = 0;
            try
                {
                    // readInt mirrors the writeInt in the stub's legacy setType; the two must stay
                    // the same primitive type.
                    $param_int_3 = call.getInputStream().readInt();
                }
            catch (IOException socketexception)
                {
                    throw new UnmarshalException("error unmarshalling arguments", socketexception);
                }
            finally
                {
                    call.releaseInputStream();
                }
            server.setType($param_int_3);
            try
                {
                    call.getResultStream(true);
                }
            catch (IOException socketexception)
                {
                    throw new MarshalException("error marshalling return", socketexception);
                }
            break;
        default:
            // Reached only through the index path with an operation number of 6 or more, because
            // hash lookups already reject unknown methods.
            throw new UnmarshalException("invalid method number");
	    }
	}

}
