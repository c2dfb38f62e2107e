/*
 * Acts as the client-side RMI proxy for a remote Mailbox: each interface method is sent over the
 * inherited RemoteRef and its result is read back. The static initializer checks once whether
 * RemoteRef offers the four-argument invoke that takes a Method, an argument array and a hash. If
 * it does, every call goes through that single invoke. If not, calls use the older newCall, invoke
 * and done sequence, which writes arguments and reads results by hand and picks the method by its
 * position in the operations table. Both paths handle exceptions the same way: runtime and remote
 * exceptions pass through, as does InterruptedException where the method declares it, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

public final class QueuedMailbox_Stub
extends java.rmi.server.RemoteStub
implements edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox, java.rmi.Remote
{
    /**
     * Fixed at 2 because the stub is Serializable through RemoteStub; both ends must agree on this
     * value to deserialize a stub instance.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Reflective handles for the Mailbox methods, filled by the static initializer and used only
     * on the newer invoke path. The numeric suffix of each name matches that method's index in
     * operations.
     */
    private static java.lang.reflect.Method $method_capacity_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_deliveryStrategy_2;
    private static java.lang.reflect.Method $method_deposit_3;
    private static java.lang.reflect.Method $method_depositIfPossible_4;
    private static java.lang.reflect.Method $method_forwardTo_5;
    private static java.lang.reflect.Method $method_receive_6;
    private static java.lang.reflect.Method $method_receiveIfPossible_7;
    private static java.lang.reflect.Method $method_retains_8;
    private static java.lang.reflect.Method $method_stopForwardingTo_9;
    
    /**
     * Class objects looked up by name are cached here and filled on first use, so each class is
     * loaded once even though the initializer names Mailbox many times.
     */
    static Class remoteRefClass, remoteClass, methodClass, objectArrayClass;
    static Class mailboxClass, objectClass;
    
    static {
	// The getMethod probe on RemoteRef decides the call style. If it succeeds, useNewInvoke
	// becomes true before the Mailbox methods are resolved. A NoSuchMethodException from the probe
	// or from any later lookup sets it back to false, so the older path is used and any Method
	// fields not yet resolved stay null.
	try {
	    Class c = (remoteRefClass != null)
	    ? remoteRefClass
	    : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
	    c.getMethod("invoke", new Class[] {
		    (remoteClass != null)
		    ? remoteClass
		    : (remoteClass = loadClass("java.rmi.Remote")),
		    (methodClass != null)
		    ? methodClass
		    : (methodClass = loadClass("java.lang.reflect.Method")),
		    (objectArrayClass != null)
		    ? objectArrayClass
		    : (objectArrayClass = loadClass("[Ljava.lang.Object;")),
		    long.class
	    });
	    useNewInvoke = true;
	    // Each lookup names the interface method with its exact parameter types: deposit and
	    // depositIfPossible take Object, forwardTo and stopForwardingTo take Mailbox, and the rest
	    // take none.
	    $method_capacity_0 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("capacity", new Class[] {});
	    $method_close_1 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("close", new Class[] {});
	    $method_deliveryStrategy_2 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("deliveryStrategy", new Class[] {});
	    $method_deposit_3 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("deposit", new Class[] {
		    (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))
	    });
	    $method_depositIfPossible_4 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("depositIfPossible", new Class[] {
		    (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))
	    });
	    $method_forwardTo_5 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("forwardTo", new Class[] {
		    (mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))
	    });
	    $method_receive_6 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("receive", new Class[] {});
	    $method_receiveIfPossible_7 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("receiveIfPossible", new Class[] {});
	    $method_retains_8 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("retains", new Class[] {});
	    $method_stopForwardingTo_9 = ((mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))).getMethod("stopForwardingTo", new Class[] {
		    (mailboxClass != null) ? mailboxClass : (mailboxClass = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox"))
	    });
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Identifies the whole Mailbox interface to newCall on the older path, together with an
     * operation index; the newer path does not use it and sends a per-method hash instead.
     */
    private static final long interfaceHash = 1092804572653515739L;
    
    /**
     * Lists operation signatures in the order the older path indexes them, from 0 for capacity to
     * 9 for stopForwardingTo. Each method passes its fixed position to newCall, so reordering or
     * inserting entries would shift every later index.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("int capacity()"),
	new java.rmi.server.Operation("void close()"),
	new java.rmi.server.Operation("int deliveryStrategy()"),
	new java.rmi.server.Operation("void deposit(java.lang.Object)"),
	new java.rmi.server.Operation("boolean depositIfPossible(java.lang.Object)"),
	new java.rmi.server.Operation("void forwardTo(edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox)"),
	new java.rmi.server.Operation("java.lang.Object receive()"),
	new java.rmi.server.Operation("java.lang.Object receiveIfPossible()"),
	new java.rmi.server.Operation("boolean retains()"),
	new java.rmi.server.Operation("void stopForwardingTo(edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox)")
    };
    
    /**
     * Declared without an initializer and placed after the static block. An initializer here would
     * run after the block and overwrite the value the block chose.
     */
    private static boolean useNewInvoke;
    
    /**
     * Leaves the inherited ref unset; every method dereferences ref, so calls cannot work until a
     * reference is present.
     */
    public QueuedMailbox_Stub() {
	super();
    }
    
    /**
     * The usual constructor: every call is sent through the given reference.
     */
    public QueuedMailbox_Stub(java.rmi.server.RemoteRef ref)
    {
	super(ref);
    }
    
    public int capacity()
    throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The last argument is the method hash that RemoteRef.invoke uses to identify the
		// operation; it takes the place of the operations index and interfaceHash used on the
		// older path.
		Object $result = ref.invoke(this, $method_capacity_0, null, -6731648798347020546L);
		// The newer path returns the int boxed as an Integer; the older path below reads it raw
		// with readInt.
		return ((Integer) $result).intValue();
	    } else {
		java.rmi.server.RemoteCall $result1 = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
		ref.invoke($result1);
		try {
		    java.io.ObjectInput in = $result1.getInputStream();
		    int $result2 = in.readInt();
		    return $result2;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done sits in finally, so the call is released whether the read succeeds or throws.
		    ref.done($result1);
		}
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any checked exception not declared by capacity is wrapped, because the interface method
	    // may throw only RemoteException.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. Thrown from the static initializer,
     * that error makes class initialization fail, so the stub cannot be used at all.
     */
    static Class loadClass(String className)
    {
	try {
	    return Class.forName(className);
	    
	} catch (ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void close()
    throws java.lang.InterruptedException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// close takes no arguments and returns nothing, so neither path touches a stream; the
		// older path is just newCall, invoke and done.
		ref.invoke(this, $method_close_1, null, -4742752445160157748L);
	    } else {
		java.rmi.server.RemoteCall $result = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
		ref.invoke($result);
		ref.done($result);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.InterruptedException e) {
	    // close declares InterruptedException, so it is rethrown unchanged rather than wrapped by
	    // the general Exception handler below.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public int deliveryStrategy()
    throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same int round trip as capacity, but at operation index 2.
		Object $result = ref.invoke(this, $method_deliveryStrategy_2, null, -8588600671453095520L);
		return ((Integer) $result).intValue();
	    } else {
		java.rmi.server.RemoteCall $result1 = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
		ref.invoke($result1);
		try {
		    java.io.ObjectInput in = $result1.getInputStream();
		    int $result2 = in.readInt();
		    return $result2;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done($result1);
		}
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void deposit(java.lang.Object $param_Object_1)
    throws java.lang.InterruptedException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The single argument goes into a one-element array for the newer path. The older path
		// writes it with writeObject, and a write failure becomes a MarshalException before invoke
		// is ever called.
		Object $params[] = new Object[1];
		$params[0] = $param_Object_1;
		ref.invoke(this, $method_deposit_3, $params, 4811897762531407054L);
	    } else {
		java.rmi.server.RemoteCall $result = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = $result.getOutputStream();
		    out.writeObject($param_Object_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke($result);
		ref.done($result);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.InterruptedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean depositIfPossible(java.lang.Object $param_Object_1)
    throws java.lang.InterruptedException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $params[] = new Object[1];
		$params[0] = $param_Object_1;
		// Combines both directions: the argument is sent, and a boolean comes back, boxed as a
		// Boolean on the newer path and read with readBoolean on the older one.
		Object $result = ref.invoke(this, $method_depositIfPossible_4, $params, -1484739920329597936L);
		return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall $result1 = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = $result1.getOutputStream();
		    out.writeObject($param_Object_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke($result1);
		try {
		    java.io.ObjectInput in = $result1.getInputStream();
		    boolean $result2 = in.readBoolean();
		    return $result2;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done runs in finally only after invoke has succeeded; a failure while marshalling
		    // happens earlier and skips it.
		    ref.done($result1);
		}
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.InterruptedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Unlike deposit, forwardTo does not declare InterruptedException. An InterruptedException
     * reaching this method would therefore be wrapped in UnexpectedException by the last handler.
     */
    public void forwardTo(edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox $param_Mailbox_1)
    throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $params[] = new Object[1];
		$params[0] = $param_Mailbox_1;
		ref.invoke(this, $method_forwardTo_5, $params, 1403614048692031071L);
	    } else {
		java.rmi.server.RemoteCall $result = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
		try {
		    java.io.ObjectOutput out = $result.getOutputStream();
		    out.writeObject($param_Mailbox_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke($result);
		ref.done($result);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public java.lang.Object receive()
    throws java.lang.InterruptedException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_receive_6, null, 8861659182273216122L);
		return (Object) $result;
	    } else {
		java.rmi.server.RemoteCall $result1 = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
		ref.invoke($result1);
		try {
		    java.io.ObjectInput in = $result1.getInputStream();
		    // readObject can also throw ClassNotFoundException when the returned object's class
		    // cannot be loaded on this side; it is reported as an UnmarshalException, the same as
		    // a stream failure.
		    java.lang.Object $result2 = in.readObject();
		    return $result2;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done($result1);
		}
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.InterruptedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public java.lang.Object receiveIfPossible()
    throws java.lang.InterruptedException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The stub treats this exactly like receive, differing only in operation index 7 and the
		// method hash, so how it differs from receive is decided by the remote Mailbox.
		Object $result = ref.invoke(this, $method_receiveIfPossible_7, null, 4048740670360082052L);
		return (Object) $result;
	    } else {
		java.rmi.server.RemoteCall $result1 = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
		ref.invoke($result1);
		try {
		    java.io.ObjectInput in = $result1.getInputStream();
		    java.lang.Object $result2 = in.readObject();
		    return $result2;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done($result1);
		}
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.InterruptedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean retains()
    throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Boolean result handled like the return of depositIfPossible, but with no argument sent.
		Object $result = ref.invoke(this, $method_retains_8, null, -8474534103639681035L);
		return ((Boolean) $result).booleanValue();
	    } else {
		java.rmi.server.RemoteCall $result1 = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
		ref.invoke($result1);
		try {
		    java.io.ObjectInput in = $result1.getInputStream();
		    boolean $result2 = in.readBoolean();
		    return $result2;
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done($result1);
		}
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void stopForwardingTo(edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox $param_Mailbox_1)
    throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $params[] = new Object[1];
		$params[0] = $param_Mailbox_1;
		// Mirrors forwardTo at operation index 9, and likewise does not declare
		// InterruptedException.
		ref.invoke(this, $method_stopForwardingTo_9, $params, -4875043099597207903L);
	    } else {
		java.rmi.server.RemoteCall $result = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
		try {
		    java.io.ObjectOutput out = $result.getOutputStream();
		    out.writeObject($param_Mailbox_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke($result);
		ref.done($result);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
