package com.draderen.library.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;

import java.io.File;
import java.util.List;

/**
 * This class is for sharing image, text and email.
 */
public class ShareManager {

    /**
     * String tag for debugging.
     */
    public static final String TAG = "ShareManager";

    /**
     * Play Store pages opened with ACTION_VIEW when the app's activity is missing and
     * showPlayStore is true.
     */
    public static final String WHATSAPP_PLAY_URL = "https://play.google.com/store/apps/details?id=com.whatsapp";
    public static final String TWITTER_PLAY_URL = "https://play.google.com/store/apps/details?id=com.twitter.android";
    public static final String GMAIL_PLAY_URL = "https://play.google.com/store/apps/details?id=com.google.android.gm";

    /**
     * Look for the twitter intent using the activity context.
     * 
     * @param context Activity context
     * @param intent  the intent where the activity is looked.
     * @return intent related to TWITTER.
     */
    protected static Intent findTwitterIntent(Activity context, Intent intent) {
        // Three passes in priority order; a later fragment is tried only when no activity matched
        // an earlier one.
        Intent result = null;

        // With no flags, activities without the default category are listed too.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int index = 0; index < resInfo.size(); index++) {
            ResolveInfo packInfo = resInfo.get(index);
            // Matches a fragment of the activity class name, not the package name; the first hit
            // wins.
            if (packInfo.activityInfo.name.contains("com.twitter")) {
                // Turns the caller's intent into an explicit one and returns that same instance.
                intent.setClassName(packInfo.activityInfo.packageName, packInfo.activityInfo.name);
                result = intent;
                break;
            }
        }
        
        if (result == null) {
            for (int index = 0; index < resInfo.size(); index++) {
                // The second pass runs only if no com.twitter activity matched.
                ResolveInfo packInfo = resInfo.get(index);
                if (packInfo.activityInfo.name.contains("tweetdeck")) {
                    intent.setClassName(packInfo.activityInfo.packageName, packInfo.activityInfo.name);
                    result = intent;
                    break;
                }
            }
        }

        if (result == null) {
            for (int index = 0; index < resInfo.size(); index++) {
                // Last fallback; no match here makes the method return null.
                ResolveInfo packInfo = resInfo.get(index);
                if (packInfo.activityInfo.name.contains("twidroid.activity.SendTweet")) {
                    intent.setClassName(packInfo.activityInfo.packageName, packInfo.activityInfo.name);
                    result = intent;
                    break;
                }
            }
        }

        // Null when none of the three fragments matched; the intent is then left unchanged.
        return result;
    }

    /**
     * Create the image intent and will be shared through Android's share menu.
     * 
     * @param imgFile the image file.
     * @return the intent for image share.
     */
    protected static Intent createImageIntent(File imgFile) {
        // The file is only referenced by URI; its existence is not checked here.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        
        return intent;
    }

    /**
     * Create the text intent and will be shared through Android's share menu.
     * 
     * @param text the text to share.
     * @return     the instance of intent.
     */
    protected static Intent createTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Text may be null; the extra is put regardless.
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return intent;
    }

    /**
     * Create the email intent that will be used in Android's share menu.
     * 
     * @param  recipients    the recipients list.
     * @param  subject       the subject.
     * @param  message       the message.
     * @return               the intent related with the email sharing.
     */
    protected static Intent createEmailIntent(String recipients[], String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Recipients and subject are optional; a null leaves that extra out entirely.
        if (recipients != null)
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);

        if (subject != null)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        intent.setType("text/plain");
        // The message is added even when null.
        intent.putExtra(Intent.EXTRA_TEXT, message);
        
        return intent;
    }

    /**
     * If there is twitter intent to share we take it.
     * 
     * @param context the activity context
     * @param intent  the intent
     * @param showPlayStore if this is true we show play store page.
     * 
     * @return        if we found the intent and start the activity it returns true.
     *                otherwise false. in this case it continue on browser activity based on parameter as flag.
     */
    protected static boolean startTwitterIntent(Activity context, Intent intent, boolean showPlayStore) {

        // Also true when the store page opens instead, so it does not mean the content was shared.
        boolean success = true;

        if (intent != null) {
            // Start the activity using the intent
            try {
                // The explicit component can still fail to resolve, which is why the launch is in
                // a try.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ane) {
                
                // No twitter app found on the device so we open
                // its Play Store page.
                if (showPlayStore) {
                    String twitterPlayStoreURL = TWITTER_PLAY_URL;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterPlayStoreURL));
                    // Started from inside the catch, so a failure here reaches the caller.
                    context.startActivity(browserIntent);
                } else {
                    success = false;
                }
            }
        } else {
            // A null intent means no known client was found; same fallback as a failed launch.
            if (showPlayStore) {
                String twitterPlayStoreURL = TWITTER_PLAY_URL;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterPlayStoreURL));
                context.startActivity(browserIntent);
            } else {
                success = false;
            }
        }
        
        return success;
    }
    
    /**
     * Share image form the device.
     * 
     * @param  context Activity context
     * @param  imgFile file to be shared.
     * @return         true if the image is shared otherwise false.
     */
    public static boolean shareImage(Activity context, File imgFile) {
        // Stays false unless startActivity returns normally.
        boolean result = false;

        try {
            // Any exception, not only a missing activity, is reported as false.
            context.startActivity(createImageIntent(imgFile));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }
    
    /**
     * Share image from device with optional dialog title.
     * 
     * @param  context          the activity context.
     * @param  imgFile          the image file.
     * @param  dialogTitle      the dialog title.
     * @return                  true if it's possible, otherwise false
     */
    public static boolean shareImageChooser(Activity context, File imgFile, CharSequence dialogTitle) {
        boolean result = false;

        try {
            // Wrapped in the system chooser with the given title.
            context.startActivity(Intent.createChooser(createImageIntent(imgFile), dialogTitle));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Share image to twitter with optional text  message.
     * 
     * @param context Activity context
     * @param imgFile image file to be shared.
     * @param textToShare text to share with the image.
     * @param showPlayStore if this is true we show play store page.
     * @return if we found the intent and start the activity it returns true.
     *         otherwise false. in this case it continue on browser activity based on parameter as flag.
     */
    public static boolean shareImageAndTextToTwitter (Activity context, File imgFile, String textToShare, boolean showPlayStore) {
        Intent intent = createImageIntent(imgFile);
        // Text is added before the lookup, so the same intent is queried and then launched.
        intent.putExtra(Intent.EXTRA_TEXT, textToShare);

        // Only a missing activity is caught on this path; other exceptions reach the caller.
        return startTwitterIntent(context, findTwitterIntent(context, intent), showPlayStore);
    }

    /**
     * Shares the Image to twitter.
     * 
     * @param  context Activity context
     * @param  imgFile image file to be shared.
     * @param  showPlayStore if this is true we show play store page.
     * @return if we found the intent and start the activity it returns true.
     *         otherwise false. in this case it continue on browser activity based on parameter as flag.
     */
    public static boolean shareImageToTwitter(Activity context,
            File imgFile, boolean showPlayStore) {
        
        // Image-only intent; null from the lookup means the store page or false.
        return startTwitterIntent(context, findTwitterIntent(context, createImageIntent(imgFile)), showPlayStore);
    }

    /**
     * Share only text.
     * 
     * @param  context     Activity context
     * @param  textToShare String of the text to share
     * @return             true if it's possible to find activity, otherwise false.
     */
    public static boolean shareText(Activity context, String textToShare) {
        boolean result = false;
        try {
            // Same pattern as shareImage: any exception becomes false.
            context.startActivity(createTextIntent(textToShare));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Share only text with a custom dialog.
     * 
     * @param  context     Activity context
     * @param  textToShare Text to share.
     * @param  dialogTitle title of the dialog.
     * @return             true if is possible, otherwise false
     */
    public static boolean shareTextChooser(Activity context, String textToShare, CharSequence dialogTitle) {
        boolean result = false;
        try {
            context.startActivity(Intent.createChooser(createTextIntent(textToShare), dialogTitle));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares text to twitter.
     * 
     * @param  context      Activity context
     * @param  textToShare  text to share
     * @param  showPlayStore if this is true we show play store page.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareTextToTwitter(Activity context, String textToShare, boolean showPlayStore) {
        // Returns true also when only the Play Store page was shown.
        return startTwitterIntent(context, findTwitterIntent(context, createTextIntent(textToShare)), showPlayStore);
    }

    /**
     * Shares only a single text.
     * 
     * @param  context      Activity context.
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject.
     * @param  mMessage     Email message to send.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareEmail(Activity context, String[] mTo, String mSubject, String mMessage) {
        boolean result = false;
        try {
            // The type is text/plain, so any app accepting plain text shares may handle it.
            context.startActivity(createEmailIntent(mTo, mSubject, mMessage));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares email with image.
     * 
     * @param  context      Activity context
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject
     * @param  mMessage     Email message
     * @param  imgFile      image file to be shared.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareEmailWithImage(Activity context, String[] mTo, String mSubject, String mMessage, File imgFile) {
        boolean result = false;
        try {
            Intent emailIntent = createEmailIntent(mTo, mSubject, mMessage);
            // The attachment is added on top of the text/plain type, which stays unchanged.
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
            context.startActivity(emailIntent);
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

   /**
     * Shares email with image with a custom dialog.
     * 
     * @param  context      Activity context
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject
     * @param  mMessage     Email message
     * @param  imgFile      image file to be shared.
     * @param  dialogTitle  custom dialog title.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareEmailWithImageChooser(Activity context, String[] mTo, String mSubject, String mMessage, File imgFile, CharSequence dialogTitle) {
        boolean result = false;
        try {
            Intent emailIntent = createEmailIntent(mTo, mSubject, mMessage);
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));

            context.startActivity(Intent.createChooser(emailIntent, dialogTitle));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares email with image to GMail.
     * 
     * @param  context      Activity context
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject
     * @param  mMessage     Email message
     * @param  imgFile      image file to be shared.
     * @param  showPlayStore if this is true we show play store page.
     * @return              true if the email was sent otherwise false.
     */
    public static boolean shareEmailWithImageToGmail(Activity context, String[] mTo, String mSubject, String mMessage, File imgFile, boolean showPlayStore) {
        // The lookup runs on the intent with the attachment already added.
        Intent emailIntent = createEmailIntent(mTo, mSubject, mMessage);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        // The lookup matches activity names, so a mail client under another name is not chosen.
        return startGmailIntent(context, findGmailIntent(context, emailIntent), showPlayStore);
    }
    
    /**
     * Shares only a single email text on the device.
     * 
     * @param  context      Activity context 
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject.
     * @param  mMessage     Email message to send.
     * @param  dialogTitle  Dialog title to use on sahre dialog.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareEmailChooser(Activity context, String[] mTo, String mSubject, String mMessage, CharSequence dialogTitle) {
        boolean result = false;
        try {
            context.startActivity(Intent.createChooser(createEmailIntent(mTo, mSubject, mMessage), dialogTitle));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares email to GMail.
     * 
     * @param  context      Activity Context
     * @param  mTo          Email receiver
     * @param  mSubject     Email subject
     * @param  mMessage     Email message body
     * @param  showPlayStore if this is true we show play store page.
     * @return              true if the email was sent otherwise false.
     */
    public static boolean shareEmailToGmail(Activity context, String[] mTo, String mSubject, String mMessage, boolean showPlayStore) {
        // Null from the lookup goes straight to the Play Store branch or to false.
        return startGmailIntent(context, findGmailIntent(context, createEmailIntent(mTo, mSubject, mMessage)), showPlayStore);
    }


    /**
     * Points the given intent at a WhatsApp activity, if one is installed.
     * 
     * @param  context      Activity context
     * @param  intent       the intent where the activity is looked.
     * @return              the intent, or null if no WhatsApp activity was found.
     */
    protected static Intent findWhatsAppIntent(Activity context, Intent intent) {

        Intent result = null;

        // Single pass; only activity names containing the fragment are accepted.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int index = 0; index < resInfo.size(); index++) {
            ResolveInfo packInfo = resInfo.get(index);
            if (packInfo.activityInfo.name.contains("com.whatsapp")) {
                intent.setClassName(packInfo.activityInfo.packageName, packInfo.activityInfo.name);
                result = intent;
                break;
            }
        }

        // Null when no activity name matched; the intent is then left unchanged.
        return result;
    }
    
    /**
     * Creates an intent for sharing HTML formatted texts in the application.
     * 
     * @param  recipients   the recipients list.
     * @param  subject      the subject.
     * @param  message      the HTML message.
     * @return              Intent
     */
    protected static Intent createHtmlEmailIntent(String recipients[], String subject, String message) {

        final Intent intent = new Intent(Intent.ACTION_SEND);

        // A null recipients list or subject leaves that extra out.
        if (recipients != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }

        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        
        intent.setType("text/html");
        // EXTRA_TEXT holds the Spanned from Html.fromHtml, not the raw HTML string.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));

        return intent;
    }
        
    /**
     * Starts the WhatsApp intent, or its Play Store page when asked to.
     * 
     * @param context the activity context
     * @param intent  the intent, may be null
     * @param showPlayStore if this is true we show play store page.
     * @return        true if an activity was started, otherwise false.
     */
    protected static boolean startWhatsAppIntent(Activity context, Intent intent, boolean showPlayStore) {

        // Works as in startTwitterIntent; true may mean only the store page was opened.
        boolean success = true;

        if (intent != null) {
            // Start the activity using the intent
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ane) {

                // No whatsapp app found on the device so we open
                // its Play Store page.
                if (showPlayStore) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WHATSAPP_PLAY_URL));
                    // Not guarded; a failure to open the store page propagates.
                    context.startActivity(browserIntent);
                } else {
                    success = false;
                }
            }
        } else {
            if (showPlayStore) {
                // A null intent means no WhatsApp activity matched the lookup.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WHATSAPP_PLAY_URL));
                context.startActivity(browserIntent);
            } else {
                success = false;
            }
        }

        return success;
    }

    /**
     * Shares Image to WhatsUp from the device. If the controller is unable to find a share activity, the start
     * search intent is true this method redirects the user to the WhatsApp Play Store page.
     * 
     * @param  context           Activity context
     * @param  imgFile           Image file to be shared
     * @param  showPlayStore     A flag to show play store
     * @return                   true if the image was sent otherwise false.
     */
    public static boolean shareImageToWhatsApp(Activity context, File imgFile, boolean showPlayStore) {
        // Lookup first; a null result leads to the store page or to false.
        return startWhatsAppIntent(context, findWhatsAppIntent(context, createImageIntent(imgFile)), showPlayStore);
    }

    
    /**
     * Shares text to WhatsUp from the device. If the controller is unable to find a share activity, the start
     * search intent is true this method redirects the user to the WhatsApp Play Store page.
     * 
     * @param  context           Activity context
     * @param  textToShare       Text to be shared
     * @param  showPlayStore     A flag to show play store
     * @return                   true if the text was sent otherwise false.
     */
    public static boolean shareTextToWhatsApp(Activity context, String textToShare, boolean showPlayStore) {
        // Text-only intent; null from the lookup means the store page or false.
        return startWhatsAppIntent(context, findWhatsAppIntent(context, createTextIntent(textToShare)), showPlayStore);
    }

    /**
     * Shares HTML formatted, HTML supported text to specified email addresses.
     * 
     * @param  context      Activity context 
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject.
     * @param  message      Email message to send.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareHtmlEmail(Activity context, String[] mTo, String mSubject, String message) {
        boolean result = false;
        try {
            // Any exception, including no matching activity, yields false.
            context.startActivity(createHtmlEmailIntent(mTo, mSubject, message));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }
    
    /**
     * Shares HTML formatted, HTML supported text to specified email addresses.
     * 
     * @param  context      Activity context 
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject.
     * @param  mMessage     Email message to send.
     * @param  dialogTitle  Dialog title to use on share dialog.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareHtmlEmailChooser(Activity context, String[] mTo, String mSubject, String mMessage, CharSequence dialogTitle) {
        boolean result = false;
        try {
            context.startActivity(Intent.createChooser(createHtmlEmailIntent(mTo, mSubject, mMessage), dialogTitle));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares HTML formatted, HTML supported text with the specified image attachment to the specified email addresses
     * 
     * @param  context      Activity context
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject
     * @param  message      Email message
     * @param  imgFile      image file to be shared.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareHtmlEmailWithImage(Activity context, String[] mTo, String mSubject, String message, File imgFile) {
        boolean result = false;
        try {
            Intent emailIntent = createHtmlEmailIntent(mTo, mSubject, message);
            // The stream extra is added after the HTML text; both travel on one intent.
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
            context.startActivity(emailIntent);
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares HTML formatted, HTML supported text with the specified image attachment to the specified email addresses
     * 
     * @param  context      Activity context
     * @param  mTo          Email reciever.
     * @param  mSubject     Email subject
     * @param  mMessage     Email message
     * @param  imgFile      image file to be shared.
     * @param  dialogTitle  custom dialog title.
     * @return              true if it's possible, otherwise false
     */
    public static boolean shareHtmlEmailWithImageChooser(Activity context, String[] mTo, String mSubject, String mMessage, File imgFile, CharSequence dialogTitle) {
        boolean result = false;
        try {
            Intent emailIntent = createHtmlEmailIntent(mTo, mSubject, mMessage);
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));

            // The chooser is built around the intent with the attachment already added.
            context.startActivity(Intent.createChooser(emailIntent, dialogTitle));
            result = true;
        } catch (Exception e) {
            // ignore.
        }

        return result;
    }

    /**
     * Shares HTML formatted, HTML supported text with the specified image attachment to the specified email addresses
     * 
     * @param  context                Activity context
     * @param  mTo                    Email reciever.
     * @param  mSubject               Email subject
     * @param  message                Email message
     * @param  imgFile                Image file to be shared.
     * @param  showPlayStore          A flag to show play store
     * @return                        true if the image was sent otherwise false.
     */
    public static boolean shareHtmlEmailWithImageToGmail(Activity context, String[] mTo, String mSubject, String message, File imgFile, boolean showPlayStore) {
        Intent emailIntent = createHtmlEmailIntent(mTo, mSubject, message);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        // Unlike the chooser variants, exceptions other than a missing activity are not caught.
        return startGmailIntent(context, findGmailIntent(context, emailIntent), showPlayStore);
    }

    /**
     * Shares email to GMail.
     * 
     * @param  context      Activity Context
     * @param  mTo          Email receiver
     * @param  mSubject     Email subject
     * @param  message      Email message body
     * @param  showPlayStore if this is true we show play store page.
     * @return              true if the email was sent otherwise false.
     */
    public static boolean shareHtmlEmailToGmail(Activity context, String[] mTo, String mSubject, String message, boolean showPlayStore) {
        // HTML text is queried for mail activities just as plain text is.
        return startGmailIntent(context, findGmailIntent(context, createHtmlEmailIntent(mTo, mSubject, message)), showPlayStore);
    }

    /**
     * Points the given intent at a GMail activity, if one is installed.
     *
     * @param context      Activity context
     * @param intent       the intent where the activity is looked.
     * @return              the intent, or null if no GMail activity was found.
     */
    protected static Intent findGmailIntent(Activity context, Intent intent) {

        Intent result = null;

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int index = 0; index < resInfo.size(); index++) {
            ResolveInfo packInfo = resInfo.get(index);
            // Either fragment matches; the first activity in query order wins.
            if (packInfo.activityInfo.name.contains("com.google.android.gm") || packInfo.activityInfo.name.contains("com.android.mail")) {
                // Changes and returns the caller's intent.
                intent.setClassName(packInfo.activityInfo.packageName, packInfo.activityInfo.name);
                result = intent;
                break;
            }
        }

        return result;
    }
    
    /**
     * Shares Image to GMail from the device. If the controller is unable to find a share activity, the start
     * search intent is true this method redirects the user to the GMail Play Store page.
     * 
     * @param  context           Activity context
     * @param  imgFile           Image file to be shared
     * @param  showPlayStore     A flag to show play store
     * @return                   true if the image was sent otherwise false.
     */
    public static boolean shareImageToGmail(Activity context, File imgFile, boolean showPlayStore) {
        // Same flow as the email variants, using an image-only intent.
        return startGmailIntent(context, findGmailIntent(context, createImageIntent(imgFile)), showPlayStore);
    }

    /**
     * Starts the GMail intent, or its Play Store page when asked to.
     *
     * @param context the activity context
     * @param intent  the intent, may be null
     * @param showPlayStore if this is true we show play store page.
     * @return        true if an activity was started, otherwise false.
     */
    protected static boolean startGmailIntent(Activity context, Intent intent, boolean showPlayStore) {

        // Also true when only the store page was opened.
        boolean success = true;

        if (intent != null) {
            // Start the activity using the intent
            try {
                // Only ActivityNotFoundException is caught; other errors reach the caller.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ane) {

                // No gmail app found on the device so we open
                // its Play Store page.
                if (showPlayStore) {
                    // Opened inside the catch, so its own failure is not caught.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GMAIL_PLAY_URL));
                    context.startActivity(browserIntent);
                } else {
                    success = false;
                }
            }
        } else {
            // A null intent means no matching mail activity was found during lookup.
            if (showPlayStore) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GMAIL_PLAY_URL));
                context.startActivity(browserIntent);
            } else {
                success = false;
            }
        }

        return success;
    }

}
