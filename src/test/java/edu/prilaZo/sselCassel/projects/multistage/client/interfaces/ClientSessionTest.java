package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.control.Client;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces.TwoMouseGUI;
import edu.prilaZo.sselCassel.projects.multistage.client.network.MailClientAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.server.network.MailServerAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.server.network.ServerCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ChoiceQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.BarGraphUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.StatPanelUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.ChatMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameRequest;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameResponse;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.SimpleObjectRegistry;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Runs the real Client and ClientGUI against the server-side mailboxes (MailServerAuthenticator
 * and MailServerCommunicator); the test plays the server's part of the protocol.
 */
public class ClientSessionTest extends TestCase {
	private MailServerAuthenticator server;
	private ServerCommunicator com;
	private Set oldWindows = new HashSet();

	protected void setUp() {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			oldWindows.add(w[i]);
	}

	protected void tearDown() {
		if (server != null)
			server.shutdown();
		for (Window w : Window.getWindows())
			w.dispose();
		deleteAll(new File("client-test-data"));
	}

	/** InitGUI Connect, join, game window, a move, status/chat/history, finished dialog. */
	public void testJoinPlayAndFinishMatch() throws Exception {
		startServer(null);
		new Thread(new Client()).start();
		click(window(InitGUI.class), "Connect");
		String name = join();
		com.sendRequest(0, request(0, initInfo(), null));
		com.sendRequest(0, request(4, clientDataInfo(name), twoMouseInfo()));
		TwoMouseGUI gui = (TwoMouseGUI) window(TwoMouseGUI.class);
		click(gui, "Yes");
		RequestPacket move = com.getResponse(0);
		assertEquals(0, move.getType());
		assertTrue(move.getGameInfo().getBooleanInfo("deal"));

		com.sendMessage(0, new GameMessage("Round 1 is over", 3, -2));
		com.sendMessage(0, new GameMessage("Welcome", 2, -2));
		com.sendChat(0, new GameMessage(new ChatMessage("hi", 1), 29, 1));
		gui.sendChatMessage(new ChatMessage("hello", 0));
		assertEquals("hello", ((ChatMessage) com.getChat(0).getObject()).getMessage());
		ClientUpdate update = new ClientUpdate(0, 0);
		update.setPayoff(7f);
		com.sendRequest(0, request(3, updateInfo(update), null));
		com.sendMessage(0, new GameMessage(null, 26, -2));
		click(window(ClientFinishedDialog.class), "Continue");
		assertEquals(1, com.getResponse(0).getType());
		final TwoMouseGUI g = gui;
		waitFor(new Condition() {
			public boolean holds() {
				String chat = g.getMessagePanel().getText();
				return "Round 1 is over".equals(((JLabel) find(g.clientStatus, JLabel.class, null)).getText())
						&& chat.indexOf("Experimenter: Welcome") >= 0 && chat.indexOf("Partner 1: hi") >= 0
						&& "7".equals(((JTable) find(g.clientHistory, JTable.class, null)).getValueAt(0, 1));
			}
		});
	}

	/**
	 * Testing mode moves by itself, also in a window made while the event thread is busy,
	 * and answers the round-info and question dialogs.
	 */
	public void testTestingModeMovesAndAnswersByItself() throws Exception {
		startServer(null);
		new Thread(new Client(false, 3)).start();
		click(window(InitGUI.class), "Connect");
		String name = join();
		// The event thread is still busy after the new window is shown when the window makes its
		// move, as when a TwoMouse match follows another game.
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof TwoMouseGUI) {
					Toolkit.getDefaultToolkit().removeAWTEventListener(this);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException x) {
					}
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		com.sendRequest(0, request(0, initInfo(), null));
		com.sendRequest(0, request(4, clientDataInfo(name), twoMouseInfo()));
		RequestPacket move = com.getResponse(0);
		assertEquals(0, move.getType());
		// The window answers its decision screen as the Yes or No button would.
		assertNotNull(move.getGameInfo().getInfo("deal"));
		int dealTime = move.getGameInfo().getIntInfo("dealTime");
		assertTrue(dealTime >= 0 && dealTime < 10000);

		TwoMouseGUI gui = (TwoMouseGUI) newWindow(TwoMouseGUI.class);
		final StatPanel stats = gui.createStatPanel("scores");
		final BarGraphPanel graph = (BarGraphPanel) gui.createBarGraph("earnings", false);
		com.sendMessage(0, new GameMessage(new Object[] {"Info", "Round one", "OK"}, 20, -2));
		assertEquals(24, com.getMessage(0).getType());
		Vector questions = new Vector();
		questions.add(new ChoiceQuestion("Ready?", "yes", new String[] {"yes", "no"}));
		com.sendMessage(0, new GameMessage(new Object[] {"Survey", "Submit", new Integer(-1), questions}, 25, -2));
		MessagePacket answers = com.getMessage(0);
		assertEquals(34, answers.getType());
		assertEquals(1, ((Vector) answers.getObject()).size());
		com.sendMessage(0, new GameMessage(new StatPanelUpdate("scores", new String[] {"You"},
				new String[] {"Points"}, new String[][] {{"12"}}), 8, -2));
		com.sendMessage(0, new GameMessage(new BarGraphUpdate("earnings", "Your earnings", "cents",
				new String[] {"1"}, new float[] {5f}, 10f, 0), 7, -2));
		waitFor(new Condition() {
			public boolean holds() {
				JTable t = (JTable) find(stats, JTable.class, null);
				return t.getRowCount() == 1 && "12".equals(t.getValueAt(0, 1));
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				return find(graph, JLabel.class, "Your earnings") != null;
			}
		});
	}

	/**
	 * In testing mode a dummy request (23) moves for the client before its move delay ends;
	 * the waiting testing move is not sent later, also not once the end-game request has come.
	 */
	public void testDummyRequestMoveIsTheOnlyMove() throws Exception {
		startServer(null);
		Client client = new Client(true, 3);
		java.lang.reflect.Field moveDelay = Client.class.getDeclaredField("moveDelay");
		moveDelay.setAccessible(true);
		moveDelay.setLong(client, 2000);
		new Thread(client).start();
		String name = join();
		com.sendRequest(0, request(0, initInfo(), null));
		com.sendRequest(0, request(4, clientDataInfo(name), twoMouseInfo()));
		waitFor(new Condition() {
			public boolean holds() {
				Window gui = newWindow(TwoMouseGUI.class);
				return gui != null && find(gui, AbstractButton.class, "Yes") != null;
			}
		});
		com.sendMessage(0, new GameMessage(null, 23, -2));
		assertEquals(0, com.getResponse(0).getType());
		com.sendRequest(0, request(3, updateInfo(new ClientUpdate(0, 0)), null));
		Thread.sleep(3000);
		com.sendInternalResponse(0, new GameResponse(9));
		assertEquals(9, com.getResponse(0).getType());
	}

	/** A client started before the server keeps retrying and joins once it is up. */
	public void testClientStartedBeforeServerJoins() throws Exception {
		new Thread(new Client(true, 0)).start();
		Thread.sleep(1500);
		startServer(null);
		join();
	}

	/** A join request that the server's inbox refuses ends connect as a failure, not as a wait for its answer. */
	public void testUndeliveredJoinRequestFailsConnect() throws Exception {
		startServer(null);
		MailClientAuthenticator auth = new MailClientAuthenticator("localhost", "Ann");
		UnicastRemoteObject.unexportObject((Remote) serverField("auth_in"), true);
		assertFalse(connectWithin(auth, 10000));
	}

	/** A join confirmed after the server's registry has stopped fails: no communicator without mailboxes. */
	public void testJoinWithoutRegistryFailsConnect() throws Exception {
		startServer(null);
		MailClientAuthenticator auth = new MailClientAuthenticator("localhost", "Ann");
		((SimpleObjectRegistry) serverField("registry")).close();
		server.sendAuthMessage("Ann", new AuthorizationPacket("Ann", 4, 0));
		assertFalse(connectWithin(auth, 10000));
	}

	/** Reset (31) takes the client back to before authentication; it asks to join again. */
	public void testResetReturnsToAuthentication() throws Exception {
		startServer(null);
		new Thread(new Client(true, 0)).start();
		join();
		com.sendRequest(0, request(0, initInfo(), null));
		com.sendMessage(0, new GameMessage(null, 31, -1));
		assertEquals(0, nextAuthRequest().getType());
	}

	/** Reauthenticate rejoins a running session and restores cdata.msd. */
	public void testReauthenticateRestoresClientData() throws Exception {
		final ClientData saved = new ClientData(0, "Returning", true);
		saved.setNumRounds(0, 2);
		saved.addPayoffToHistory(0, 0, 4f);
		File dir = new File("client-test-data" + File.separator + "client-0");
		dir.mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "cdata.msd")));
		out.writeObject(saved);
		out.close();
		Vector known = new Vector();
		known.add(saved);
		startServer(known);
		new Thread(new Client(true, 0)).start(); // the original client
		join();
		Thread reauth = new Thread() {
			public void run() {
				server.reauthenticate(0);
			}
		};
		reauth.start();
		new Thread(new Client()).start();
		InitGUI init = (InitGUI) window(InitGUI.class);
		setField(init, "Returning");
		click(init, "Reauthenticate");
		final Window view = window(edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ReauthView.class);
		waitFor(new Condition() {
			public boolean holds() {
				return find(view, JLabel.class, "Connected") != null;
			}
		});
		click(view, "Confirm");
		reauth.join(10000);
		com.sendRequest(0, request(0, initInfo(), null));
		com.sendRequest(0, request(1, updateInfo(new ClientUpdate(0, 1)), twoMouseInfo()));
		final TwoMouseGUI gui = (TwoMouseGUI) window(TwoMouseGUI.class);
		waitFor(new Condition() {
			public boolean holds() {
				JTable table = (JTable) find(gui.clientHistory, JTable.class, null);
				return table.getRowCount() == 3 && "4".equals(table.getValueAt(0, 1));
			}
		});
	}

	// ---- the server's part ----

	/** Starts the server side with one client slot, waiting while another program holds the registry port. */
	private void startServer(final Vector known) throws Exception {
		for (int i = 0; i < 300; i++) {
			server = new MailServerAuthenticator(1) {
				{
					clients = known;
				}
			};
			if (serverField("registry") != null)
				return;
			Thread.sleep(200);
		}
		fail("registry port 1099 stays in use");
	}

	/** The server authenticator's private field of that name. */
	private Object serverField(String name) throws Exception {
		java.lang.reflect.Field field = MailServerAuthenticator.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(server);
	}

	/** Runs connect on its own thread; fails if it has not returned within the time given. */
	private boolean connectWithin(final MailClientAuthenticator auth, long millis) throws Exception {
		final boolean[] connected = new boolean[1];
		Thread t = new Thread() {
			public void run() {
				connected[0] = auth.connect();
			}
		};
		t.start();
		t.join(millis);
		assertFalse("connect is still waiting", t.isAlive());
		return connected[0];
	}

	/** Confirms the next join request with id 0 and builds the communicator; returns the name. */
	private String join() throws Exception {
		AuthorizationPacket p = nextAuthRequest();
		assertEquals(0, p.getType());
		server.sendAuthMessage(p.getName(), new AuthorizationPacket(p.getName(), 4, 0));
		com = server.getCommunicator();
		return p.getName();
	}

	private AuthorizationPacket nextAuthRequest() throws Exception {
		for (int i = 0; i < 100; i++) {
			AuthorizationPacket p = server.receiveAuthRequestIfPossible();
			if (p != null)
				return p;
			Thread.sleep(100);
		}
		fail("no join request in 10 s");
		return null;
	}

	private static GameRequest request(int type, Information sys, Information game) throws Exception {
		GameRequest req = new GameRequest(type);
		req.setSystemInfo(sys == null ? new Information() : sys);
		req.setGameInfo(game == null ? new Information() : game);
		return req;
	}

	private static Information initInfo() {
		Information sys = new Information();
		sys.addIntInfo("id", 0);
		sys.addStringInfo("gameType", "TwoMouse");
		sys.addIntInfo("partnerNum", 0);
		sys.addIntInfo("groupSize", 2);
		sys.addStringInfo("defaultView", "tabbed");
		sys.addIntInfo("historyNumber", -1);
		sys.addBooleanInfo("enableChat", true);
		sys.addStringInfo("chatIdentifier", "Partner %partner%");
		sys.addBooleanInfo("displayFinishedInfo", true);
		sys.addBooleanInfo("showTotalPayoff", true);
		return sys;
	}

	private static Information clientDataInfo(String name) {
		ClientData cdata = new ClientData(0, name, true);
		cdata.setNumRounds(0, 1);
		Information sys = new Information();
		sys.addInfo("clientData", cdata);
		return sys;
	}

	private static Information updateInfo(ClientUpdate update) {
		Information sys = new Information();
		sys.addInfo("clientUpdate", update);
		return sys;
	}

	private static Information twoMouseInfo() {
		Information info = new Information();
		info.addIntInfo("phase", 0);
		info.addStringInfo("p1Name", "You");
		info.addStringInfo("p2Name", "Other");
		info.addInfo("payoffGrid", new int[][] {{5, 1}, {2, 6}});
		info.addInfo("infoGrid", new int[][] {{0, 1}, {0, 1}});
		info.addInfo("stateHeaders", new String[] {"A", "B"});
		info.addInfo("colors", new Color[] {Color.white, Color.lightGray});
		info.addInfo("selectionColors", new Color[] {Color.yellow, Color.yellow});
		info.addStringInfo("dealInst", "Deal?");
		info.addStringInfo("tableStr", "Payoffs");
		info.addStringInfo("topLabel", "Subject %id%");
		info.addStringInfo("yesButtonLabel", "Yes");
		info.addStringInfo("noButtonLabel", "No");
		info.addStringInfo("pleaseWaitLabel", "Please wait");
		info.addIntInfo("noDealPayoff", 3);
		info.addBooleanInfo("eraseOnMouseRelease", true);
		return info;
	}

	// ---- finding and pressing what the subject sees ----

	private interface Condition {
		boolean holds() throws Exception;
	}

	private static void waitFor(Condition c) throws Exception {
		for (int i = 0; i < 100; i++) {
			final boolean[] ok = new boolean[1];
			final Condition cond = c;
			final Exception[] err = new Exception[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						ok[0] = cond.holds();
					} catch (Exception e) {
						err[0] = e;
					}
				}
			});
			if (ok[0])
				return;
			Thread.sleep(100);
		}
		fail("condition not reached in 10 s");
	}

	/** Waits for a new showing window of that class. */
	private Window window(final Class type) throws Exception {
		final Window[] found = new Window[1];
		waitFor(new Condition() {
			public boolean holds() {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (type.isInstance(w[i]) && w[i].isShowing() && !oldWindows.contains(w[i]))
						found[0] = w[i];
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** A new window of that class, shown or not. */
	private Window newWindow(Class type) {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			if (type.isInstance(w[i]) && !oldWindows.contains(w[i]))
				return w[i];
		return null;
	}

	/** The first component of that type, with that label or button text unless text is null. */
	static Component find(Container c, Class type, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component k = children[i];
			if (type.isInstance(k) && (text == null || text.equals(k instanceof JLabel
					? ((JLabel) k).getText() : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null)))
				return k;
			if (k instanceof Container) {
				Component f = find((Container) k, type, text);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	private static void click(final Container c, final String text) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				final AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
				if (b != null) // later, so that a dialog the button opens cannot block the test
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							b.doClick();
						}
					});
				return b != null;
			}
		});
	}

	private static void setField(final Container c, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((javax.swing.text.JTextComponent) find(c, javax.swing.JTextField.class, null)).setText(text);
			}
		});
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			deleteAll(children[i]);
		f.delete();
	}
}
