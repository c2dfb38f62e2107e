/*
 * Client-side proxy for the Message remote interface: each of its ten getters and setters forwards
 * the call over the inherited RemoteRef to the remote object and returns or sends the value. The
 * static initializer checks whether RemoteRef offers the four-argument invoke(Remote, Method,
 * Object[], long). If it does, it caches reflective Method handles for the interface methods and
 * sets useNewInvoke. Otherwise each method falls back to the older protocol: newCall with an index
 * into operations, then invoke, then done. Arguments and results travel through the call's object
 * streams. Every method lets RuntimeException and RemoteException through unchanged and wraps any
 * other exception in UnexpectedException.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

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

public final class GameMessage_Stub extends RemoteStub implements Message, Remote {

  // Constructors
  public GameMessage_Stub ( ) {
  }

  /**
   * Binds the stub to the reference that carries every call made through the methods below.
   */
  public GameMessage_Stub ( RemoteRef ref ) {
    super( ref );
  }

  /**
   * Turns a checked ClassNotFoundException into NoClassDefFoundError, an Error. The static
   * initializer catches only NoSuchMethodException, so a missing class is not swallowed there but
   * makes class initialization fail.
   */
  static Class loadClass ( String name ) {
    try {
      return Class.forName( name );
    }
    catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage( ) );
    }
  }

  /**
   * The stub is Serializable through RemoteStub, so this value must match on both sides that
   * exchange stub instances.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Chooses between the reflective invoke and the newCall/invoke/done protocol for every method;
   * it is fixed once in the static block.
   */
  private static boolean useNewInvoke;
  /**
   * The same value appears as a literal in every newCall below; under the older protocol it
   * identifies the interface together with the operation index.
   */
  private static final long interfaceHash = 3706654076715127526L;
  /**
   * Each entry's position is the operation number passed to newCall: 0 is getMessage, 4 is
   * getType, 5 is setMessage and 9 is setType. Reordering entries without changing those indices
   * would send calls to the wrong operation.
   */
  private static final Operation operations[] = {
    new Operation( "java.lang.String getMessage()" ),
    new Operation( "edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket getMessagePacket()" ),
    new Operation( "java.lang.Object getObject()" ),
    new Operation( "int getSource()" ),
    new Operation( "int getType()" ),
    new Operation( "void setMessage(java.lang.String)" ),
    new Operation( "void setMessagePacket(edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket)" ),
    new Operation( "void setObject(java.lang.Object)" ),
    new Operation( "void setSource(int)" ),
    new Operation( "void setType(int)" )
  };
  /**
   * Class objects filled lazily by the conditional expressions in the static block, so each name
   * is loaded at most once; messageClass, for instance, is loaded on the first lookup and reused
   * by the next nine.
   */
  static Class messageClass;
  static Class objectClass;
  static Class messagePacketClass;
  static Class stringClass;
  static Class remoteClass;
  static Class objectArrayClass;
  static Class methodClass;
  static Class remoteRefClass;
  /**
   * Reflective handles for the Message methods, passed to ref.invoke only when useNewInvoke is
   * true.
   */
  private static Method setTypeMethod,setSourceMethod,setObjectMethod,setMessagePacketMethod,setMessageMethod,getTypeMethod,getSourceMethod,getObjectMethod,getMessagePacketMethod,getMessageMethod;
  static {
    // The first lookup only probes for the newer invoke signature and discards the result. If that
    // method is absent, NoSuchMethodException skips the remaining lookups and jumps to the catch.
    try {
      ( ( remoteRefClass != null ) ?remoteRefClass :( remoteRefClass = loadClass( "java.rmi.server.RemoteRef" ) ) ).getMethod( "invoke", new Class[] { ( remoteClass != null ) ?remoteClass :( remoteClass = loadClass( "java.rmi.Remote" ) ),( ( methodClass != null ) ?methodClass :( methodClass = loadClass( "java.lang.reflect.Method" ) ) ),( ( objectArrayClass != null ) ?objectArrayClass :( objectArrayClass = loadClass( "[Ljava.lang.Object;" ) ) ),long.class } );
      // Set before the Message lookups, but the catch resets it if any later getMethod fails. The
      // flag therefore ends up true only when all eleven lookups succeed.
      useNewInvoke = true;
      getMessageMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "getMessage", new Class[] { } );
      getMessagePacketMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "getMessagePacket", new Class[] { } );
      getObjectMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "getObject", new Class[] { } );
      getSourceMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "getSource", new Class[] { } );
      getTypeMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "getType", new Class[] { } );
      setMessageMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "setMessage", new Class[] { stringClass != null ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ) } );
      setMessagePacketMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "setMessagePacket", new Class[] { messagePacketClass != null ? messagePacketClass : ( messagePacketClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket" ) ) } );
      setObjectMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "setObject", new Class[] { objectClass != null ? objectClass : ( objectClass = loadClass( "java.lang.Object" ) ) } );
      setSourceMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "setSource", new Class[] { int.class } );
      setTypeMethod = ( messageClass != null ? messageClass : ( messageClass = loadClass( "edu.prilaZo.sselCassel.projects.multistage.shared.network.Message" ) ) ).getMethod ( "setType", new Class[] { int.class } );
    }
    catch ( NoSuchMethodException e ) {
      // Any Method fields that stay null here are never read, because each method uses them only
      // when useNewInvoke is true.
      useNewInvoke = false;
    }
  }

  // Methods
  public String getMessage ( ) throws RemoteException {
    try {
      // Reflective path: the Method, a null argument array for a no-argument call and the
      // per-method hash identify the target, and the returned Object is cast to the declared type.
      if ( useNewInvoke ) {
        Object _result = ref.invoke( this,getMessageMethod,( Object[] )null,5353407034680111516L );
        return ( ( String )_result );
      }
      // Fallback path: operation 0 with the interface hash starts the call, invoke performs it,
      // and the result is then read from the call's input stream.
      RemoteCall call = ref .newCall( this,operations,0,3706654076715127526L );
      ref .invoke( call );
      String $result;
      try {
        ObjectInput input = call .getInputStream( );
        $result = ( String )input .readObject( );
      }
      catch ( IOException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      catch ( ClassNotFoundException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      finally {
        // Running done in finally releases the call even when reading or casting the result fails.
        ref .done( call );
      }
      return $result;
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  /**
   * Same pattern as getMessage, with operation 1. A result of the wrong class fails the cast with
   * ClassCastException, which the RuntimeException branch rethrows.
   */
  public MessagePacket getMessagePacket ( ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        Object _result = ref.invoke( this,getMessagePacketMethod,( Object[] )null,-1758935705602741115L );
        return ( ( MessagePacket )_result );
      }
      RemoteCall call = ref .newCall( this,operations,1,3706654076715127526L );
      ref .invoke( call );
      MessagePacket $result;
      try {
        ObjectInput input = call .getInputStream( );
        $result = ( MessagePacket )input .readObject( );
      }
      catch ( IOException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      catch ( ClassNotFoundException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      finally {
        ref .done( call );
      }
      return $result;
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  /**
   * Operation 2. If the client cannot load the class of the returned object, readObject throws
   * ClassNotFoundException, which surfaces as UnmarshalException.
   */
  public Object getObject ( ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        Object _result = ref.invoke( this,getObjectMethod,( Object[] )null,-8225975311538388041L );
        return ( ( Object )_result );
      }
      RemoteCall call = ref .newCall( this,operations,2,3706654076715127526L );
      ref .invoke( call );
      Object $result;
      try {
        ObjectInput input = call .getInputStream( );
        $result = ( Object )input .readObject( );
      }
      catch ( IOException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      catch ( ClassNotFoundException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      finally {
        ref .done( call );
      }
      return $result;
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  public int getSource ( ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        Object _result = ref.invoke( this,getSourceMethod,( Object[] )null,-3596252982143974090L );
        // The reflective path returns the int boxed as an Integer, which is unboxed here. A null
        // result would throw NullPointerException.
        return ( ( Integer )_result ).intValue( );
      }
      RemoteCall call = ref .newCall( this,operations,3,3706654076715127526L );
      ref .invoke( call );
      int $result;
      try {
        ObjectInput input = call .getInputStream( );
        // The fallback reads a raw int rather than an object, so only IOException can occur and
        // there is no ClassNotFoundException branch.
        $result = input .readInt( );
      }
      catch ( IOException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      finally {
        ref .done( call );
      }
      return $result;
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  /**
   * Same as getSource, with operation 4.
   */
  public int getType ( ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        Object _result = ref.invoke( this,getTypeMethod,( Object[] )null,-7030183335631564859L );
        return ( ( Integer )_result ).intValue( );
      }
      RemoteCall call = ref .newCall( this,operations,4,3706654076715127526L );
      ref .invoke( call );
      int $result;
      try {
        ObjectInput input = call .getInputStream( );
        $result = input .readInt( );
      }
      catch ( IOException e ) {
        throw new UnmarshalException( "error unmarshalling return",e );
      }
      finally {
        ref .done( call );
      }
      return $result;
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  public void setMessage ( String $param_String_1 ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        // The single argument is wrapped in an array, and no result is read because the method is
        // void.
        ref.invoke( this,setMessageMethod,new Object[]{ $param_String_1 },-6512708111504182638L );
      }
      else {
        RemoteCall call = ref .newCall( this,operations,5,3706654076715127526L );
        try {
          ObjectOutput output = call .getOutputStream( );
          // The argument is written to the call's output stream before invoke; a write failure is
          // reported as MarshalException.
          output .writeObject( $param_String_1 );
        }
        catch ( IOException e ) {
          throw new MarshalException( "error marshalling arguments",e );
        }
        ref .invoke( call );
        // For a void call, done follows invoke directly, since there is no result to read.
        ref .done( call );
      }
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  /**
   * Same as setMessage, with operation 6 and a MessagePacket argument.
   */
  public void setMessagePacket ( MessagePacket $param_MessagePacket_1 ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        ref.invoke( this,setMessagePacketMethod,new Object[]{ $param_MessagePacket_1 },-6292629961488824707L );
      }
      else {
        RemoteCall call = ref .newCall( this,operations,6,3706654076715127526L );
        try {
          ObjectOutput output = call .getOutputStream( );
          output .writeObject( $param_MessagePacket_1 );
        }
        catch ( IOException e ) {
          throw new MarshalException( "error marshalling arguments",e );
        }
        ref .invoke( call );
        ref .done( call );
      }
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  public void setObject ( Object $param_Object_1 ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        ref.invoke( this,setObjectMethod,new Object[]{ $param_Object_1 },456464208915235554L );
      }
      else {
        RemoteCall call = ref .newCall( this,operations,7,3706654076715127526L );
        try {
          ObjectOutput output = call .getOutputStream( );
          // The argument must be serializable. If writeObject fails with an IOException, the call
          // becomes MarshalException.
          output .writeObject( $param_Object_1 );
        }
        catch ( IOException e ) {
          throw new MarshalException( "error marshalling arguments",e );
        }
        ref .invoke( call );
        ref .done( call );
      }
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  public void setSource ( int $param_int_1 ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        // The int is boxed because the reflective invoke takes an Object array.
        ref.invoke( this,setSourceMethod,new Object[]{ new Integer ($param_int_1 ) },8571456937737615206L );
      }
      else {
        RemoteCall call = ref .newCall( this,operations,8,3706654076715127526L );
        try {
          ObjectOutput output = call .getOutputStream( );
          // Written as a primitive int, mirroring the readInt used by the getters.
          output .writeInt( $param_int_1 );
        }
        catch ( IOException e ) {
          throw new MarshalException( "error marshalling arguments",e );
        }
        ref .invoke( call );
        ref .done( call );
      }
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }

  /**
   * Same as setSource, with operation 9.
   */
  public void setType ( int $param_int_1 ) throws RemoteException {
    try {
      if ( useNewInvoke ) {
        ref.invoke( this,setTypeMethod,new Object[]{ new Integer ($param_int_1 ) },-7949851783537712531L );
      }
      else {
        RemoteCall call = ref .newCall( this,operations,9,3706654076715127526L );
        try {
          ObjectOutput output = call .getOutputStream( );
          output .writeInt( $param_int_1 );
        }
        catch ( IOException e ) {
          throw new MarshalException( "error marshalling arguments",e );
        }
        ref .invoke( call );
        ref .done( call );
      }
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      throw new UnexpectedException ( "undeclared checked exception",e );
    }
  }
}
