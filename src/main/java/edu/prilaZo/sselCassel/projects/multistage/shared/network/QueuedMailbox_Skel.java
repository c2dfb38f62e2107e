/*
 * Receives remote method calls for a QueuedMailbox over the Java RMI skeleton protocol and runs
 * them on the local object. dispatch first works out which method is meant, either from a
 * per-method hash when opnum is negative or from the operation index after checking the interface
 * hash. It then reads any argument from the call's input stream, releases that stream, invokes the
 * mailbox and writes the result to the result stream. The order of the operations array fixes what
 * each opnum means, so it must stay in step with the switch cases.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

// RMI skeleton for QueuedMailbox
public final class QueuedMailbox_Skel implements Skeleton {

	/**
	 * The position of each entry is the operation number a caller sends; the entries are sorted by
	 * signature and line up with cases 0 to 9 of dispatch.
	 */
	private static final Operation[] operations = { new Operation(
			"int capacity()"), new Operation("void close()"),
			new Operation("int deliveryStrategy()"), new Operation(
					"void deposit(java.lang.Object)"), new Operation(
					"boolean depositIfPossible(java.lang.Object)"),
			new Operation(
					"void forwardTo(edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox)"),
			new Operation("java.lang.Object receive()"), new Operation(
					"java.lang.Object receiveIfPossible()"),
			new Operation("boolean retains()"), new Operation(
					"void stopForwardingTo(edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox)") };

	/**
	 * Compared in dispatch when a call names its method by index rather than by hash.
	 */
	private static final long interfaceHash = 1092804572653515739L;

	public Operation[] getOperations() {
		// Returns a clone so that callers cannot reorder or replace the shared array that fixes
		// the operation numbers.
		return (Operation[]) operations.clone();
	}

	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
			throws Exception {
		// A negative opnum means the caller names the method by hash, so each hash is mapped back
		// to the index of its signature in operations; an unknown hash is rejected before any
		// stream is read.
		if (opnum < 0) {
			if (hash == -6731648798347020546L) {
				opnum = 0;
			} else if (hash == -4742752445160157748L) {
				opnum = 1;
			} else if (hash == -8588600671453095520L) {
				opnum = 2;
			} else if (hash == 4811897762531407054L) {
				opnum = 3;
			} else if (hash == -1484739920329597936L) {
				opnum = 4;
			} else if (hash == 1403614048692031071L) {
				opnum = 5;
			} else if (hash == 8861659182273216122L) {
				opnum = 6;
			} else if (hash == 4048740670360082052L) {
				opnum = 7;
			} else if (hash == -8474534103639681035L) {
				opnum = 8;
			} else if (hash == -4875043099597207903L) {
				opnum = 9;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else if (hash != 1092804572653515739L) {
			// Index-based calls are accepted only when the caller's interface hash matches this
			// skeleton's.
			throw new SkeletonMismatchException("interface hash mismatch");
		}

		// The cast throws ClassCastException if remote is not a QueuedMailbox.
		QueuedMailbox mailbox = (QueuedMailbox) remote;
		Mailbox forwardBox;
		Object message;
		Mailbox stopBox;
		boolean retains;
		int intResult;
		boolean deposited;
		Object received;
		switch (opnum) {
		case 0:
			// Operations without arguments release the input stream before invoking the mailbox,
			// so nothing is held open while the method runs.
			call.releaseInputStream();
			intResult = mailbox.capacity();

			try {
				call.getResultStream(true).writeInt(intResult);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 1:
			call.releaseInputStream();
			// close waits until the mailbox is empty, so the reply is sent only after that.
			mailbox.close();

			try {
				// Opening the result stream with true marks a normal return, even though a void
				// method writes no value.
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 2:
			call.releaseInputStream();
			intResult = mailbox.deliveryStrategy();

			try {
				call.getResultStream(true).writeInt(intResult);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 3:
			try {
				message = call.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} finally {
				// The input stream is released in finally, whether or not reading the argument
				// succeeded.
				call.releaseInputStream();
			}

			// deposit may block until there is room, and a null message makes it throw
			// IllegalArgumentException, which leaves dispatch without a reply being written here.
			mailbox.deposit(message);

			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 4:
			try {
				message = call.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} finally {
				call.releaseInputStream();
			}

			deposited = mailbox.depositIfPossible(message);

			try {
				call.getResultStream(true).writeBoolean(deposited);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 5:
			try {
				forwardBox = (Mailbox) call.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} finally {
				call.releaseInputStream();
			}

			mailbox.forwardTo(forwardBox);

			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 6:
			call.releaseInputStream();
			// receive blocks until a message is available, and it throws IllegalStateException
			// when the mailbox does not retain messages.
			received = mailbox.receive();

			try {
				call.getResultStream(true).writeObject(received);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 7:
			call.releaseInputStream();
			// When no message is ready, the null result is written to the caller as a null object.
			received = mailbox.receiveIfPossible();

			try {
				call.getResultStream(true).writeObject(received);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 8:
			call.releaseInputStream();
			retains = mailbox.retains();

			try {
				call.getResultStream(true).writeBoolean(retains);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 9:
			try {
				stopBox = (Mailbox) call.getInputStream().readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} finally {
				call.releaseInputStream();
			}

			mailbox.stopForwardingTo(stopBox);

			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		default:
			throw new UnmarshalException("invalid method number");
		}

	}
}
