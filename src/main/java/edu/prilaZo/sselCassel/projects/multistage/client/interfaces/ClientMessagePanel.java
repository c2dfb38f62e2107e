/*
 * Swing chat panel that shows a read-only, styled message log and, while chatting is enabled, an
 * input row that sends either free text or a preset option through ClientGUI. Incoming messages
 * arrive through processMessage or processAdminMessage, get a sender label from the identifier
 * template and a named style, and are appended by addMessage. The chatEnabled and optionChat flags
 * decide which widgets the bottom row holds and where sendMessage takes its text. After
 * construction, most widget changes are queued on the Swing event thread with invokeLater, so they
 * appear some time after the calling method returns.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.ChatMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.log4j.Category;

public class ClientMessagePanel extends JPanel
{

	private JPanel TitlePanel;
	private JLabel TitleLabel;
	private JScrollPane MessageScroller;
	private JTextPane MessageText;
	private DefaultStyledDocument doc;
	private JTextField InputText;
	private JPanel BottomPanel;
	private JPanel ButtonPanel;
	private JButton SendButton;
	private JComboBox optionList;
	
	
	/**
	 * Sender-label template used by processIdentifier: either a pattern with %partner%, %client%
	 * and %subject% placeholders, or two labels split by '/', with this client's own label first.
	 * It stays null until enableChatting or setIdentifier assigns it.
	 */
	private String identifier;
	private ClientGUI cgui;

	
	/**
	 * Whether the input row is shown; initComponents reads it, so it must be set before that call,
	 * and enableChatting and disableChatting toggle it.
	 */
	private boolean chatEnabled;
	/**
	 * True while the bottom row holds the option combo box instead of the text field; sendMessage
	 * reads it to pick the message source.
	 */
	private boolean optionChat;
	/**
	 * Entries for the option combo box; index 0 is always a blank placeholder.
	 */
	private Vector chatOptions;
	
	
	public ClientMessagePanel(ClientGUI cgui, boolean chatEnabled)
	{
		super();
		
		// Both fields are assigned before initComponents because it reads chatEnabled to choose
		// the title and whether to add the bottom row.
		this.chatEnabled = chatEnabled;
		this.cgui = cgui;
	
		initComponents();
	
		
		// Caps the title row's height so the vertical BoxLayout gives spare height to the message
		// scroller, while the large width lets the row stretch sideways.
		TitlePanel.setMaximumSize(new Dimension(30000, 40));
		TitleLabel.setFont(new Font("Book Antiqua", Font.BOLD, 14));

	}
	
	
	private void initComponents()
	{
		TitlePanel = new JPanel();
		TitleLabel = new JLabel();
		MessageScroller = new JScrollPane();
		doc = new DefaultStyledDocument();
		MessageText = new JTextPane(doc);                                
		BottomPanel = new JPanel();
		ButtonPanel = new JPanel();
		InputText = new JTextField();
		SendButton = new JButton();
		
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    
	    if (chatEnabled)
	    	TitleLabel.setText("Messaging");
	    else
	    	TitleLabel.setText("Received Messages");
	    
	    TitleLabel.setForeground(Color.black);
	    TitlePanel.add(TitleLabel);
	
	    add(TitlePanel);
	
		
		MessageScroller.setPreferredSize(new Dimension(350, 100));
		MessageScroller.setMinimumSize(new Dimension(350, 100));
		MessageScroller.setViewportView(MessageText);
		
	    MessageText.setEditable(false);		
        StyleContext context = StyleContext.getDefaultStyleContext();
        // addMessage looks up the three named styles by the strings that callers pass: "admin"
        // from processAdminMessage, and "partner" or "self" from processMessage.
        Style defaultStyle = context.getStyle(StyleContext.DEFAULT_STYLE);
        Style admin_style = MessageText.addStyle("admin", defaultStyle);
        StyleConstants.setForeground(admin_style, Color.blue);
        StyleConstants.setBackground(admin_style, Color.white);
        StyleConstants.setBold(admin_style, true);
        Style partner_style = MessageText.addStyle("partner", defaultStyle);
        StyleConstants.setBold(partner_style, true);
        StyleConstants.setForeground(partner_style, Color.black);
        Style self_style = MessageText.addStyle("self", defaultStyle);
        StyleConstants.setBold(self_style, true);
        StyleConstants.setForeground(self_style, new Color(151, 151, 151));
        
		
		
		add(MessageScroller);
		
		
		BottomPanel.setPreferredSize(new Dimension(350, 32));
		BottomPanel.setMinimumSize(new Dimension(350, 32));
		// Fixed 32-pixel height; only the width may grow.
		BottomPanel.setMaximumSize(new Dimension(20000, 32));
		BottomPanel.setBorder(BorderFactory.createLineBorder(Color.blue));                                
		BottomPanel.setLayout(new BoxLayout(BottomPanel, BoxLayout.X_AXIS));
		BottomPanel.setBackground(Color.white);
		
	
		InputText.setFont(new Font("Normal", Font.PLAIN, 20));
		// Pressing Enter in the field sends the message, just as the Send button does.
		InputText.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e)   {
		      if (e.getKeyCode() == KeyEvent.VK_ENTER)  {
		      	String text = InputText.getText();
		      	// drop a trailing line break left by the Enter key
		      	if (text.endsWith("\n"))
		      		InputText.setText(text.substring(0, text.length() - 1));
				sendMessage();
		      }
		    }
		  });
		BottomPanel.add(InputText);
		
		
		
		SendButton.setText("Send Message");
		SendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendMessage();
				}
			});
		
		
		BottomPanel.add(SendButton);
		// The row is always built, so that enableChatting can add it later without rebuilding it.
		if (chatEnabled)
			add(BottomPanel);
		
		
	}
	
	public void newRoundAction()
	{
		
	}
	
	/** given the chat message that was sent from a player to other player(s), 
	 *  call the sentMessageAction of the client.
	 * @param cmes
	 */
	public void sentMessageAction(ChatMessage cmes)
	{
		
	}
	
	/** the action on this client to occur when a message has been recieved.
	 * 
	 */
	public void messageReceivedAction()
	{
		
	}
	

	/**
	 * In option mode, one is subtracted from the selected index to skip the blank placeholder, so
	 * the first real option is sent as 0; free text goes with the partner number only. The field
	 * is cleared on the event thread after sending, and then the sentMessageAction hook runs.
	 */
	private void sendMessage()
	{
		ChatMessage cmes;
	
		if (optionChat)
			cmes = new ChatMessage((String)optionList.getSelectedItem(), optionList.getSelectedIndex() - 1, cgui.getPartnerNum());
		else
			cmes = new ChatMessage(InputText.getText(), cgui.getPartnerNum());
		
		cgui.sendChatMessage(cmes);
    
		Runnable doUpdate = new Runnable() {
			public void run() {
				InputText.setText("");
		}};
		SwingUtilities.invokeLater(doUpdate);
		
		sentMessageAction(cmes);
	}
	
	

	/**
	 * Appends the message plus a newline to the end of the log in the named style, queued on the
	 * event thread so that other threads may call it. Setting the scroll bar to the pane height
	 * moves the view to the bottom, because the scroll model clamps values above its maximum.
	 * Errors are logged, not thrown.
	 */
	public void addMessage(String message, String style)
	{
		try {
			final String mes = message;
			final String fullmessage = message + MSConstants.newline;
			final String sty = style;
			Runnable doUpdate = new Runnable() {
				public void run() 
				{
		    	try
		    	{
			    	doc.insertString(doc.getLength(), fullmessage, MessageText.getStyle(sty));
			    	MessageScroller.getVerticalScrollBar().setValue(MessageText.getHeight());
			    	log.debug("Message '" + mes + "' has been fully received by client");
		    	} catch (Exception e) {
		    		log.warn("Malfunction adding message to the client message panel" + MSConstants.newline + e); } 
				}};
			SwingUtilities.invokeLater(doUpdate);
	    } catch (Exception e) {
	    	log.warn("Malfunction when adding a message to the client message panel" + MSConstants.newline + e);  }
	}
	
	public void clearText()
	{
		Runnable doUpdate = new Runnable() {
	    	public void run() {
	    		MessageText.setText(""); }};
	    SwingUtilities.invokeLater(doUpdate);
	}
	
	public void processAdminMessage(String message)
	{
		addMessage("Experimenter: " + message, "admin");
	}
	
	public void processMessage(ChatMessage cmes) 
	{
		messageReceivedAction();
		
		String style = "partner";
		
		int source = cmes.getSourcePartnerNum();
		
		// Messages that come back from this client's own partner number are shown in the grey
		// "self" style.
		if (source == cgui.getPartnerNum()) 
			style = "self";

			String text = (String) cmes.getMessage();
		addMessage(processIdentifier(source, cmes.getSourcePlayerNum()) + ": " + text, style);
	}
	
	
	
	/**
	 * With no '/', the placeholders are filled in: "Subject %subject%" for player 2 gives "Subject
	 * 3", since %subject% is player + 1 and %client% is the raw number. With a '/', as in
	 * "You/Partner", the part before it labels messages from this client's own partner number and
	 * the part after labels all others. Any exception, such as a null identifier, returns "Subject
	 * " plus the source number.
	 */
	public String processIdentifier(int source, int player)
	{
		try
		{
			int location = identifier.indexOf('/');
			
			if (location < 0) 
			{
				String str = identifier.replaceAll("%partner%", "" + source);
				str = str.replaceAll("%client%", "" + player);
				str = str.replaceAll("%subject%", "" + (player + 1));
				return str;
			
			}
			else if (source == cgui.getPartnerNum())
				return identifier.substring(0, location);
			else
				return identifier.substring(location + 1);
		}
		catch (Exception e)
		{
			log.warn("Error processing chat identifier, returning default identifier 'Subject'");
			return new String("Subject "+source);
		}
	}
	
	public String getText() { return MessageText.getText(); }

	
	public void disableChatting()
	{
		// The guard keeps the bottom row from being removed twice; the flag flips at once, while
		// the widget change runs later.
		if (chatEnabled)
		{
			chatEnabled = false;
		  	final Runnable	doUpdate = new Runnable()
		  	{
		  		public void run()
		  		{
					TitleLabel.setText("Received Messages");
					remove(BottomPanel);
					revalidate();
		  		}
			};
			
			SwingUtilities.invokeLater(doUpdate);
		}
	}
	
	public void enableChatting(String identifier)
	{
		if (!chatEnabled) {
		
			// A null identifier falls back to the plain label "Subject".
			if (identifier != null) this.identifier = identifier;
			else this.identifier = "Subject";
			
			chatEnabled = true;
			final Runnable doUpdate = new Runnable() 
			{
		    	public void run() 
		   		{
				   	TitleLabel.setText("Messaging"); 
				   	add(BottomPanel);
					revalidate();
				}
		    };
		    
		    SwingUtilities.invokeLater(doUpdate);
		}
	}
	
	public void enableOptionChat(String[] cOptions)
	{
		// The blank first entry keeps the send button disabled until a real option is picked.
		chatOptions = new Vector();
		chatOptions.add(" ");
		
		if (cOptions != null)
		{
			for (int i = 0; i < cOptions.length; i++)
				chatOptions.add(cOptions[i]);
		}
		

		final Runnable doUpdate =	new Runnable() 
		{
		    public void run() {
		    	optionChat = true;
		    	optionList = new JComboBox(chatOptions);
		    	BottomPanel.removeAll();
		    	BottomPanel.add(optionList);
			    SendButton.setEnabled(false);
		    	BottomPanel.add(SendButton);
		    	BottomPanel.revalidate();
		    	BottomPanel.repaint();
		    	
		    	optionList.addActionListener (
		    	   new ActionListener () {
		    	      public void actionPerformed(ActionEvent evt)
		    	      {
		    	         JComboBox vlist = (JComboBox) evt.getSource();
		    	         String selected = (String) vlist.getSelectedItem();
		    	         // A blank choice disables sending; a real one enables it only while
		    	         // option mode is still on.
		    	         if (selected.trim().length() == 0)
		    	         	SendButton.setEnabled(false);
		    	         else if (optionChat)
		    	         	SendButton.setEnabled(true);
		    	      }
		    	   }
			     );
		    	   
		    }};
		    
		    final Runnable resetBox = new Runnable ()
		    {
		    	public void run()
		    	{
		    		optionList.setSelectedIndex(0);
		    		SendButton.setEnabled(false);
		    	}
		    };
		    
		    // Both runnables are queued in order, so resetBox runs only after doUpdate has created
		    // optionList.
		    SwingUtilities.invokeLater(doUpdate);
		    
		    SwingUtilities.invokeLater(resetBox);
			
		    optionChat = true;
	}
	
	public void disableOptionChatting()
	{
 		final Runnable doUpdate =	new Runnable() {
	    	public void run() {
	        	// Resets the combo box to its blank entry and disables sending; the combo box
	        	// stays on screen.
	        	if (optionChat)
	    		{
	        		SendButton.setEnabled(false);
		    		optionChat = false;
		       		if (optionList != null) optionList.setSelectedIndex(0);
		    	}
	    	}};
	    SwingUtilities.invokeLater(doUpdate);
	}
	
	
	public void enableOptionChatting()
	{
		final Runnable	doUpdate = new Runnable() 
		{
		    public void run() {
	    		optionChat = true;
	    		// Returns to option mode with the existing combo box reset to its blank entry;
	    		// nothing is rebuilt.
	    		if (optionList != null) optionList.setSelectedIndex(0);
		    }};
		SwingUtilities.invokeLater(doUpdate);
	}
	
	public boolean isOptionChattingEnabled() { return optionChat; }
	
	
	public void enableFreeFormChat()
	{
		final Runnable	doUpdate = new Runnable() 
		{
		    public void run() {
		    	BottomPanel.removeAll();
		    	BottomPanel.add(InputText);
		    	SendButton.setEnabled(true);
		    	BottomPanel.add(SendButton);
		    	BottomPanel.revalidate();
		    	BottomPanel.repaint();
		    	optionChat = false;
			    }};
		
		// The row is rebuilt only when leaving option mode; the flag is cleared right away and
		// again inside the queued update.
		if (optionChat)
			SwingUtilities.invokeLater(doUpdate);
		
		optionChat = false;
	}
	
	public void enableChatting() { enableChatting(null); }
	
	
	/**  sets the chat identifier on this client.
	 * 
	 * @param identifier
	 */
	public void setIdentifier(String identifier) { this.identifier = identifier; }
	
	
	/**  returns the chat identifier on this client.
	 * 
	 * @return identifier
	 */
	public String getIdentifier() { return identifier; }
	
	
	public JButton getSendButton() { return SendButton; }
	
	public JTextPane getMessageText() { return MessageText; }

	
	private static Category log = Category.getInstance(ClientMessagePanel.class);
	
}
