/*
 * Shows a title-less dialog with a transparent window background that tells the user about a
 * publisher subscription event, with the text chosen by an integer type. onCreate inflates the
 * layout, binds the three views through ButterKnife, then calls showPublishInfo, which must come
 * after binding because it writes to those views. Types 0, 1 and 3 read every listed user from
 * GlobalUserPool at once and join their nicknames into the text. Type 2 instead fetches the first
 * user from the server, stores it in the pool, and fills the views only when the response arrives.
 * The OK button dismisses the dialog.
 */
package kr.co.weltalio.amasia.common.publish;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.UserGrade;

import retrofit2.Call;
import retrofit2.Response;

import session.AppSession;

public class PublishInfoDialog
        extends Dialog {

    @BindView(R.id.info_textview)
    TextView infoTextView;

    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.grade_imageview)
    GradeImageView gradeImageView;

    /**
     * 0, 1 and 3 pick the start, free start and extended strings and 2 the expired ones; any other
     * value leaves title and info empty but still sets the image.
     */
    private int publishType;
    /**
     * Index 0 is the user whose image is shown and, for type 2, the one fetched; for type 2 only
     * the length of the array appears in the text.
     */
    private String[] userIds;

    public PublishInfoDialog(@NonNull Context context, int type, String... ids) {
        super(context);

        this.publishType = type;
        this.userIds = ids;
    }

    /**
     * Runs asynchronously, so the dialog first appears with the layout's default text; onFailure
     * changes nothing, leaving those defaults in place.
     */
    private void loadExpiredInfo() {

        // Sends the session user's id together with the first listed id, so the server answers for
        // that one user only.
        Call<AMResponse<UserModel>> call = ApiFactory.INSTANCE.getApi().userInfo(
                AppSession.getInstance().getUserId(), userIds[0]);
        AMCallback<AMResponse<UserModel>> callback = new AMCallback<AMResponse<UserModel>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {

                // globalpool에 추가해준다.
                GlobalUserPool.getInstance().put(userIds[0], response.body().data);

                titleTextView.setText(getContext().getString(R.string.publish_dialog_title_expired));
                // Formats the nickname and the number of ids, so three ids give a count of 3 even
                // though only the first user was fetched.
                String info = String.format(getContext().getString(R.string.publish_dialog_expired),
                        response.body().data.getNickname(), userIds.length);
                infoTextView.setText(info);
                gradeImageView.setGradeImage(response.body().data.getImageUrl(), UserGrade.GRADE_PUBLISHER);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Every id must already be in GlobalUserPool for types other than 2, because each lookup
     * result is used directly.
     */
    private void showPublishInfo() {

        // type 2: the publisher may not be in the pool yet, so it is fetched first
        if (publishType == 2) {

            loadExpiredInfo();
            return;
        }

        // 합쳐준다.
        String result = "";
        // Appends a comma after every nickname, so ids for A and B build "A,B,"; at least one id
        // is required for the trim below.
        for (String userId : userIds) {
            result += GlobalUserPool.getInstance().get(userId).getNickname();
            result += ",";
        }

        // Drops the final character, turning "A,B," into "A,B".
        result = result.substring(0, result.length() - 1);

        String title = "";
        String info = "";

        switch (publishType) {

            case 0:
                title = getContext().getString(
                        R.string.publish_dialog_title_start);
                // The start string receives the joined names twice, once for each of its two
                // format slots.
                info = String.format(getContext().getString(R.string.publish_dialog_start),
                        result, result);
                break;

            case 3:
                title = getContext().getString(
                        R.string.publish_dialog_title_extended);
                info = String.format(getContext().getString(R.string.publish_dialog_extended),
                        result);
                break;

            case 1:
                title = getContext().getString(R.string.publish_dialog_title_start_free);
                info = String.format(getContext().getString(R.string.publish_dialog_start_free), result);
                break;
        }
        titleTextView.setText(title);
        infoTextView.setText(info);
        // The image always comes from the first id, whatever the type.
        String profileUrl = GlobalUserPool.getInstance().get(userIds[0]).getImageUrl();
        gradeImageView.setGradeImage(profileUrl, UserGrade.GRADE_PUBLISHER);
    }

    /**
     * Attached to ok_btn by the binding class, which also filters out rapid repeated clicks.
     */
    @OnClick void onClickOk() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_publish_info);
        // Binding after setContentView lets the ids resolve against the inflated layout;
        // showPublishInfo depends on these fields.
        ButterKnife.bind(this);

        showPublishInfo();
    }
}
