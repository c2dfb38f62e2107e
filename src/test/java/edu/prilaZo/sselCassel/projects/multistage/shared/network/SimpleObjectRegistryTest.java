package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.NotBoundException;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import junit.framework.TestCase;

/**
 * Mailboxes bound by the server's registry and found by name over RMI on this machine
 * (the fixed registry port must be free). The registry is left running for the JVM's later
 * tests: a port just closed is not always free again at once.
 */
public class SimpleObjectRegistryTest extends TestCase
{
	private SimpleObjectRegistry registry;
	private QueuedMailbox serverBox;
	private Mailbox clientBox;

	protected void setUp() throws Exception
	{
		registry = new SimpleObjectRegistry();
		serverBox = new QueuedMailbox(5);
		registry.rebind("inbox-0", serverBox);
		clientBox = (Mailbox) SimpleObjectRegistry.findObject("inbox-0", "localhost");
	}

	public void testInformationDepositedThroughFoundMailboxComesOutWhole() throws Exception
	{
		assertNotSame("found through the registry, not the local object", serverBox, clientBox);
		Information info = new Information();
		info.addIntInfo("id", 3);
		info.addStringInfo("gameType", "TwoMouse");
		info.addBooleanInfo("enableChat", true);
		info.addInfo("chatOptions", null);
		info.addInfo("holdings", new int[][] {{1, 2}, {3, 4}});
		clientBox.deposit(info);

		Information got = (Information) serverBox.receive();
		assertNotSame(info, got);
		assertEquals(3, got.getIntInfo("id"));
		assertEquals("TwoMouse", got.getStringInfo("gameType"));
		assertTrue(got.getBooleanInfo("enableChat"));
		assertNull(got.getInfo("chatOptions"));
		assertNull("absent key reads as null", got.getStringInfo("packageName"));
		assertEquals(4, ((int[][]) got.getInfo("holdings"))[1][1]);
		assertEquals(4, got.getTable().size());
	}

	public void testFindObjectOnUnboundNameThrowsNotBound() throws Exception
	{
		try
		{
			SimpleObjectRegistry.findObject("outbox-7", "localhost");
			fail("an unbound name must throw NotBoundException");
		}
		catch (NotBoundException e)
		{
		}
	}

	/** A mailbox that keeps nothing passes each deposit on to its forwarding box, past its own capacity. */
	public void testNonRetainingMailboxForwardsMoreThanItsCapacity() throws Exception
	{
		QueuedMailbox relay = new QueuedMailbox(1, false);
		relay.forwardTo(serverBox);
		assertTrue(relay.depositIfPossible("first"));
		assertTrue("the forwarded slot is free again", relay.depositIfPossible("second"));
		assertEquals("first", serverBox.receive());
		assertEquals("second", serverBox.receive());
	}

	/** The client deposits its pinger; the server asks it for its status remotely. */
	public void testGamePingPacketAnswersGetStatusRemotely() throws Exception
	{
		GamePingPacket clientPinger = new GamePingPacket(1);
		clientBox.deposit(clientPinger);
		PingPacket atServer = (PingPacket) serverBox.receive();
		assertNotSame(clientPinger, atServer);
		assertEquals(1, atServer.getStatus());
		clientPinger.setStatus(2);
		assertEquals("the server holds a remote reference, not a copy", 2, atServer.getStatus());
	}
}
