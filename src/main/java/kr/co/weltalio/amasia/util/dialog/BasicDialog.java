/*
 * A two-button message dialog whose texts, visibility flags and click listeners are stored on
 * fields first and copied into the views once, in onCreate. Callers configure it through the
 * chaining setters or by assigning the package-private fields. They must do so before the first
 * show, since later changes are not applied to views already built. Each button runs its listener,
 * if any, and then dismisses.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

public class BasicDialog extends Dialog {
    @BindView(R.id.basic_dialog_title_text)
    TextView titleTextView;
    @BindView(R.id.basic_dialog_info_text)
    TextView infoTextView;
    @BindView(R.id.basic_dialog_left_btn)
    Button leftBtn;
    @BindView(R.id.basic_dialog_right_btn)
    Button rightBtn;
    @BindView(R.id.basic_dialog_info2_text)
    TextView infoTextview2;

    /**
     * These are package-private with no setter here, so code in this package assigns them before
     * the dialog is shown; a null leaves its view empty.
     */
    String title;
    String infoText;
    String leftText;
    String rightText;
    String info2Text;

    boolean hideTitle = false;
    boolean hideLeftBtn = false;

    /**
     * Only turns the second info line visible; when false, the line keeps whatever visibility the
     * layout gives it.
     */
    boolean showInfo2 = false;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    @OnClick
    void clickedLeftBtn() {
        dismiss();
    }

    public BasicDialog(Context context) {
        super(context);
    }

    public BasicDialog setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
        return this;
    }

    public BasicDialog setLeftText(String text) {
        leftText = text;
        return this;
    }

    public BasicDialog setRightListener(View.OnClickListener listener) {
        rightListener = listener;
        return this;
    }

    public BasicDialog setRightText(String text) {
        rightText = text;
        return this;
    }

    // Other names the callers use for the right (confirm) button; each is the setter above.

    public BasicDialog setOnConfirmListener(View.OnClickListener listener) {
        return setRightListener(listener);
    }

    public BasicDialog setPositiveListener(View.OnClickListener listener) {
        return setRightListener(listener);
    }

    public BasicDialog setPositiveText(String text) {
        return setRightText(text);
    }

    public BasicDialog setOkClickListener(View.OnClickListener listener) {
        return setRightListener(listener);
    }

    public BasicDialog setRightButtonListener(View.OnClickListener listener) {
        return setRightListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and Android throws otherwise; the
        // transparent background lets the layout's own shape show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_basic);

        // Binding needs the content view, so it follows setContentView; the view fields are null
        // before this.
        ButterKnife.bind(this);

        // Only outside touches are blocked; the back key can still cancel.
        setCanceledOnTouchOutside(false);

        titleTextView.setText(title);
        infoTextView.setText(infoText);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
        infoTextview2.setText(info2Text);

        if (hideTitle) titleTextView.setVisibility(View.GONE);
        if (hideLeftBtn) leftBtn.setVisibility(View.GONE);
        if (showInfo2) infoTextview2.setVisibility(View.VISIBLE);

        if (rightListener != null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it runs while the dialog is still
                    // showing.
                    rightListener.onClick(v);
                    dismiss();
                }
            });
        } else {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (leftListener != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftListener.onClick(v);
                    dismiss();
                }
            });
        } else {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
