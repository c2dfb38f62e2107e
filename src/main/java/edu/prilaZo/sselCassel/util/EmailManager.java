package edu.prilaZo.sselCassel.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.IllegalWriteException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Category;

/**
 * EmailManager deals with low level email manipulation and provides a 
 * single point interface for the rest of the application to send emails.
 */

public class EmailManager {

    public static final int OK = 0;
    public static final int EMPTY_FROM = -1;
    public static final int BAD_FROM = -2;
    public static final int EMPTY_TOLIST = -3;
    public static final int EMPTY_MSG = -4;
    public static final int FAILED_CREATE_MSG = -5;
    public static final int FAILED_SEND_MSG = -6;
    public static final String SMTPHOST = "smtp.mailhost.example";

    private static Category log = 
        Category.getInstance(EmailManager.class.getName());

    private static EmailManager emailMgr; 

    private static Properties props;
    private static String smtpHost = null;
    private static int status = Constants.SERVICE_NOT_READY; 


    private EmailManager(String smtphost) {

        if (smtphost != null) {
            smtpHost = smtphost;
        } else {
            // Use the default smtp host.
            smtpHost = SMTPHOST;
        }

        log.info("Setting smtphost to: " + smtpHost);
        props = new Properties();
        props.put("mail.smtp.host", smtpHost);
        if (log.isDebugEnabled()) props.put("mail.debug", new Boolean(true));
        status = OK;
    }


    public static EmailManager getEmailManager(String smtphost) {
        return (emailMgr == null ? 
		emailMgr = new EmailManager(smtphost) : emailMgr);
    }


    public static EmailManager getEmailManager() {
        return (emailMgr == null ? emailMgr = new EmailManager(null) : emailMgr);
    }


    /**
     * Parse the email address in the string array and send it to 
     * sendEmail(Address[] toList, Address[] ccList, ... ).
     * <br>
     * Parameters are:
     * @param from  the email address of the sender.
     * @param tolist  Contains a list of email addresses to send the email to.
     * @param cclist  Contains a list of email addresses to send a copy to.
     * @param subject  A brief description of the purpose of the email.
     * @param msgText The message body to be emailed.
     * @return OK on success or a meaningful error code on failure.
     */
    public int sendEmail(String from, String [] tolist,  
		String [] cclist, String subject, String msgText) {

        Address[] toList = null;
        Address[] ccList = null;

        toList = getInternetAddressList(tolist);
        ccList = getInternetAddressList(cclist);
        return (sendEmail(from, toList, ccList, subject, msgText));
    }


    /**
     * Sends an email to the email addresses specified by toList 
     * and send a copy to each of those email addresses specified 
     * in ccList as well.
     * <br>
     * Parameters are:
     * @param from  the email address of the sender.
     * @param toList  Contains a list of email addresses to send the email to.
     * @param ccList  Contains a list of email addresses to send a copy to.
     * @param subject  A brief description of the purpose of the email.
     * @param msgText The message body to be emailed.
     * @return OK on success or a meaningful error code on failure.
     */
    public int sendEmail(String from, Address[] toList, 
		Address[] ccList, String subject, String msgText) {

        Address f = null;
        Message msg = null;

        // Do some argument validations.
        if (from == null) {
            log.error("Empty 'from' field when try to send email."); 
            return (EMPTY_FROM);
        }

        try {
            f = new InternetAddress(from);
        } catch (AddressException e) {
            log.error("Illegal *from* address: " + from + Constants.LINESEP + e);
            return (BAD_FROM);
        }

        if (toList == null) {
            log.error("Empty 'to' list when try to send email."); 
            return (EMPTY_TOLIST);
        }

        if (msgText == null) {
            log.error("Empty 'msg' body when try to send email."); 
            return (EMPTY_MSG);
        }

        try {
            Session session = Session.getInstance(props);
            session.setDebug(log.isDebugEnabled());
            msg = new MimeMessage(session);
            msg.setFrom(f);
            msg.setText(msgText);
            msg.setSentDate(new Date());
            msg.setSubject(subject);

            int size = toList.length;
            for (int i=0; i<size; i++) {
                try {
                    msg.setRecipient(Message.RecipientType.TO, toList[i]);
                    Transport.send(msg);

                    if (log.isInfoEnabled())
                        log.info("Email regarding: " + subject + 
                            " was sent to-- " + toList[i]);

                } catch (SendFailedException e) {
                    if (e.getInvalidAddresses() == null) throw e; // not this address: the send failed
                    log.error("Failed to send email with subject-- " + 
					subject + " to-- " + toList[i] + "\t" + e);
                }
            }

            if (ccList != null) {
                msg.setRecipients(Message.RecipientType.TO, null);
                size = ccList.length;
                for (int i=0; i<size; i++) {
                    try {
                        msg.setRecipient(Message.RecipientType.CC, ccList[i]);
                        Transport.send(msg);

                        if (log.isInfoEnabled())
                            log.info("Email regarding: " + subject + 
                                     " was CC to-- " + ccList[i]);

                    } catch (SendFailedException e) {
                        if (e.getInvalidAddresses() == null) throw e;
                        log.error("failed to send email with subject-- " + 
			    subject + " CC to-- " + ccList[i] + "\t" + e);
                    }
                }
            }
        } catch (IllegalWriteException e) {
            log.error("Failed to create the email msg regarding--  " + 
			subject + "\t" + e);
            return (FAILED_CREATE_MSG);
        } catch (SendFailedException e) {
            log.error("Failed to send the email. " + e);
            return (FAILED_SEND_MSG);
        } catch (MessagingException e) {
            log.error("Failed to send the email. " + e);
            return (FAILED_SEND_MSG);
        }

        return (OK);
    }


    public Address[] getInternetAddressList(String [] list) {

        if (list == null) return (null);


        ArrayList addrlist = new ArrayList();

        for (int i=0; i<list.length; i++) {
            try {
                Address a = new InternetAddress(list[i]);
                addrlist.add(a);

            } catch (AddressException e) {
                log.error("Illegal email address encounter: " 
				+ list[i] + Constants.LINESEP + e);
            }
        }

        Address[] a = new Address[1];
        return ((Address[])addrlist.toArray(a));
    }


    /**
     * @return Returns OK once the manager has been set up, or
     * SERVICE_NOT_READY otherwise.
     */
    public int ping() {
        return (status);
    }



}
