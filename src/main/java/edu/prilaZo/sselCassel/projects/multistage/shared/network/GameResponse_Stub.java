/*
 * Client-side proxy that forwards each Response getter or setter over RMI to a remote object,
 * where GameResponse_Skel dispatches it. The static initializer picks one of two call styles, once
 * per class load. If RemoteRef has the four-argument invoke that takes a Method and a hash,
 * useNewInvoke is set, and every call passes a cached Method, its arguments and its hash to
 * ref.invoke. Otherwise each call opens a RemoteCall from an index into operations plus the
 * interface hash, writes arguments, invokes, reads any result and calls done. In both styles
 * RuntimeException and RemoteException pass through unchanged, and any other checked exception is
 * wrapped in UnexpectedException.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class GameResponse_Stub extends RemoteStub implements Response, Remote
{
	/**
	 * Positions must match GameResponse_Skel's array. The legacy path passes these indices, 0 to
	 * 5, to newCall.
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
	 * Sent with every legacy call; the skeleton rejects the call if its own value differs. The six
	 * method bodies repeat this number as a literal rather than reading the field, so both must
	 * change together.
	 */
	private static final long interfaceHash = 2887688495348391062L;
	/**
	 * Stubs reach clients by serialization, so both ends need a class carrying this same version
	 * value.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Written only in the static block and read by all six methods to choose between the hash path
	 * and the index path.
	 */
	private static boolean useNewInvoke;
	/**
	 * These Method fields are read only when useNewInvoke is true. The static block leaves that
	 * flag true only after all six lookups have succeeded, so the hash path never sees an
	 * unresolved Method.
	 */
	private static Method $method_getInformation_0;
	private static Method $method_getRequestPacket_1;
	private static Method $method_getType_2;
	private static Method $method_setInformation_3;
	private static Method $method_setRequestPacket_4;
	private static Method $method_setType_5;
	/**
	 * Class caches filled on first use in the static block. Response is looked up six times but
	 * loaded once, because later lookups find the field already set.
	 */
	static Class G_class$java$rmi$server$RemoteRef;
	static Class G_class$java$rmi$Remote;
	static Class G_class$java$lang$reflect$Method;
	static Class G_class$array$Ljava$lang$Object;
	static Class G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response;
	static Class G_class$edu$prilaZo$sselCassel$projects$multistage$shared$data$Information;
	static Class G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$RequestPacket;
	
	static
        {
	    // Probes for RemoteRef.invoke(Remote, Method, Object[], long). If it is absent, getMethod
	    // throws NoSuchMethodException, the rest of the block is skipped, and the catch leaves
	    // useNewInvoke false.
	    try
                {
                    (G_class$java$rmi$server$RemoteRef != null ? G_class$java$rmi$server$RemoteRef
												   : (G_class$java$rmi$server$RemoteRef = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {
																											 G_class$java$rmi$Remote != null ? G_class$java$rmi$Remote
																													 : (G_class$java$rmi$Remote = loadClass("java.rmi.Remote")),
																											     G_class$java$lang$reflect$Method != null ? G_class$java$lang$reflect$Method
																													     : (G_class$java$lang$reflect$Method = loadClass("java.lang.reflect.Method")),
																											     G_class$array$Ljava$lang$Object != null ? G_class$array$Ljava$lang$Object
																													     : (G_class$array$Ljava$lang$Object = loadClass("[Ljava.lang.Object;")),
																											     Long.TYPE
																											  });
                    // Set before the six Response lookups. If any of them throws
                    // NoSuchMethodException, the catch resets it to false and every call falls
                    // back to the index path.
                    useNewInvoke = true;
                    // An empty parameter array selects the no-argument overload, matching
                    // getInformation().
                    $method_getInformation_0 = (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response
																									   : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Response"))).getMethod("getInformation", new Class[0]);
                    $method_getRequestPacket_1 = (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response
																									     : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Response"))).getMethod("getRequestPacket", new Class[0]);
                    $method_getType_2 = (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response
																							 : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Response"))).getMethod("getType", new Class[0]);
                    // Parameter types must match the Response declaration exactly, or getMethod
                    // throws and the class silently falls back to the legacy path.
                    $method_setInformation_3 = (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response
																									   : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Response"))).getMethod("setInformation", new Class[] 
																																											    {
																																												G_class$edu$prilaZo$sselCassel$projects$multistage$shared$data$Information != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$data$Information
																																														: (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$data$Information = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.data.Information"))
																																											    });
                    $method_setRequestPacket_4 = (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response
																										     : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Response"))).getMethod("setRequestPacket", new Class[] 
																																													   {
																																													       G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$RequestPacket != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$RequestPacket
																																															       : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$RequestPacket = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket"))
																																													   });
                    // Integer.TYPE is the primitive int class, so this finds setType(int) and not
                    // a setType(Integer).
                    $method_setType_5 = (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response != null ? G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response
																						       : (G_class$edu$prilaZo$sselCassel$projects$multistage$shared$network$Response = loadClass("edu.prilaZo.sselCassel.projects.multistage.shared.network.Response"))).getMethod("setType", new Class[] 
																																											{
																																											    Integer.TYPE
																																											});
                }
	    catch (NoSuchMethodException nosuchmethodexception)
                {
                    // A missing method is not an error here; it only turns off the hash path.
                    useNewInvoke = false;
                }
	}

	/**
	 * Leaves ref unset, but every method dereferences ref. An instance made this way needs its
	 * reference restored, as RemoteObject does during deserialization, before any call.
	 */
	public GameResponse_Stub()
        {
	}

	public GameResponse_Stub(RemoteRef remoteref)
        {
	    // The given reference carries the endpoint and object identity that every call goes
	    // through.
	    super(remoteref);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError. Because that is an Error, it escapes the
	 * static block's NoSuchMethodException catch, so class initialization fails rather than
	 * falling back to the index path.
	 */
	static Class loadClass(String s)
        {
	    try
                {
                    return Class.forName(s);
                }
	    catch (ClassNotFoundException classnotfoundexception)
                {
                    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                }
	}

	public Information getInformation() throws RemoteException
        {
	    try
                {
                    // Hash path: null stands for no arguments, and the long matches the hash the
                    // skeleton maps to index 0.
                    if (useNewInvoke)
                        {
                            Object obj = ref
																					    .invoke(
																						 (Remote) this,
																						 $method_getInformation_0,
																						 null,
																						 -2335629732263009084L);
                            // ref.invoke hands back the result already deserialized, so only a
                            // cast to Information is needed.
                            return (Information) obj;
                        }
                    // Legacy path: newCall opens a call for operation 0 with the interface hash.
                    // ref.invoke then sends it and waits for the reply before the result stream is
                    // read.
                    RemoteCall remotecall = ref.newCall((RemoteObject) this,
						    operations, 0, 2887688495348391062L);
                    ref.invoke(remotecall);
                    Information information;
                    try
                        {
                            // Stream or class-loading failures while reading the reply become
                            // UnmarshalException.
                            information = (Information) remotecall.getInputStream()
                            .readObject();
                        }
                    catch (IOException socketexception)
                        {
                            throw new UnmarshalException(
																						 "error unmarshalling return",
																						 socketexception);
                        }
                    catch (ClassNotFoundException classnotfoundexception)
                        {
                            throw new UnmarshalException(
																						 "error unmarshalling return",
																						 classnotfoundexception);
                        }
                    finally
                        {
                            // done runs in finally, so the call is always released, even when
                            // reading the result fails.
                            ref.done(remotecall);
                        }
                    return information;
                }
            catch (RuntimeException runtimeexception)
                {
                    // RuntimeException and RemoteException are caught before Exception so they are
                    // rethrown unchanged instead of being wrapped. Only checked exceptions that
                    // RemoteException does not cover reach the final catch.
                    throw runtimeexception;
                }
            catch (RemoteException remoteexception)
                {
                    throw remoteexception;
                }
	    catch (Exception exception)
                {
                    throw new UnexpectedException(
																				"undeclared checked exception",
																				exception);
                }
	}

	public RequestPacket getRequestPacket() throws RemoteException
        {
	    try
                {
                    // Same two-path pattern as getInformation, using index 1 and the hash the
                    // skeleton maps to 1.
                    if (useNewInvoke)
                        {
                            Object obj = ref
																					    .invoke(
																						 (Remote) this,
																						 $method_getRequestPacket_1,
																						 null,
																						 -1716511478711358101L);
                            // The reply is already deserialized, so it is only cast to
                            // RequestPacket.
                            return (RequestPacket) obj;
                        }
                    RemoteCall remotecall = ref.newCall((RemoteObject) this,
						    operations, 1, 2887688495348391062L);
                    ref.invoke(remotecall);
                    RequestPacket requestpacket;
                    try
                        {
                            requestpacket = (RequestPacket) remotecall
																								    .getInputStream()
																								    .readObject();
                        }
                    catch (IOException socketexception)
                        {
                            throw new UnmarshalException(
																						 "error unmarshalling return",
																						 socketexception);
                        }
                    catch (ClassNotFoundException classnotfoundexception)
                        {
                            throw new UnmarshalException(
																						 "error unmarshalling return",
																						 classnotfoundexception);
                        }
                    finally
                        {
                            // Released in finally for the same reason as in getInformation.
                            ref.done(remotecall);
                        }
                    return requestpacket;
                }
            catch (RuntimeException runtimeexception)
                {
                    throw runtimeexception;
                }
            catch (RemoteException remoteexception)
                {
                    throw remoteexception;
                }
	    catch (Exception exception)
                {
                    throw new UnexpectedException(
																				"undeclared checked exception",
																				exception);
                }
	}

	public int getType() throws RemoteException
        {
	    try
                {
                    if (useNewInvoke)
                        {
                            // On the hash path the int result arrives boxed as an Integer and is
                            // unboxed below.
                            Object obj = ref
																					    .invoke(
																						 (Remote) this,
																						 $method_getType_2,
																						 null,
																						 -7030183335631564859L);
                            return ((Integer) obj).intValue();
                        }
                    RemoteCall remotecall = ref.newCall((RemoteObject) this,
						    operations, 2, 2887688495348391062L);
                    ref.invoke(remotecall);
                    int i;
                    try
                        {
                            // The legacy path reads a primitive to match the skeleton's writeInt
                            // for index 2; readObject would not match the stream contents.
                            i = remotecall.getInputStream().readInt();
                        }
                    catch (IOException socketexception)
                        {
                            throw new UnmarshalException(
																						 "error unmarshalling return",
																						 socketexception);
                        }
                    finally
                        {
                            // Released in finally so a failed read still ends the call.
                            ref.done(remotecall);
                        }
                    return i;
                }
            catch (RuntimeException runtimeexception)
                {
                    throw runtimeexception;
                }
            catch (RemoteException remoteexception)
                {
                    throw remoteexception;
                }
	    catch (Exception exception)
                {
                    throw new UnexpectedException(
																				"undeclared checked exception",
																				exception);
                }
	}

	public void setInformation(Information information)
            throws RemoteException
        {
	    try
                {
                    if (useNewInvoke)
                        {
                            // The single argument is wrapped in a one-element Object array, the
                            // form ref.invoke takes. The hash matches the skeleton's index 3.
                            Object obj = information;
                            ref.invoke((Remote) this, $method_setInformation_3,
																			 new Object[] 
																			     {
																				 obj
																			     },
																			 -5724977729915994755L);
                            return;
                        }
                    // Legacy path: the argument must be written to the call's output stream before
                    // ref.invoke, which sends the call and waits for the reply.
                    RemoteCall remotecall = ref.newCall((RemoteObject) this,
						    operations, 3, 2887688495348391062L);
                    try
                        {
                            ObjectOutput objectoutput = remotecall.getOutputStream();
                            // Serialized with writeObject, and the skeleton reads it back with
                            // readObject and casts it to Information.
                            objectoutput.writeObject(information);
                        }
                    catch (IOException socketexception)
                        {
                            throw new MarshalException(
																					       "error marshalling arguments",
																					       socketexception);
                        }
                    ref.invoke(remotecall);
                    // No reply data is read for a void method, so done follows invoke directly.
                    ref.done(remotecall);
                }
            catch (RuntimeException runtimeexception)
                {
                    throw runtimeexception;
                }
            catch (RemoteException remoteexception)
                {
                    throw remoteexception;
                }
	    catch (Exception exception)
                {
                    throw new UnexpectedException(
																				"undeclared checked exception",
																				exception);
                }
	}

	public void setRequestPacket(RequestPacket requestpacket)
            throws RemoteException
        {
	    try
                {
                    if (useNewInvoke)
                        {
                            // Wrapped the same way as setInformation, with the hash the skeleton
                            // maps to index 4.
                            Object obj = requestpacket;
                            ref.invoke((Remote) this,
																			 $method_setRequestPacket_4,
																			 new Object[] 
																			     {
																				 obj
																			     },
																			 1698663980968558255L);
                            return;
                        }
                    RemoteCall remotecall = ref.newCall((RemoteObject) this,
						    operations, 4, 2887688495348391062L);
                    try
                        {
                            ObjectOutput objectoutput = remotecall.getOutputStream();
                            // Written as an object so the skeleton's readObject and RequestPacket
                            // cast for index 4 line up.
                            objectoutput.writeObject(requestpacket);
                        }
                    catch (IOException socketexception)
                        {
                            throw new MarshalException(
																					       "error marshalling arguments",
																					       socketexception);
                        }
                    ref.invoke(remotecall);
                    // done follows invoke directly because a void method returns nothing to read.
                    ref.done(remotecall);
                }
            catch (RuntimeException runtimeexception)
                {
                    throw runtimeexception;
                }
            catch (RemoteException remoteexception)
                {
                    throw remoteexception;
                }
	    catch (Exception exception)
                {
                    throw new UnexpectedException(
																				"undeclared checked exception",
																				exception);
                }
	}

	public void setType(int i) throws RemoteException
        {
	    try
                {
                    if (useNewInvoke)
                        {
                            // The int is boxed because ref.invoke takes its arguments as an Object
                            // array; the hash corresponds to index 5 in the skeleton.
                            Object obj = new Integer(i);
                            ref.invoke((Remote) this, $method_setType_5,
																			 new Object[] 
																			     {
																				 obj
																			     },
																			 -7949851783537712531L);
                            return;
                        }
                    RemoteCall remotecall = ref.newCall((RemoteObject) this,
						    operations, 5, 2887688495348391062L);
                    try
                        {
                            ObjectOutput objectoutput = remotecall.getOutputStream();
                            // Written as a primitive int to mirror the skeleton's readInt for
                            // index 5; writeObject would put a boxed value on the stream that
                            // readInt cannot read.
                            objectoutput.writeInt(i);
                        }
                    catch (IOException socketexception)
						{
                            throw new MarshalException(
																					       "error marshalling arguments",
																					       socketexception);
                        }
                    ref.invoke(remotecall);
                    // As with the other setters, done follows invoke with nothing to read back.
                    ref.done(remotecall);
                }
            catch (RuntimeException runtimeexception)
                {
                    throw runtimeexception;
                }
            catch (RemoteException remoteexception)
                {
                    throw remoteexception;
                }
	    catch (Exception exception)
                {
                    throw new UnexpectedException(
																				"undeclared checked exception",
																				exception);
                }
	}

}
