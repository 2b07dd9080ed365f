/*
 * Builds preset BasicDialog instances for message and confirmation prompts. Each static method
 * constructs a new dialog from the Context, sets its public text and visibility fields, and
 * returns it. The variants differ in whether a title shows, whether the left button shows, and
 * whether button labels come from string resources or from the caller.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.content.Context;

import com.ahing.korean.R;

public class BasicDialogFactory {

    /**
     * Single-button message with no title. The right button carries the OK label from resources.
     */
    public static BasicDialog showMessage(Context context, String message) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = message;
        dialog.hideTitle = true;
        dialog.hideLeftBtn = true;
        dialog.rightText = context.getString(R.string.ok);
        return dialog;
    }

    public static BasicDialog showTitledMessage(Context context, String title, String message) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = message;
        dialog.title = title;
        dialog.hideTitle = false;
        dialog.hideLeftBtn = true;
        dialog.rightText = context.getString(R.string.ok);
        return dialog;
    }

    /**
     * Like showMessage, but the caller supplies the right button's label instead of the OK
     * resource.
     */
    public static BasicDialog showCustomOkMessage(Context context, String message, String confirmText) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = message;
        dialog.hideTitle = true;
        dialog.hideLeftBtn = true;
        dialog.rightText = confirmText;
        return dialog;
    }

    /**
     * Two-button variant. With hideLeftBtn false, the left button appears beside OK and takes the
     * cancel resource as its label.
     */
    public static BasicDialog showConfirm(Context context, String message) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = message;
        dialog.hideTitle = true;
        dialog.hideLeftBtn = false;
        dialog.rightText = context.getString(R.string.ok);
        dialog.leftText = context.getString(R.string.cancel);
        return dialog;
    }

    public static BasicDialog showTitledConfirm(Context context, String title, String message) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = message;
        dialog.title = title;
        dialog.hideTitle = false;
        dialog.hideLeftBtn = false;
        dialog.rightText = context.getString(R.string.ok);
        dialog.leftText = context.getString(R.string.cancel);
        return dialog;
    }

    /**
     * Titled two-button dialog. The confirm label comes from the caller, while cancel still comes
     * from resources.
     */
    public static BasicDialog showCustomConfirm(Context context,
        String title, String message, String confirmText) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = message;
        dialog.title = title;
        dialog.hideTitle = false;
        dialog.hideLeftBtn = false;
        dialog.rightText = confirmText;
        dialog.leftText = context.getString(R.string.cancel);
        return dialog;
    }

    /**
     * Only factory that turns on the second info line. With showInfo2 true, the number passed in
     * goes to info2Text under the fixed prompt. The title and both button labels come from the SMS
     * string resources.
     */
    public static BasicDialog showPhoneVerify(Context context, String verifyNumber) {
        BasicDialog dialog=new BasicDialog(context);
        dialog.infoText = context.getString(R.string.profile_SMS_dialog_check_phone_code);
        dialog.info2Text = verifyNumber;
        dialog.title = context.getString(R.string.profile_SMS_dialog_check_phone_number);
        dialog.showInfo2 = true;
        dialog.hideTitle = false;
        dialog.hideLeftBtn = false;
        dialog.rightText = context.getString(R.string.profile_SMS_dialog_yes);
        dialog.leftText = context.getString(R.string.profile_SMS_dialog_no);
        return dialog;
    }
}
