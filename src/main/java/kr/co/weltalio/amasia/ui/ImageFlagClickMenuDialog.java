/*
 * Shows a title-less dialog with the album owner's nickname and report and block entries. A tap on
 * either entry closes the dialog, then hands the matching action and the constructor's user to the
 * listener.
 */
package kr.co.weltalio.amasia.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.UserModel;

/*
 * 앨범 이미지의 신고 메뉴 창: 앨범 주인을 신고하거나 차단한다.
 */
public class ImageFlagClickMenuDialog extends Dialog implements View.OnClickListener {

    public enum ImageFlagMenuAction {
        Report, Block
    }

    public interface ImageFlagMenuListener {
        void onMenuAction(ImageFlagMenuAction action, UserModel user);
    }

    private ImageFlagMenuListener listener;
    private UserModel user;

    /**
     * The user must be non-null: it is the owner of the album being viewed.
     */
    public ImageFlagClickMenuDialog(Context context, UserModel user, ImageFlagMenuListener listener) {
        super(context);
        // Must run before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = listener;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold name_textview, menu_report and menu_block, which the lines below
        // look up.
        setContentView(R.layout.dialog_image_flag_menu);

        ((TextView) findViewById(R.id.name_textview)).setText(user.getNickname());

        findViewById(R.id.menu_report).setOnClickListener(this);
        findViewById(R.id.menu_block).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ImageFlagMenuAction action;
        if (v.getId() == R.id.menu_report) {
            action = ImageFlagMenuAction.Report;
        } else if (v.getId() == R.id.menu_block) {
            action = ImageFlagMenuAction.Block;
        } else {
            // Any other view is ignored and the dialog stays open.
            return;
        }

        // Dismissing first means the listener runs with the menu already closed.
        dismiss();
        listener.onMenuAction(action, user);
    }
}
