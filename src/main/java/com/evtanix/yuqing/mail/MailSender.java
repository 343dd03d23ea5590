package com.evtanix.yuqing.mail;

import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.monitor.Logger;
import com.evtanix.yuqing.logging.LogApplication;
import com.evtanix.yuqing.common2.ZipUtils;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;

import d.b.l;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Singleton that zips the log file and mails it with a text body.
 */
public class MailSender {

    /**
     * The holder class delays construction, and the command-map setup, until the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final MailSender INSTANCE = new MailSender();
    }

    private MailSender() {
        // Content handlers for these MIME types are registered on the shared default map, which
        // affects every javax.activation user in the process.
        MailcapCommandMap map = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        map.e("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        map.e("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        map.e("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        map.e("multipart/*;; x-java-content-handler"
                + "=com.sun.mail.handlers.multipart_mixed");
        map.e("message/rfc822;; x-java-content-handler"
                + "=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(map);
    }

    private Authenticator createAuthenticator() {
        return new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication("sender@mail.example", "YOUR_MAIL_PASSWORD");
            }
        };
    }

    public static MailSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MimeMessage createMessage(final String title, Multipart multipart)
            throws MessagingException {

        // system properties used for the session
        Properties props = System.getProperties();
        // server
        props.put("mail.smtp.host", "smtp.163.com");
        // enable authentication
        props.put("mail.smtp.auth", "true");
        // require an encrypted connection before authenticating
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.starttls.required", "true");

        // init session
        Session session = Session.i(props, createAuthenticator());
        // enabling debug mode, outputting all processing logs of sending emails on the console
        session.setDebug(true);

        //Mail model class
        MimeMessage message = new MimeMessage(session);

        // sender
        message.setFrom(new InternetAddress("sender@mail.example"));
        // recipient(s)
        InternetAddress tos[] = new InternetAddress[1];
        // All of addressees' emails are listed ([0] represents first addressee).
        // If there's only one address participating in sending emails, one element is needed
        tos[0] = new InternetAddress("support@company.example");
        message.setRecipients(Message.RecipientType.a, tos);

        // email title
        message.setSubject(title);
        // email urgency level: 1 emergent, 3 ordinary, 5 slow
        message.setHeader("X-Priority", "1");

        // setting up content of every media parts
        message.setContent(multipart);
        // sent date
        message.setSentDate(new Date());

        return message;
    }

    private Multipart buildMultipart(String logContent, File zipFile)
            throws MessagingException {
        /**
         * sub-element of multipart type.
         * A MimeMultipart object can have multiple BodyPart objects.
         * A BodyPart object can continue to define the Multipart object.
         */
        // creating main object
        Multipart multipart = new MimeMultipart();

        // setting up file attachment
        MimeBodyPart attach = new MimeBodyPart();
        // The zip must still exist when the message is sent; it is deleted right after.
        FileDataSource fileDataSource = new FileDataSource(zipFile);
        // the content is loaded through zipFile, as a result, this method is a attachment type
        attach.setDataHandler(new DataHandler(fileDataSource));
        // setting up file attachment name
        attach.setFileName(zipFile.getName());
        // adding file attachment to main object
        multipart.a(attach);

        // text part
        MimeBodyPart text = new MimeBodyPart();
        text.setText(logContent);
        // adding text type to main object
        multipart.a(text);
        return multipart;
    }

    private void sendWithAttachment(String filePath,String zipName,final String logContent,final String title) throws Exception {
        // A null zip means nothing is sent and no error is reported.
        File zipFile = ZipUtils.zipLogFiles(filePath, KeyboardUtils.getOutputPath(LogApplication.getAppContext()), zipName);
        if (zipFile == null) {
            return;
        }

        MimeMessage message = createMessage(title,buildMultipart(logContent, zipFile));

        // The zip is deleted whether or not sending succeeds. Send failures are only printed, not
        // rethrown.
        try {
            Transport.send(message);
        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {
            zipFile.delete();
        }
    }

    public void uploadLog(String dtfStr,String extra,String extra2) {
        // Upload proceeds only when logged in, ConfigManager.isDevServer is true and
        // Logger.isBlocked is false.
        if (!LoginHelper.isLoggedIn()) {
            return;
        }

        if (!ConfigManager.isDevServer()) {
            return;
        }

        if (Logger.isBlocked()) {
            return;
        }

        // Flushed first so buffered lines reach the file before it is zipped. This throws if no
        // LogSaver has been set.
        RouterLogger.getInstance().getLogSaver().flush();

        String title = "android意见反馈日志_" + dtfStr;
        // With a login user the title becomes "android意见反馈日志_<userId>_<dtfStr>".
        if (UserSession.getLoginUser() != null) {
            title = "android意见反馈日志_" + UserSession.getUserId() + "_"+dtfStr;
        }
        // The mail body is the literal text "log".
        MailSender.getInstance().sendLogAsync(title, (String)"log",
                RouterLogger.getInstance().getLogSaver().getFilePath(), "log.zip");
    }


    public void sendLogAsync(final String title, String info,final String filePath,final String zipName) {
        final String logContent =  info;
        l.l().v(d.b.y.a.d()).j(() -> {
            sendWithAttachment(filePath, zipName,logContent, title);
        }).q();

    }
}
