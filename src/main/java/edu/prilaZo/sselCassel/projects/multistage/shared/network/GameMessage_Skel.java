/*
 * Server-side RMI skeleton for GameMessage. The RMI runtime passes each incoming remote call to
 * dispatch, which picks one of the ten GameMessage getters and setters. dispatch then reads any
 * argument from the call's input stream, invokes the method on the target object and writes any
 * result back. The method is chosen by its operation number or, when that number is negative, by a
 * per-method hash looked up in a fixed table. getOperations lists the method signatures in
 * operation-number order.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

public final class GameMessage_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Index in this array equals the opnum value handled by the matching case in dispatch.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getMessage()"),
	new java.rmi.server.Operation("edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket getMessagePacket()"),
	new java.rmi.server.Operation("java.lang.Object getObject()"),
	new java.rmi.server.Operation("int getSource()"),
	new java.rmi.server.Operation("int getType()"),
	new java.rmi.server.Operation("void setMessage(java.lang.String)"),
	new java.rmi.server.Operation("void setMessagePacket(edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket)"),
	new java.rmi.server.Operation("void setObject(java.lang.Object)"),
	new java.rmi.server.Operation("void setSource(int)"),
	new java.rmi.server.Operation("void setType(int)")
    };
    
    /**
     * Checked only when a caller selects the method by operation number.
     */
    private static final long interfaceHash = 3706654076715127526L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy, so callers cannot change the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    /**
     * Throws UnmarshalException for an unknown hash or operation number and
     * SkeletonMismatchException for a wrong interface hash; each case wraps stream failures in
     * UnmarshalException or MarshalException.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the method is identified by its hash, and each known hash is mapped
	// to the matching operation number.
	if (opnum < 0) {
	    if (hash == 5353407034680111516L) {
		opnum = 0;
	    } else if (hash == -1758935705602741115L) {
		opnum = 1;
	    } else if (hash == -8225975311538388041L) {
		opnum = 2;
	    } else if (hash == -3596252982143974090L) {
		opnum = 3;
	    } else if (hash == -7030183335631564859L) {
		opnum = 4;
	    } else if (hash == -6512708111504182638L) {
		opnum = 5;
	    } else if (hash == -6292629961488824707L) {
		opnum = 6;
	    } else if (hash == 456464208915235554L) {
		opnum = 7;
	    } else if (hash == 8571456937737615206L) {
		opnum = 8;
	    } else if (hash == -7949851783537712531L) {
		opnum = 9;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum, the whole-interface hash must match, or the call is rejected
	    // before any method runs.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	// The cast fails with ClassCastException if the registered object is not a GameMessage.
	GameMessage server = (GameMessage) obj;
	switch (opnum) {
	case 0: // getMessage()
	{

	    // Getters take no arguments, so the input stream is released before the method is invoked.
	    call.releaseInputStream();
	    java.lang.String $result = server.getMessage();
	    try {
		// Passing true marks the result as a normal return rather than an exception.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 1: // getMessagePacket()
	{

	    call.releaseInputStream();
	    edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket $result = server.getMessagePacket();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 2: // getObject()
	{

	    call.releaseInputStream();
	    java.lang.Object $result = server.getObject();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 3: // getSource()
	{

	    call.releaseInputStream();
	    int $result = server.getSource();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// Primitive results are written with writeInt rather than writeObject.
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 4: // getType()
	{

	    call.releaseInputStream();
	    int $result = server.getType();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 5: // setMessage(java.lang.String)
	{

	    // Each setter reads its one argument and then releases the input stream in finally, even
	    // when reading fails.
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setMessage($param_String_1);

	    try {
		// Void methods still open the result stream, which signals a normal return with nothing
		// written.
		java.io.ObjectOutput out = call.getResultStream(true);
	    }  catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 6: // setMessagePacket(edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket)
	{

	    edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket $param_MessagePacket_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_MessagePacket_1 = (edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setMessagePacket($param_MessagePacket_1);

	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }  catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 7: // setObject(java.lang.Object)
	{

	    java.lang.Object $param_Object_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = (java.lang.Object) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setObject($param_Object_1);

	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }  catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 8: // setSource(int)
	{

	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Reading a primitive looks up no class, so only IOException is caught here.
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setSource($param_int_1);

	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }  catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 9: // setType(int)
	{

	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setType($param_int_1);

	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    }  catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // Reached when a non-negative opnum passes the interface-hash check but is not between 0
	    // and 9.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
	
    }
}
