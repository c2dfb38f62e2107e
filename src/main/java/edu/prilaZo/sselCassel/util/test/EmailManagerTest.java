/*
 * JUnit 3 tests that call EmailManager.sendEmail with different sender, recipient and body inputs.
 * Each test compares the returned status code with an EmailManager constant. JUnit runs setUp
 * before every test method, so each one starts with a manager from getEmailManager. Each test
 * writes its result to the shared status field before asserting on it, so no value carries over
 * between tests.
 */
package edu.prilaZo.sselCassel.util.test;

import edu.prilaZo.sselCassel.util.EmailManager;

import junit.framework.Assert;
import junit.framework.TestCase;

public class EmailManagerTest extends TestCase {

   private EmailManager emailMgr;

   private static final String FROM =  "test1@host.example";
   private static final String BADFROM = "test1#host@example";
   private static String[] okToList = {"test2@host.example", "test3@host.example"};
   private static String[] badToList = {"test2@host.example", "test2#host@example"};
   private static String[] okCCList = {"test1@host.example"};

   private int status;
 
   public EmailManagerTest(String title) {
      super(title);
   }

   protected void setUp() {  
      emailMgr = EmailManager.getEmailManager();      
   }
   
   public void testEmailSend_EmptyFrom() throws Exception {
      Assert.assertNotNull(emailMgr);
     
      status = emailMgr.sendEmail(null, okToList, okCCList, "Empty sender", "hello world.");
      // NULL sender
      Assert.assertEquals(status, EmailManager.EMPTY_FROM);
   }
   
   public void testEmailSend_BadFrom() throws Exception {
      Assert.assertNotNull(emailMgr);
     
      // A sender string that is not in address form is expected to come back as a failed send, not
      // as the empty-sender code.
      status = emailMgr.sendEmail(BADFROM, okToList, okCCList, "Bad formed sender", "hello world.");
      // Bad formed sender address     
      Assert.assertEquals(status, EmailManager.FAILED_SEND_MSG);
   }
   
   public void testEmailSend_EmptyToList() throws Exception {
      Assert.assertNotNull(emailMgr);
     
      // A null recipient array is expected to give EMPTY_TOLIST.
      status = emailMgr.sendEmail(FROM, null, okCCList, "Empty toList", "hello world.");
      // Empty tolist
      Assert.assertEquals(status, EmailManager.EMPTY_TOLIST);
   }
   
   public void testEmailSend_EmptyMsg() throws Exception {
      Assert.assertNotNull(emailMgr);
           
      // A null body is expected to give EMPTY_MSG, even though the sender and recipients are
      // valid.
      status = emailMgr.sendEmail(FROM, okToList, okCCList, "Empty msg body", null);
      // Empty msg body -4 ;
      Assert.assertEquals(status, EmailManager.EMPTY_MSG);
      
   }
   
   public void testEmailSend_OK() throws Exception {
      Assert.assertNotNull(emailMgr);
     
      status = emailMgr.sendEmail(FROM, okToList, okCCList, "Hello", "hello world.");
      Assert.assertEquals(status, EmailManager.OK);
   }
   
   public void testEmailSend_BadToList() throws Exception {
      Assert.assertNotNull(emailMgr);
     
      // A recipient list holding one malformed address is still expected to return OK. The text
      // argument is shown only when the assertion fails.
      status = emailMgr.sendEmail(FROM, badToList, okCCList, "Bad toList", "hello world.");
      // Bad tos
      Assert.assertEquals("EmailManager test-- tolist including bad addr.", status, EmailManager.OK);
   } 

}
