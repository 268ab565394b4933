package com.velvera;

import android.os.AsyncTask;
import android.widget.Toast;

import com.q.s.quicksearch.search.ToastUtils;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the feedback as a plain-text mail over SMTP on a background thread, then clears the form
 * and shows a thank-you toast on the UI thread.
 */
class FeedbackMailTask extends AsyncTask<Void, Void, Void> {

	private String subject;

	private String body;

	private String contact;

	// Set once the mail is handed to the server.
	private boolean sent;

	final FeedbackActivity activity;

	public FeedbackMailTask(FeedbackActivity activity, String subject, String body, String contact) {
		super();
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.contact = contact;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Properties props = new Properties();
		// 表示SMTP发送邮件，必须进行身份验证
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.transport.protocol", "smtp");

		// 根据session创建一个邮件消息
		Message mailMessage = null;
		Session mailSession = Session.getInstance(props);
		// 关闭session的调试模式，避免在console里面输出登录信息
		mailSession.setDebug(false);
		mailMessage = new MimeMessage(mailSession);
		// A MessagingException (bad address, connection or login failure) is printed and leaves
		// sent false, so onPostExecute keeps the form and says the mail was not sent.
		try {
			// 邮件主题
			mailMessage.setSubject(subject);
			// 邮件发送者
			mailMessage.setFrom(new InternetAddress("feedback-sender@mail.example"));
			// 邮件接收者
			mailMessage.setRecipient(RecipientType.TO, new InternetAddress("feedback@mail.example"));

			// 邮件内容（纯文本）
			mailMessage.setText(body + "\nContact:" + contact);

			// 创建 SMTP 邮件传输对象
			Transport transport = mailSession.getTransport();
			try {
				// 连接邮件服务器; the account is a setting (res/values/config.xml), not code
				transport.connect("smtp.qq.com", 587, activity.getString(R.string.feedback_mail_user),
						activity.getString(R.string.feedback_mail_password));
				// 发送邮件
				transport.sendMessage(mailMessage, new Address[]{new InternetAddress("feedback@mail.example")});
				sent = true;
			} finally {
				// 关闭邮件传输对象
				transport.close();
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// onPostExecute runs on the UI thread, which is why the views and dialog are touched here
		// and not in doInBackground.
		if (!sent) {
			activity.progressDialog.dismiss();
			ToastUtils.show(activity, R.string.feedback_not_sent, Toast.LENGTH_SHORT);
			return;
		}
		activity.feedbackContent.setText("");
		activity.contactInput.setText("");
		activity.progressDialog.dismiss();
		ToastUtils.show(activity,R.string.thanks_for_your_advice,Toast.LENGTH_SHORT);
		super.onPostExecute(result);
	}

}
