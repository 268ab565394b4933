/*
 * Robolectric tests for FeedbackActivity that check its sending through a local GreenMail SMTP
 * server, which is given a sender account and started before each activity is built and stopped
 * after each test. One test covers a successful send, one a failed send with the server stopped,
 * and one blank text that sends nothing.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final GreenMail mail = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    private FeedbackActivity activity;
    private EditText text;
    private EditText contact;

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
        mail.setUser("feedback-sender@mail.example", "feedback-sender@mail.example", "YOUR_MAIL_PASSWORD");
        mail.start();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        text = activity.findViewById(R.id.feedback_content);
        contact = activity.findViewById(R.id.contact);
    }

    @After
    public void tearDown() {
        mail.stop();
    }

    @Test
    public void sendMailsTextAndContactThenClearsFormAndThanks() throws Exception {
        text.setText(" Nice browser ");
        contact.setText("qq 12345");
        activity.findViewById(R.id.send).performClick();
        // Waits up to 10000 ms for one message before settling, so the activity's follow-up UI
        // work runs only after delivery.
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        Sandbox.settle();
        MimeMessage message = mail.getReceivedMessages()[0];
        assertEquals(activity.getString(R.string.title_activity_feedback), message.getSubject());
        assertEquals("feedback@mail.example", message.getAllRecipients()[0].toString());
        // The body is the trimmed text, a newline, then Contact: and the contact field; the
        // transport's CRLF is turned into LF before comparing.
        assertEquals("Nice browser\nContact:qq 12345", GreenMailUtil.getBody(message).replace("\r\n", "\n"));
        assertEquals("", text.getText().toString());
        assertEquals("", contact.getText().toString());
        // The progress dialog shown while sending is gone once the result is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.thanks_for_your_advice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSendKeepsFormAndSaysSo() {
        // A stopped server makes the send fail, and the form must keep its text.
        mail.stop();
        text.setText("Nice browser");
        activity.findViewById(R.id.send).performClick();
        Sandbox.settle();
        assertEquals("Nice browser", text.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.feedback_not_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankTextWarnsAndSendsNothing() {
        text.setText("   ");
        contact.setText("qq 12345");
        activity.findViewById(R.id.send).performClick();
        Sandbox.settle();
        assertEquals(activity.getString(R.string.error_warning_in_feedback), ShadowToast.getTextOfLatestToast());
        // Blank text is rejected before any progress dialog is created.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, mail.getReceivedMessages().length);
    }
}
