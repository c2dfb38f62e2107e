/*
 * Server-side dispatcher that turns an incoming remote call into a getStatus or setStatus call on
 * a GamePingPacket. dispatch first resolves the operation number, either from the method hash or
 * from the index after checking the interface hash. It then reads any int argument from the call,
 * invokes the packet and writes the result stream.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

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

public final class GamePingPacket_Skel implements Skeleton {
  private static final Operation[] operations = {
    new Operation( "int getStatus()" ),
    new Operation( "void setStatus(int)" )
  };
  private static final long interfaceHash = 7668502323561059121L;

  /**
   * Returns a copy, so callers cannot change the shared static array.
   */
  public Operation[] getOperations() {
  return ((Operation[])operations.clone ( ));
  }

  public void dispatch ( Remote obj,RemoteCall theCall,int opnum,long hash ) throws Exception {
    int $num;
    // A negative opnum marks a hash-based call: the hash alone selects the method, and an unknown
    // hash is rejected.
    if ( opnum < 0 ) {
      if ( hash == 5311013277333051704L) {
        $num = 0;
      }
      else if ( hash == -6351359262559720857L) {
        $num = 1;
      } else {
        throw new UnmarshalException ( "invalid method hash" );
      }
    }
    else {
      // An index-based call is accepted only when the interface hash matches; the index is then
      // used as the case number.
      if ( hash != interfaceHash ) {
        throw new SkeletonMismatchException ( "interface hash mismatch" );
      }
      $num = opnum;
    }
    // The target must be a GamePingPacket, otherwise this cast throws ClassCastException.
    GamePingPacket packet = ( GamePingPacket )obj;
    switch ( $num ) {
      case 0: {
        // getStatus takes no arguments, so the input stream is released before the packet is
        // called.
        theCall .releaseInputStream( );
        int $result = packet .getStatus( );
        try {
          // Passing true marks a normal, non-exceptional return.
          ObjectOutput _out = theCall .getResultStream( true );
          _out.writeInt( $result );
        }
        catch ( IOException e ) {
          throw new MarshalException ( "error marshalling return",e );
        }
        break;
      }
      
      case 1: {
        int $param_int_1;
        try {
          ObjectInput in = theCall .getInputStream ( );
          $param_int_1 = in .readInt( );
        }
        catch ( IOException e ) {
          throw new UnmarshalException( "error unmarshalling arguments",e );
        }
        finally {
          // Releasing in finally frees the input even when reading the int fails.
          theCall.releaseInputStream ( );
        }
        {
      packet.setStatus ( $param_int_1 );
        }
        try {
          // The method is void, so opening the result stream sends a normal reply that carries no
          // value.
          theCall.getResultStream ( true );
        }
        catch ( IOException e ) {
          throw new MarshalException( "error marshalling return",e );
        }
        break;
      }
      
      default: throw new UnmarshalException ( "invalid method number" );
    }
  }
}
