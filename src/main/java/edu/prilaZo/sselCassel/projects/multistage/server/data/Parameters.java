/*
 * Reads an experiment's properties text into a list of Match objects and a per-parameter record of
 * values and errors. A constructor calls init and then parses a file or stream; parseInputStream
 * reads the experiment id and match count, then for each match index runs the per-key parsers in a
 * fixed order and adds a Match built from their results. Each per-match parser wraps its key in a
 * ParamHolder, stores most problems as that holder's error string instead of throwing, and
 * registers it with addParamHolder, which fills paramMap and the per-match value table in
 * paramValues and raises the shared errors flag. A game verifier, loaded by the match's type name,
 * checks the group size and then the game-specific keys against the match's collected values. The
 * repetitions field carries state from one match to the next, so later matches can reuse earlier
 * settings.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.data;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ManualMatcher;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamHolder;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

public class Parameters extends ServerVariables implements Serializable{
	
	/**
	 * Set true once any registered holder carries an error string or a game-specific check fails;
	 * only init sets it back to false.
	 */
	private boolean errors; 
	/**
	 * Read from numOfMatches, then replaced by the number of Match objects actually built, so a
	 * negative count gives zero iterations and ends as 0.
	 */
	private int numMatches;
	/**
	 * Taken from exp.id; parsing aborts if it is missing or not an integer.
	 */
	private int exp_id;
	/**
	 * Stays null when the object is built from an InputStream or with the no-argument constructor.
	 */
	private File paramFile;  // Marks the originating parameter file
    /**
     * Carries across loop iterations: set by parseRepetitions at the end of one match and counted
     * down by parseClone at the start of the next.
     */
    private int repetitions;   // Repetitions for when using "clone" syntax
    /**
     * One Match per parsed index, in index order.
     */
    private Vector matches;
    /**
     * Maps a key=value string, for example match.0.groupSize=4, to the holder for that key; an
     * absent value appears as the text null in the key.
     */
    private Hashtable paramMap; 
    /**
     * Maps each match index, as an Integer, to a table of short parameter name to value; null
     * values are left out, and game-specific checks read this table.
     */
    private Hashtable paramValues;
    private Vector verifiers;
    private Properties fileProps;
    /**
     * Verifier for the match being parsed, or null; replaced at each match by loadVerifier and
     * read by parseGroupSize and parseGameSpecificParams.
     */
    private ParamVerifier verifier;

    /**
     * Does not call init, so the collections stay null and the getters return null until init is
     * called.
     */
    public Parameters() {
    }

    /**
     * Both path-based constructors reset state with init before parsing, so parse failures surface
     * as exceptions from the constructor.
     */
    public Parameters(String parametersFile) throws Exception {
        init();
        parseFile(new File(parametersFile));
    }

    public Parameters(File parametersFile) throws Exception {
        init();
        parseFile(parametersFile);
    }

    /**
     * The stream is closed whether or not parsing fails, and a parse failure is rethrown only
     * after the close; paramFile stays null here.
     */
    public Parameters(InputStream editIn) throws Exception {
        init();
        Exception ex = null;
        try {
            parseInputStream(editIn);
        } catch (Exception e) {
            ex = e;
        }
        editIn.close();
        if(ex != null) {
            throw (ex);
        }
    }

    /**
     * Resets the error flag, count and tables; repetitions, exp_id and verifier keep whatever
     * values they already had.
     */
    public void init() {
        errors = false;
        numMatches = 0;
        matches = new Vector();
        paramValues = new Hashtable();
        paramMap = new Hashtable();
    }

    /**
     * The file is recorded before it is opened, so paramFile is set even if opening throws
     * FileNotFoundException, which leaves before the try and so needs no close.
     */
    private void parseFile(File file) throws Exception {
        this.paramFile = file;
        log.debug("Getting properties from file: " + file);
        FileInputStream editIn = new FileInputStream(file);
        Exception ex = null;
        try {
            parseInputStream(editIn);
        } catch (Exception e) {
            ex = e;
        }
        editIn.close();
        if(ex != null) {
            throw (ex);
        }
    }

    /**
     * Per-match parsers record most problems on their holders and return defaults, so the loop
     * keeps going; only failures that escape as exceptions, such as a missing exp.id or
     * numOfMatches or a partner without chat options, abort it. Every exception is rewrapped with
     * just its message, keeping the FileNotFoundException and InvalidParameterException types and
     * turning others into a plain Exception.
     */
    private void parseInputStream(InputStream editIn) throws Exception {
        try {
            // A fresh Properties replaces any earlier one, so each parse sees only this stream's
            // keys plus the copies cloneProperties adds.
            props = new Properties();
            props.load(editIn);

            exp_id =  parseExpId();
            numMatches = parseNumMatches();

            // Keys use the zero-based loop index, so numOfMatches=3 reads match.0 through match.2.
            for(int m=0; m<numMatches; m++) {
                log.info("Parsing Match " + m);
                // Cloning runs first so that the copied keys already exist when the parsers below
                // read the match.m settings.
                int clonedMatch = parseClone(m);
                if(clonedMatch != -1) {
                    cloneProperties(m, clonedMatch);
                }

                String packageName = parsePackageName(m);
                String matchType = parseMatchType(packageName, m);
                // The verifier is loaded before parseGroupSize, which asks it to accept the group
                // size.
                loadVerifier(matchType);
                int groupSize = parseGroupSize(m);
                int maxRounds = parseMaxRounds(m);
                float exchangeRate = parseExchangeRate(m);
                boolean practice = parsePractice(m);
                // The group size is passed in because both the default scheme and the rr and
                // manual checks depend on it.
                int matchingType = parseMatchingType(m,groupSize);
                String matchFile = parseMatchFileName(m);
                int historyNumber = parseHistoryNumber(m);
                boolean showTotalPayoff = parseShowTotalPayoff(m);
                boolean enableChat = parseEnableChat(m);
                String chatIdentifier = parseChatIdentifier(m);
                boolean preserve = parsePreserve(m);
                boolean displayFinishedInfo = parseDisplayFinishedInfo(m);
                boolean optionChat = parseOptionChat(m);
                String[][] chatOptions = parseChatOptions(m, groupSize, optionChat);
                String defaultView = parseDefaultView(m);
                boolean viewSwitchable = parseViewSwitchable(m);
                int asyncReauthMode = parseAsyncReauthMode(m);
                int roundAdvancement = parseRoundAdvancement(m);
                // Read last so its value governs whether the following indices are clones; with
                // match.2.repetitions=2, matches 3 and 4 become repetition clones of 2 and 3, the
                // counter going 2, 1, 0.
                repetitions = parseRepetitions(m);

                Match currentMatch = new Match(maxRounds,groupSize,packageName,matchType,exchangeRate,
                        practice,matchingType,matchFile,historyNumber,showTotalPayoff, enableChat,
                        chatIdentifier, preserve, displayFinishedInfo, optionChat, chatOptions,
                        defaultView, viewSwitchable, asyncReauthMode, roundAdvancement);
                matches.add(currentMatch);

                // Game-specific keys are read after the Match is stored; they appear only in the
                // holder tables, not in the Match.
                parseGameSpecificParams(m, groupSize);
            }
        } catch(FileNotFoundException e) {
            log.fatal("Configuration file not found: " + e + " " + e.getMessage());
            throw(new FileNotFoundException(e.getMessage()));
        } catch(InvalidParameterException e) {
            log.warn("Parameter file contains errors: " + e.getMessage());
            throw(new InvalidParameterException(e.getMessage()));
        } catch(Exception e) {
            log.fatal("Error parsing the configuration file: " + e + " " + e.getMessage());
            throw(new Exception(e.getMessage()));
        }
        // Any exception leaves the method above, so reaching here means one Match per index; this
        // mainly turns a negative count into 0.
        numMatches = matches.size();
    }

    /**
     * Builds the verifier by reflection from the class name paramverifiers.<type>Verifier. Any
     * Throwable, including a missing class, leaves verifier null, which skips the group-size and
     * game-specific checks for this match.
     */
    private void loadVerifier(String matchType) {
        verifier = null;
        if(matchType == null) {
            return;
        }
        try {
            verifier = (ParamVerifier) Class.forName(
                    "edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers." + matchType + "Verifier").newInstance();
            log.debug("Found verifier for game " + matchType);
        } catch(Throwable e) {
            log.info("No verifier found for game " + matchType);
        }
    }

    /**
     * Skipped when the group size failed to parse (0) or no verifier was found. The verifier lists
     * its parameters for the given group size, and only those flagged game-specific are read from
     * props and registered.
     */
    private void parseGameSpecificParams(int m,int groupSize) {
        if(groupSize >= 1 && verifier != null) {
            verifier.fillParams(groupSize);  // Tells the verifier to fill in the gameSpecific parameters
            Vector params = verifier.getParams();
            Vector pHolders = new Vector();

            // Add all of the game-specific parameters and parameter holders for the verifier
            // to the match
            for(int i=0; i<params.size(); i++) {
                Param prm = (Param) params.get(i);
                if(prm.isGameSpecific()) {
                    pHolders.add(parseGSParam(m,prm));
                }
            }

            // Have the verifier check the parameters and place errors in the appropriate ParamHolder
            checkGSErrors(m,verifier,pHolders);
        }
    }

    /**
     * The key is match.<m>.<param name>; the trimmed value, possibly null, is registered here, so
     * it is already in paramValues when checkGSErrors runs.
     */
    private ParamHolder parseGSParam(int m,Param prm) {
        ParamHolder ph = new ParamHolder("match." + m + "." + prm.getParamName());

        String value = props.getProperty(ph.getParamString());
        if(value != null) {
            value = value.trim();
        }
        ph.setParamValue(value);
        ph.setParam(prm);
        addParamHolder(m,ph);
        return ph;
    }

    /**
     * Each game-specific value is verified against the match's full value table, so a check can
     * compare it with general keys such as groupSize. These holders were registered earlier, so
     * errors is set here directly instead of through addParamHolder, and the gameSpecific style
     * survives because it is applied after that registration. Exceptions other than
     * InvalidParameterException are only logged.
     */
    private void checkGSErrors(int m,ParamVerifier verifier, Vector pHolders) {
        Hashtable allValues = (Hashtable) paramValues.get(new Integer(m));
        if(allValues != null && pHolders != null) {
            for(int i=0; i<pHolders.size(); i++) {
                ParamHolder ph = (ParamHolder) pHolders.get(i);
                ph.setStyle("gameSpecific");
                Param prm = ph.getParam();
                String value = ph.getParamValue();

                try {
                   prm.verify(value,allValues);
                } catch (InvalidParameterException e) {
                    ph.setErrorString(e.getMessage());
                    errors = true;
                } catch (Exception e) {
                    log.error("Error when using parameter verifier to check game-specific parameters" + MSConstants.newline + e);
                }
            }
        }
    }


    /**
     * Unlike the per-match parsers this throws, aborting the whole parse. The emptiness test runs
     * before trimming, so a value of only spaces passes it and then fails as a non-integer.
     */
    private int parseExpId() throws Exception {
        int exp_id = -1;
        String exp_id_string = props.getProperty("exp.id");
        if(exp_id_string==null || exp_id_string.length() <=0) {
            throw new InvalidParameterException("No experiment ID (exp.id) specified!");
        }
        try {
            exp_id_string = exp_id_string.trim();
            exp_id = Integer.parseInt(exp_id_string);
        } catch (Exception e) {
            throw new InvalidParameterException("Experiment ID must be specified as an integer");
        }
        log.info("Experiment ID parsed: " + exp_id);
        return exp_id;


    }

    /**
     * As with parseExpId, a missing or non-integer numOfMatches aborts parsing; a negative count
     * is not rejected here.
     */
    private int parseNumMatches() throws Exception {
        String numMatches_string = props.getProperty("numOfMatches");
        if(numMatches_string ==null || numMatches_string.length() <=0) {
            throw new InvalidParameterException("Number of matches (numOfMatches) not specified!");
        }
        int numMatches;
        try {
         numMatches_string = numMatches_string.trim();
         numMatches = Integer.parseInt(numMatches_string);
        } catch (Exception e) {
            throw new InvalidParameterException("Number of matches must be specified as an integer");
        }
        log.info("Number of Matches parsed: " + numMatches);
        return numMatches;
    }

    /**
     * Defaults to tabbed. The comparison is case-sensitive, unlike the boolean parsers, so Full is
     * rejected; an invalid value is still returned to the Match with the error recorded on the
     * holder.
     */
    private String parseDefaultView(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".defaultView");
        String defaultViewStr = props.getProperty(ph.getParamString(),"tabbed");
        if(defaultViewStr != null) {
            defaultViewStr = defaultViewStr.trim();
        }
        try {
            ph.setParamValue(defaultViewStr);
            if(defaultViewStr.equals("full") || defaultViewStr.equals("tabbed")) {
                log.info("Default history panel view for match " + m + " is " + defaultViewStr);
            } else {
                throw(new InvalidParameterException("Default view must be either set to 'full' or 'tabbed' views"));
            }

        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return defaultViewStr;
    }

    /**
     * Defaults to true and compares ignoring case; an invalid value records an error and returns
     * true.
     */
    private boolean parseViewSwitchable(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".viewSwitchable");
        boolean view = true;
        try {
            String viewStr = props.getProperty(ph.getParamString(),"true");
            if (viewStr != null) {
                viewStr = viewStr.trim();
            }
            ph.setParamValue(viewStr);
            if (viewStr.equalsIgnoreCase("true")) {
                view = true;
            } else if (viewStr.equalsIgnoreCase("false")) {
                view = false;
            } else {
                throw (new InvalidParameterException("View switchable must be set to either 'true' or 'false'"));
            }

        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return view;
    }

    /**
     * Defaults to -1 when the key is absent or blank. Negative numbers parse without error but are
     * not logged; a non-integer records an error and returns -1.
     */
    private int parseHistoryNumber(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".historyRounds");
        int history = -1;
        try {
            String historyNumber = props.getProperty(ph.getParamString(),"-1");
            if (historyNumber != null) {
                historyNumber = historyNumber.trim();
            }
            ph.setParamValue(historyNumber);
            if (historyNumber != null && historyNumber.length() > 0) {
                try {
                    history = Integer.parseInt(historyNumber);
                } catch (Exception e) {
                    throw (new InvalidParameterException("The history number for match " + m + " must be " +
                            "specified as an integer (or not included at all)"));
                }
                if (history >=0) {
                    log.info("Match " + m + " will display " + historyNumber + " rounds of history");
                }
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return history;
    }


    /**
     * Defaults to true; only false, in any case, turns it off, and an invalid value such as yes
     * records an error and leaves true.
     */
    private boolean parseShowTotalPayoff(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".showTotalPayoff");
        boolean showPayoff = true;
        try {
            String showTotalPayoff = props.getProperty(ph.getParamString(),"true");
            if (showTotalPayoff != null) {
                showTotalPayoff = showTotalPayoff.trim();
            }
            ph.setParamValue(showTotalPayoff);
            if (showTotalPayoff != null && !showTotalPayoff.equalsIgnoreCase("true") &&
                    !showTotalPayoff.equalsIgnoreCase("false")) {
                throw (new InvalidParameterException("Show Total Payoff for match " + m + " must be " +
                        "either 'true' or 'false'"));
            }
            if (showTotalPayoff != null && showTotalPayoff.equalsIgnoreCase("false")) {
                showPayoff = false;
            }

        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return showPayoff;
    }

     /**
      * Reads the preserveGUI key, defaulting to false; only true, in any case, sets it.
      */
     private boolean parsePreserve(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".preserveGUI");
        boolean preserve = false;
        try {
            String preserveStr = props.getProperty(ph.getParamString(),"false");
            if (preserveStr != null) {
                preserveStr = preserveStr.trim();
            }
            ph.setParamValue(preserveStr);
            if (preserveStr != null && !preserveStr.equalsIgnoreCase("true") &&
                    !preserveStr.equalsIgnoreCase("false")) {
                throw (new InvalidParameterException("Preserve boolean for match " + m + " must be " +
                        "either 'true' or 'false'"));
            }
            if (preserveStr != null && preserveStr.equalsIgnoreCase("true")) {
                preserve = true;
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return preserve;
    }

    /**
     * Defaults to false, so the string is never null; anything but true or false is rejected
     * before the final comparison.
     */
    private boolean parseDisplayFinishedInfo(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".displayFinishedInfo");
        boolean displayFinished = false;
        try {
            String displayFinishedStr = props.getProperty(ph.getParamString(),"false");
            if (displayFinishedStr != null) {
                displayFinishedStr = displayFinishedStr.trim();
            }
            ph.setParamValue(displayFinishedStr);
            if (displayFinishedStr != null && !displayFinishedStr.equalsIgnoreCase("true") &&
                    !displayFinishedStr.equalsIgnoreCase("false")) {
                throw (new InvalidParameterException("Display Finished Info boolean for match " + m +
                        " must be " + "either 'true' or 'false'"));
            }
            if (displayFinishedStr.equalsIgnoreCase("true")) {
                displayFinished = true;
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return displayFinished;
    }

     /**
      * Has no default string, so an absent key gives false with no error; the null checks cover
      * that case.
      */
     private boolean parseEnableChat(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".enableChat");
        boolean enableChatting = false;
        try {
            String enableChattingStr = props.getProperty(ph.getParamString());
            if (enableChattingStr != null) {
                enableChattingStr = enableChattingStr.trim();
            }
            ph.setParamValue(enableChattingStr);
            if (enableChattingStr != null && !enableChattingStr.equalsIgnoreCase("true") &&
                    !enableChattingStr.equalsIgnoreCase("false")) {
                throw (new InvalidParameterException("Enable Chatting parameter for match " + m + " must be " +
                        "either 'true' or 'false'"));
            }
            if (enableChattingStr != null && enableChattingStr.equalsIgnoreCase("true")) {
                enableChatting = true;
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return enableChatting;
    }


    /**
     * Defaults to false; the result decides whether parseChatOptions reads any messages.
     */
    private boolean parseOptionChat(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".optionChat");
        boolean optionChat = false;
        try {
            String optionChatStr = props.getProperty(ph.getParamString(),"false");
            if (optionChatStr != null) {
                optionChatStr = optionChatStr.trim();
            }
            ph.setParamValue(optionChatStr);
            if (optionChatStr != null && !optionChatStr.equalsIgnoreCase("true") &&
                    !optionChatStr.equalsIgnoreCase("false")) {
                throw (new InvalidParameterException("Option Chat parameter for match " + m + " must be " +
                        "either 'true' or 'false'"));
            }
            if (optionChatStr != null && optionChatStr.equalsIgnoreCase("true")) {
                optionChat = true;
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return optionChat;
    }

    /**
     * Returns one row per partner index 0 to groupSize-1; when option chat is off the rows stay
     * null. Otherwise it reads match.m.partner.i.message.0, .1 and onward until the first missing
     * number, so message.0 and message.2 without message.1 yield one option. Messages are not
     * trimmed and get no holder. A partner with no messages throws, aborting the whole parse
     * instead of marking a holder; a groupSize of 0 gives an empty array.
     */
    private String[][] parseChatOptions(int m, int groupSize, boolean optionChat) throws Exception {
        String[][] chatOptions = new String[groupSize][];
        if(!optionChat) {
            return chatOptions;
        }
        for(int i=0; i<groupSize; i++) {
            int messageNum = 0;
            Vector messages = new Vector();
            String message = null;
            while((message = props.getProperty("match." + m + ".partner." + i + ".message." + messageNum)) != null) {
                messages.add(message);
                messageNum++;
            }
            if(messages.size() < 1) {
                throw (new InvalidParameterException("Partner " + i + " has no chat options!"));
            }
            chatOptions[i] = new String[messages.size()];
            for(int j=0; j<messages.size(); j++) {
                chatOptions[i][j] = (String) messages.get(j);
            }
        }
        return chatOptions;
    }

    /**
     * Defaults to Subject %partner%; the value is not trimmed here.
     */
    private String parseChatIdentifier(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".chatIdentifier");
        String cid = "Subject %partner%";
        try {
            cid = props.getProperty(ph.getParamString(),"Subject %partner%");
            ph.setParamValue(cid);
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return cid;
    }
    
    /**
     * Maps manual or abort, ignoring case, to MSConstants codes, defaulting to abort; an invalid
     * value records an error and returns 0.
     */
    private int parseAsyncReauthMode(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".asyncReauthMode");
        int mode = 0;
        try {
            String reauthMode = props.getProperty(ph.getParamString(),"abort");
            if(reauthMode != null) {
                reauthMode = reauthMode.trim();
            }
            ph.setParamValue(reauthMode);
            if(reauthMode.equalsIgnoreCase("manual")) {
                mode = MSConstants.ASYNC_REAUTH_MANUAL;
            } else if (reauthMode.equalsIgnoreCase("abort")) {
                mode = MSConstants.ASYNC_REAUTH_ABORT;
            } else {
                throw(new InvalidParameterException("The asyncReauthMode parameter must be set to either 'manual' or 'abort'"));
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return mode;
    }

     /**
      * Defaults to synchronized; independent or synchronized map to MSConstants codes, and
      * anything else records an error and returns 0.
      */
     private int parseRoundAdvancement(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".roundAdvancement");
        int mode = 0;
        try {
            String advancementStr = props.getProperty(ph.getParamString(),"synchronized");
            if(advancementStr != null) {
                advancementStr = advancementStr.trim();
            }
            ph.setParamValue(advancementStr);
            if(advancementStr.equalsIgnoreCase("independent")) {
                mode = MSConstants.INDEPENDENT_ADVANCEMENT;
                log.info("Match " + m + " will use independent round " +
                "advancement rules");
            } else if (advancementStr.equalsIgnoreCase("synchronized")) {
                mode = MSConstants.SYNCHRONIZED_ADVANCEMENT;
                 log.info("Match " + m + " will use synchronized round " +
                "advancement rules");
            } else {
                throw(new InvalidParameterException("The round advancement mode must be set to either 'independent' or 'synchronized'"));
            }

        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return mode;
    }

    /**
     * Returns the index to copy from, or -1. While the repetitions counter is positive the
     * previous index is used and the counter drops by one, and no clone key or holder is read.
     * Otherwise match.m.clone names the source; a non-integer records the parse exception's
     * message and returns -1. The source index is not range-checked here.
     */
    private int parseClone(int m) {
        int clonedMatch = -1;
        if(repetitions > 0){
            clonedMatch = m-1;
            repetitions--;
            log.info("Match " + m + " is a clone (by repetition) of match " + clonedMatch);
            return clonedMatch;   // Skip the rest for cloning by repetition
        }
        ParamHolder ph = new ParamHolder("match." + m + ".clone");
        try {
            String clone = props.getProperty(ph.getParamString());
            if(clone != null) {
                clone = clone.trim();
            }
            ph.setParamValue(clone);

            if(clone != null && clone.length() > 0) {
                clonedMatch = Integer.parseInt(clone);
                log.info("Match " + m + " is an explicit clone of match " + clonedMatch);
            }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        return clonedMatch;
    }

    /**
     * Starts from the current counter, so a repetition clone without its own key inherits the
     * remaining count; cloneProperties never copies this key. The important style is set after
     * registration because addParamHolder resets the style to normal.
     */
    private int parseRepetitions(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".repetitions");
        int reps = repetitions;
        try {
            String rep_string = props.getProperty(ph.getParamString());
            if(rep_string != null) {
                rep_string = rep_string.trim();
            }
            ph.setParamValue(rep_string);

            if(rep_string != null && rep_string.length() > 0) {
                try {
                    reps = Integer.parseInt(rep_string);
                } catch (Exception e) {
                    throw(new InvalidParameterException("The number or repetitions given for match " + m +
                               " must be specified as an integer"));
                }
                log.info("Match " + m + " will be cloned " + reps + " times");
            }

        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m, ph);
        ph.setStyle("important");
        return reps;
    }


    /**
     * A missing key or a value of zero or less records an error and returns 0, which later skips
     * game-specific parsing. An InvalidParameterException from the verifier keeps its own message;
     * any other failure is reported as needing a positive integer, so -3 becomes 0 with that
     * message.
     */
    private int parseGroupSize(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".groupSize");
        int groupSize = 0;
        try {
            String groupSize_string = props.getProperty(ph.getParamString());
            if(groupSize_string != null) {
                groupSize_string = groupSize_string.trim();
            }
            ph.setParamValue(groupSize_string);
            if(groupSize_string ==null || groupSize_string.length() <=0) {
                throw new IOException("Group size (groupSize) not specified for match " + m);
            }
            try {
                groupSize = Integer.parseInt(groupSize_string);
                if(groupSize <= 0) {
                    groupSize = 0;   // Throw away "negative" group sizes
                    throw(new Exception());
                }
                // Check with verifier, if it exists, whether the group size is valid
                if(verifier != null) {
                    verifier.verifyGroupSize(groupSize);
                }
            } catch (InvalidParameterException e) {
                throw(e);
            } catch (Exception e) {
                throw new InvalidParameterException("The group size for match " + m + "  must be specified " +
                        "as a positive integer");
            }
            log.info("Match " + m + ": Number of players per group parsed: " + groupSize);
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return groupSize;
    }

    /**
     * A holder is made and registered only when the key is present; an absent key gives null,
     * which makes parseMatchType use the default controller package.
     */
    private String parsePackageName(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".package");
        String packageName = null;
        try {
            packageName = props.getProperty(ph.getParamString());
            if(packageName != null) {
                packageName = packageName.trim();
                ph.setParamValue(packageName);
                addParamHolder(m,ph);
                ph.setStyle("important");
                log.info("Extension is located in package: " + packageName);
            }
            if(packageName == null) {
                log.info("Extension is using default packages");
            }
        } catch (Exception e) {
            packageName = null;
        }
        return packageName;
    }

    /**
     * Confirms the game exists by instantiating <package>.<type>Control by reflection, using the
     * gamecontrollers package when none is given. Any failure records an error and returns null,
     * which makes loadVerifier leave verifier null. NoClassDefFoundError gets its own message
     * pointing at capitalization.
     */
    private String parseMatchType(String packageName,int m)
                                        {
        ParamHolder ph = new ParamHolder("match." + m + ".type");
        String matchType = null;
        try {
            matchType = props.getProperty(ph.getParamString());
            if(matchType != null) {
                matchType = matchType.trim();
            }
            ph.setParamValue(matchType);
            if(matchType == null) {
                throw new InvalidParameterException("No game type specified for match " + m);
            } else {


                try {
                    if(packageName == null) {
                        packageName = "edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers";
                    }
                    // newInstance runs the controller's no-argument constructor; the instance is
                    // only tested and then discarded.
                    ServerControl testCon = (ServerControl) Class.forName(packageName + "." + matchType + "Control").newInstance();
                    if(testCon == null) {
                        throw new Exception();
                    }
                    log.debug("Match " + m + " found ServerControl of type " + matchType);
                    log.info("Match " + m + " is of type " + matchType);
                } catch (Exception e) {
    
                    throw (new InvalidParameterException("Failed to find game " + matchType + " for match " + m));
                } catch (NoClassDefFoundError e) {
                    throw (new InvalidParameterException("Failed to find game " + matchType + " for match " + m +
                        ": check capitalization (system is case sensitive)"));
                }

            }
        } catch (Exception e) {
            matchType = null;
            ph.setErrorString(e.getMessage());
        }
        // The style is set after registration since addParamHolder resets it to normal.
        addParamHolder(m,ph);
        ph.setStyle("important");
        return matchType;
    }

    /**
     * An absent or blank key leaves 0 without an error; only a non-integer value is flagged.
     */
    private int parseMaxRounds(int m) {
         ParamHolder ph = new ParamHolder("match." + m + ".maxRounds");
         int maxRounds = 0;
         try {
            String maxRounds_string = props.getProperty(ph.getParamString());
            if(maxRounds_string != null) {
                maxRounds_string = maxRounds_string.trim();
            }
            ph.setParamValue(maxRounds_string);
            if(maxRounds_string != null && maxRounds_string.length() > 0) {
                try {
                    maxRounds = Integer.parseInt(maxRounds_string);
                } catch (Exception e) {
                    throw (new InvalidParameterException("The maximum number of rounds for match " + m +
                            " must be specified as an integer"));
                }
                log.info("Match " + m + ": Maximum number of rounds parsed: " + maxRounds);

            }
         } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return maxRounds;
    }

    /**
     * Defaults to 1.0; any value Float.parseFloat accepts, such as 0.25, is kept.
     */
    private float parseExchangeRate(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".exchangeRate");
        float exchangeRate = 1.0f;
        try {
          String exchangeRate_string = props.getProperty(ph.getParamString());
          if(exchangeRate_string != null) {
              exchangeRate_string = exchangeRate_string.trim();
          }
          ph.setParamValue(exchangeRate_string);
          if(exchangeRate_string != null && exchangeRate_string.length() > 0) {
    
            try {
               exchangeRate = Float.parseFloat(exchangeRate_string);
            } catch (Exception e) {
                throw (new InvalidParameterException("The exchange rate for match " + m + " must be specified " +
                        "as a decimal or integer value"));
             }
             log.info("Match " + m + ": Exchange rate: " + exchangeRate);
          }
        } catch (Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return exchangeRate;
    }

    /**
     * Absent means false with no error; true or false in any case are accepted.
     */
    private boolean parsePractice(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".practice");
        boolean practice = false;
        try {
            String practice_string = props.getProperty(ph.getParamString());
            if(practice_string != null) {
                practice_string = practice_string.trim();
            }
            ph.setParamValue(practice_string);
            if(practice_string != null && (!practice_string.equalsIgnoreCase("true") &&
               !practice_string.equalsIgnoreCase("false"))) {
                throw new InvalidParameterException("The practice value for match " + m + " must be either 'true' or 'false'");
            }
            if(practice_string!= null && practice_string.equalsIgnoreCase("true")) {
                practice = true;
                log.info("Match " + m + " is a practice match");
            } else {
                log.info("Match " + m + " is NOT a practice match");
            }
        } catch (Exception e) {
          ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return practice;
    }

    /**
     * When the key is absent the default is random for match 0 or when the previous match's
     * trimmed groupSize text differs from this one, and continue when it matches;
     * match.0.groupSize=2 and match.1.groupSize=2 make match 1 default to continue, while a
     * previous 02 counts as different from 2. Because cloneProperties never copies the matching
     * key, a clone also gets this derived default. Named schemes map to MSConstants codes or the
     * literals 1, 2 and 3; any other name is loaded as a manual matcher.
     */
    private int parseMatchingType(int m,int groupSize) {
        ParamHolder ph = new ParamHolder("match." + m + ".matching");
        String matchingType = "";
        int matching = -1;
        try {
            // Determine default algorithm
            if(m==0 || !( props.getProperty("match." + (m-1) + ".groupSize").trim().equals(groupSize + ""))) {
                matchingType = props.getProperty(ph.getParamString(),"random");
            } else {
                matchingType = props.getProperty(ph.getParamString(),"continue");
            }
            if(matchingType != null) {
                matchingType = matchingType.trim();
            }
            ph.setParamValue(matchingType);

            if(matchingType.equalsIgnoreCase("random")) {
                log.info("Match " + m + " is using random partnerization with role (partner number) preservation");
                matching = MSConstants.SEMI_RANDOM;
            } else if (matchingType.equalsIgnoreCase("totalrandom")) {
                log.info("Match " + m + " is using total random partnerization");
                matching = 2;
            } else if (matchingType.equalsIgnoreCase("parameters") || matchingType.equalsIgnoreCase("parameter") ) {
                log.info("Match " + m + " is using matching specified in the parameter file");
                matching = MSConstants.PARAMETER_MATCHING;
            } else if (matchingType.equalsIgnoreCase("file")) {
                log.info("Match " + m + " is using matching specified in matchfile");
                // File matching only checks that matchFile is set; the file itself is not opened
                // here.
                String fileStr = props.getProperty("match." + m + ".matchFile");
                if(fileStr == null) {
                    throw(new Exception("No match file specified for match " + m));
                } else {
                    matching = MSConstants.FILE_MATCHING;
                }
            } else if (matchingType.equalsIgnoreCase("zipper")) {
                log.info("Match " + m + " is using the zipper algorithm for matching");
                matching = 1;
            } else if (matchingType.equalsIgnoreCase("rr")) {
                // rr is accepted only for groups of two.
                if(groupSize == 2) {
                     log.info("Match " + m + " is using the round-robin algorithm for matching");
                     matching = 3;
                } else {
                     throw(new InvalidParameterException("Round Robin matching algorithm is only compatible with group size of 2" ));
                }
            } else if(matchingType.equalsIgnoreCase("fixed")) {
                log.info("Match " + m + " is using fixed matching: groups will remain identical to those of the last match");
                matching = MSConstants.FIXED_MATCHING;
            } else if(matchingType.equalsIgnoreCase("continue")) {
                log.info("Match " + m + " is continuing the matching scheme of the previous match");
                matching = MSConstants.CONTINUE_LAST_MATCHING_SCHEME;
            } else {
                try {
                    // The class name is gamematchers.<name>Matcher, so the name must match the
                    // class name exactly, including case.
                    ManualMatcher matcher = (ManualMatcher) Class.forName("edu.prilaZo.sselCassel.projects.multistage.server.control.gamematchers." + matchingType + "Matcher").newInstance();
                    if(matcher == null) {
                        throw(new InvalidParameterException("The matching type " + matchingType + " for match " + m +
                                " is not a set or manual matching algorithm"));
                    }
                    try{
                         // A false result becomes the incompatibility message in the catch below.
                         if(matcher.verifyGroupSize(groupSize) == true) {
                             log.info("Match " + m + " will use the manual matching scheme " + matchingType);
                             matching = MSConstants.MANUAL_MATCHING;
                         } else {
                             throw (new InvalidParameterException());
                         }
                    } catch(InvalidParameterException e) {
                        throw (new InvalidParameterException("Match " + m + " matcher " + matchingType + " is not compatible" +
                                " with a group size of " + groupSize));
                    }
                } catch (InvalidParameterException e) {
                      throw(new InvalidParameterException(e.getMessage()));
                } catch (ClassNotFoundException e) {
                    throw(new InvalidParameterException("The matching type " + matchingType + " for match " + m +
                                " is not a set or manual matching algorithm"));
                } catch (NoClassDefFoundError e) {
                    throw(new InvalidParameterException("The matching type " + matchingType + " for match " + m +
                                " is not a set or manual matching algorithm - check the capitalization of the matching" +
                                " algorithm (system is case sensitive)"));
                }  catch (Exception e) {
                    throw(new InvalidParameterException("The matching type " + matchingType + " caused an unknown error"));
                }
            }

        } catch(Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return matching;
    }

    /**
     * Only records the matchFile key; absence is not an error here, since parseMatchingType checks
     * it when matching is file.
     */
    private String parseMatchFileName(int m) {
        ParamHolder ph = new ParamHolder("match." + m + ".matchFile");
        String matchFile = null;
        try {
            matchFile = props.getProperty(ph.getParamString());
            if(matchFile != null) {
                matchFile = matchFile.trim();
            }
            ph.setParamValue(matchFile);
            if(matchFile == null) {
                log.debug("No matchfile found for match " + m);
            } else {
                log.info("Found matchfile " + matchFile + " for match " + m);
            }
        } catch(Exception e) {
            ph.setErrorString(e.getMessage());
        }
        addParamHolder(m,ph);
        return matchFile;
    }

    /**
     * Copies every match.<original>.* key to match.<m>.* unless match m already sets that key, so
     * explicit settings override the source; repetitions, clone and matching are never copied.
     * With match.1.maxRounds=10 and match.3.clone=1, match.3.maxRounds becomes 10 unless given.
     * Copies go into props, so a later clone of m sees them too.
     */
    private void cloneProperties(int m, int original) {
        Enumeration allProps = props.propertyNames();
        while(allProps.hasMoreElements()) {
            String prop = (String) allProps.nextElement();
            String origPrefix = "match." + original + ".";
            if(prop.startsWith(origPrefix)) {
                int prefixLength = origPrefix.length();
                String prefix = "match." + m + ".";
                String suffix = prop.substring(prefixLength);
                String newProp = prefix + suffix;

                if((props.getProperty(newProp,"noprop").equals("noprop")) && (!newProp.equals("match." + m + ".repetitions")) &&
                		(!newProp.equals("match." + m + ".clone")) &&  (!newProp.equals("match." + m + ".matching")) ) {
                    props.setProperty(newProp,props.getProperty(prop));
                }
                
                
            }
        }
        log.debug("Match " + original + " properties have been cloned for match " + m);
    }


    /**
     * Builds a bracketed comma list, so {1, 2, 3} becomes [ 1, 2, 3 ]; the last element is read
     * outside the loop, so the array needs at least one element.
     */
    private String arrayToString(int[] ints) {
        String array = "[";
        for(int i=0; i<ints.length -1; i++) {
            array = array + " " + ints[i] + ",";
        }
        array = array + " " + ints[ints.length -1] + " ]";
        return array;
    }

    /**
     * Resets the holder's style to normal, so callers set any other style after this call. The
     * error flag is read here, so an error must be on the holder before it is registered. The
     * value goes into the per-match table under the short name from getParamName, creating that
     * table on first use; a null value is skipped. A failure inside marks the holder with a
     * generic formatting error.
     */
    private void addParamHolder(int m,ParamHolder ph) {
        try {
            ph.setStyle("normal");

            String param = ph.getParamString();
            if(param != null) {
                param.trim();
            }
            String value = ph.getParamValue();
            if(value != null) {
                value.trim();
            }
            // Because the key includes the value, registering the same key twice with different
            // values keeps both holders.
            paramMap.put(param + "=" + value, ph);
            String error = ph.getErrorString();
            if(error != null) {
                errors = true;
            }
            Hashtable match = (Hashtable) paramValues.get(new Integer(m));
            if(match == null) {
                match = new Hashtable();
                paramValues.put(new Integer(m), match);
            }
            if(value != null) {
            	match.put(getParamName(param), value);
            }
        } catch(Exception e) {
            ph.setErrorString("Invalid parameter formatting - unknown parsing error");
        }
    }
    
    /**
     * Splits on dots and equals signs and returns the third token, so match.3.groupSize gives
     * groupSize and a name containing a dot keeps only its first segment.
     */
    private String getParamName(String extName) {
    	StringTokenizer tokenizer = new StringTokenizer(extName,".=");
    	tokenizer.nextToken();   // "match"
    	tokenizer.nextToken();   // match number
    	return tokenizer.nextToken().trim();  // Name of param
    }

    /**
     * Returns the internal Vector of Match objects in index order.
     */
    public Vector getMatches() {
        return matches;
    }

    public int getNumMatches() {
        return numMatches;
    }

    /**
     * Changes only the count; the matches list is untouched.
     */
    public void setNumMatches(int numMatches) {
        this.numMatches = numMatches;
    }

    public int getId() {
        return exp_id;
    }


    /**
     * Returns the internal table itself, keyed as described on paramMap.
     */
    public Hashtable getParamMap() {
        return paramMap;
    }


    /**
     * Returns the internal per-match table itself, which verifiers also read.
     */
    public Hashtable getParamValues() {
        return paramValues;
    }

    public File getParamFile() {
        return paramFile;
    }
    /**
     * True if any registered holder had an error or a game-specific check failed.
     */
    public boolean containsErrors() {
        return errors;
    }
    /**
     * Static, so the logger is not part of the serialized state.
     */
    private static Category log = Category.getInstance(Parameters.class);

}
