package edu.prilaZo.sselCassel.projects.multistage.shared.network;

/**
 * Shared integer codes. Separate groups reuse the same values: 0 is CLIENT, CONNECTION_REQUEST,
 * ASYNC_REAUTH_ABORT, CENT_FORMAT and SYNCHRONIZED_ADVANCEMENT. A value therefore only has meaning
 * together with the field it is stored in.
 */
public interface MSConstants
{			
  // These are for client or server designations
  public static final int CLIENT = 0;
  public static final int SERVER = 1;
  
  public static final int CONNECTION_REQUEST = 0;
  public static final int CONNECTION_VERIFIED = 1;
  public static final int BREAK_CONNECTION = 2;
	
  // How to abort the round in the middle of it (async)
  public static final int ASYNC_REAUTH_ABORT  = 0; // Abort the round and set payoff to 0 if have not picked by then
  public static final int ASYNC_REAUTH_MANUAL = 1; // Manually tell when to end the round, but set payoff to 0 if not picked by then
	
  // Message types
  public static final int MESSAGE_STRING_REQUEST = 2;
  
  /**
   * Message type codes share one number space. Values 6 and 9 to 14 are unused, and a new type
   * must not reuse an existing code.
   */
  public static final int STATUS_CHANGE_REQUEST   = 3;
  public static final int FINISH_MESSAGE_REQUEST  = 4;
  public static final int GAME_SPECIFIC_REQUEST   = 5;
  
  public static final int UPDATE_BAR_GRAPH  = 7;
  public static final int UPDATE_STAT_PANEL = 8; 	
  
  public static final int STAT_CHOICES_SETCHOICES_REQUEST          = 15;
  public static final int STAT_CHOICES_SETMAPPINGS_REQUEST         = 16;
  public static final int STAT_PARTNER_CHOICES_SETCHOICES_REQUEST  = 17;
  public static final int STAT_PARTNER_CHOICES_SETMAPPINGS_REQUEST = 18;
  
  public static final int TIME_ELAPSED_MESSAGE = 19;
  public static final int ROUND_INFO_REQUEST = 20;
  
  public static final int SERVER_ASYNC_MESSAGE = 21;
  public static final int CLIENT_ASYNC_MESSAGE = 22;
	
  public static final int DUMMY_MOVE_MESSAGE = 23; //Used for counting up on histories
  public static final int CONTINUE_ROUND_MESSAGE = 24;
  
  public static final int QUESTION_DIALOG_REQUEST = 25;
  public static final int END_MATCH_REQUEST = 26;
  public static final int ABORT_ROUND_MESSAGE = 27;
  public static final int HISTORY_LABELS_CHANGE_MESSAGE = 28;
  
  public static final int CHAT_MESSAGE = 29;
  
  public static final int KILL_CLIENT_MESSAGE      = 30;
  public static final int RESET_PRE_AUTH_MESSAGE   = 31; // this is for telling a client they're the last person to finish (boot 'em)
  public static final int RESET_POST_AUTH_MESSAGE  = 32; // this is for telling everyone to reset everything now, cause game is over
  public static final int KILL_CLIENT_RECEIVER_MESSAGE = 33; // this is so kill only sends to the input threads
  
  public static final int QUESTION_DIALOG_RESPONSE = 34;
  
  // Values for what type of matching is assigned in parameters
  public static final int SEMI_RANDOM       = 96;
  /**
   * Matching schemes sit at 96 to 101, above every message type code defined here.
   */
  public static final int PARAMETER_MATCHING = 97;
  public static final int FILE_MATCHING     = 98; 
  public static final int CONTINUE_LAST_MATCHING_SCHEME  = 99;
  public static final int FIXED_MATCHING    = 100;
  public static final int MANUAL_MATCHING   = 101;
  
  // Other assorted restrictions
  public static final int NO_CHOICE_GIVEN = -999; // Used for semi-dummy question and answer for first few times when multiple layers are going
	
  /**
   * Read once when the interface is initialized, so text built with it uses the line separator of
   * the machine running that code.
   */
  public static final String newline = System.getProperty("line.separator");
  
  public static final int CENT_FORMAT      = 0;
  public static final int DOLLAR_FORMAT    = 1;
  public static final int STANDARD_FORMAT  = 2;
  
  public static final int SYNCHRONIZED_ADVANCEMENT = 0;
  public static final int INDEPENDENT_ADVANCEMENT  = 1;
  
}
