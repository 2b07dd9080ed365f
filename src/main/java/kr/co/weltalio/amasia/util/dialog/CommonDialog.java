/*
 * A confirmation dialog with three info lines and OK and cancel buttons, configured through
 * chaining setters before it is shown and rendered once in onCreate. In the default OK-with-cancel
 * mode, the second info line is always hidden. In OK-only mode, turned on by setTexts, cancel is
 * hidden and the second line shows unless hideSecondInfo was called.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

public class CommonDialog extends Dialog {
    @BindView(R.id.info1)
    TextView info1TextView;
    @BindView(R.id.info2)
    TextView info2TextView;
    @BindView(R.id.info3)
    TextView info3TextView;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;

    private boolean okOnly = false;
    private boolean hideInfo2 = false;

    private String info1Text;
    private String info3Text;

    private View.OnClickListener okListener;

    /**
     * Kept to read string resources in onCreate.
     */
    private Context context;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CommonDialog setOkListener(View.OnClickListener listener) {
        okListener = listener;
        return this;
    }

    public CommonDialog hideSecondInfo() {
        hideInfo2 = true;
        return this;
    }

    /**
     * Goes back to the default OK-and-cancel mode after setTexts, keeping the texts it stored.
     */
    public CommonDialog setTwoButtonMode() {
        okOnly = false;
        return this;
    }

    @OnClick
    void cancelClicked() {
        dismiss();
    }

    /**
     * The first line is later parsed as HTML, and the third is shown as plain text.
     */
    public CommonDialog setTexts(String info1, String info3) {
        okOnly = true;
        this.info1Text = info1;
        this.info3Text = info3;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_common);
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(false);

        if (hideInfo2) info2TextView.setVisibility(View.GONE);

        // Both branches show the same two texts; they differ in the OK label, whether cancel
        // shows, and whether the second line is forced hidden.
        if (!okOnly) {
            okBtn.setText(context.getString(R.string.commonDialog_ok_btn));
            // info1Text is rendered through Html.fromHtml, so any tags in it are formatted.
            info1TextView.setText(Html.fromHtml(info1Text));
            info3TextView.setText(info3Text);
            info2TextView.setVisibility(View.GONE);
        } else {
            okBtn.setText(context.getString(R.string.ok));
            cancelBtn.setVisibility(View.GONE);
            info1TextView.setText(Html.fromHtml(info1Text));
            info3TextView.setText(info3Text);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; dismiss runs after it either way.
                if (okListener != null) okListener.onClick(v);
                dismiss();
            }
        });
    }
}
