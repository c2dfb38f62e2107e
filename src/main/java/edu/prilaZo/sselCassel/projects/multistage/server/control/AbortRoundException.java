/*
 * Signals that a match round must end early. It carries an abortion type code and a flag saying
 * whether a message should be shown. Every constructor sets the flag to true. Only the
 * constructors that take an int choose the type; the others default to ACCIDENTAL_ABORTION.
 * Setters let a catcher or thrower change either value afterwards.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control;

/**
 * This exception is thrown when the round of the match needs to be abruptly ended.
 * It carries the type of the abortion and whether a message should be displayed.
 */
public class AbortRoundException extends Exception
{
        /**
         * Meant to hold MANUAL_ABORTION (0) or ACCIDENTAL_ABORTION (1), but any int is stored
         * without a range check.
         */
        private int abortionType;
        private boolean displayMessage;

        public AbortRoundException()
        {
                super();
                this.abortionType = ACCIDENTAL_ABORTION;
                this.displayMessage = true;
        }
        public AbortRoundException(int abortionType)
        {
                super();
                this.abortionType = abortionType;
                this.displayMessage = true;
        }
        public AbortRoundException(String msg)
        {
            super(msg);
            this.displayMessage = true;
            this.abortionType = ACCIDENTAL_ABORTION;
        }
        public AbortRoundException(int abortionType, String msg)
        {
                super(msg);
                this.displayMessage = true;
                this.abortionType = abortionType;
        }
        public int getAbortionType()
        {
                return abortionType;
        }
        public void setAbortionType(int abortionType)
        {
                this.abortionType = abortionType;
        }
        public boolean getDisplayMessage()
        {
                return this.displayMessage;
        }
        public void setDisplayMessage(boolean displayMessage)
        {
                this.displayMessage = displayMessage;
        }
        /**
         * The codes are plain ints, and the default constructors copy whatever value
         * ACCIDENTAL_ABORTION holds when the exception is built.
         */
        public static int MANUAL_ABORTION = 0;
        public static int ACCIDENTAL_ABORTION = 1;
}
