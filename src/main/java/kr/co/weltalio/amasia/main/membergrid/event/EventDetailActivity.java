/*
 * Shows one event's HTML content and lets the user pick an option and pay pins to take part, then
 * opens the chosen option's result screen. onCreate reads the serialized event from the "event"
 * extra, renders it and reports a view. onResume calls loadResult, which asks the server whether
 * this user already has a result and sets the buttons, optionId and submitted from the answer.
 * onClickSubmit then reopens the result, asks for a choice, handles a low pin balance, or goes
 * through confirmSubmit to submitResult. submitResult posts the choice, deducts the pins locally
 * and opens the result; optionId and submitted carry state between these callbacks.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.MainEventModel;
import kr.co.weltalio.amasia.model.MainEventOptionModel;
import kr.co.weltalio.amasia.model.MainEventResultModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

import session.AppSession;
import response.EmptyResponse;

public class EventDetailActivity extends AMActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.selectBtn)
    Button selectBtn;
    @BindView(R.id.showAllBtn)
    Button showAllBtn;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    
    /**
     * Set once in onCreate from the intent and read by every other method, so nothing here runs
     * before onCreate.
     */
    private MainEventModel event;
    /**
     * Null until the user picks from the dialog, loadResult copies it from an earlier result, or
     * loadResult takes the event's random option. The same value is shown on the select button and
     * passed to getOptionByName when submitting and when opening the result.
     */
    private String optionId;
    /**
     * True once the server holds a result for this user, either found by loadResult or set after
     * submitResult succeeds. While true, the submit button opens the result instead of charging
     * pins again.
     */
    private boolean submitted = false;
    
    @OnClick
    void onClickSelect() {
        // Passing -1 starts the list with nothing checked. The tapped index i is used directly on
        // event.getOptions(), so getOptionsStringArray has to list the options in that same order.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(
                event.getOptionsStringArray(),
                -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        MainEventOptionModel option = event.getOptions().get(i);
                        optionId = option.getOptionId();
                        selectBtn.setText(optionId);
                        di.dismiss();
                    }
                });
        builder.create().show();
    }
    
    @OnClick
    void onClickShowAll() {
        startActivity(new Intent(this, EventsActivity.class));
    }
    
    /**
     * Checks run in order: an earlier result, a missing choice, then the pin balance. For example,
     * a cost of 30 with a balance of 10 shows the purchase dialog to male users and a toast to
     * others. A cost of 0 with a balance of 0 passes, because the test is strictly greater.
     */
    @OnClick
    void onClickSubmit() {
        if (submitted) {
            openResult();
            return;
        }
        // Only selectable events need the user's pick, because loadResult fills optionId from the
        // random option for the others.
        if (event.isSelectable() && optionId == null) {
            BasicDialogFactory.showMessage(this, getString(R.string.main_event_detail_select_no_opt)).show();
            
        } else if (event.getPin() > AppSession.getInstance().user.getPin()) {
            if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                showInsufficientPinDialog();
            } else {
                Toast.makeText(this, getString(R.string.multimsg_edit_dialog_hint), Toast.LENGTH_SHORT).show();
            }
        } else {
            confirmSubmit();
        }
    }
    
    /**
     * Paid events ask for confirmation, with the cost formatted into the message, and submit only
     * from the right button. Free events with a cost of 0 submit at once.
     */
    private void confirmSubmit() {
        if (event.getPin() > 0) {
            String title = getString(R.string.main_event_detail_submit_title);
            String info = String.format(
                    getString(R.string.main_event_detail_submit_info),
                    event.getPin()
            );
            BasicDialogFactory.showTitledConfirm(this, title, info)
                              .setRightListener(v -> submitResult())
                              .show();
        } else {
            submitResult();
        }
    }
    
    /**
     * A non-null data field means the user already took part: selection is hidden, the earlier
     * option id is kept and the submit button is relabelled as paid. Otherwise a selectable event
     * shows the picker. A non-selectable event uses its random option, or hides the submit button
     * when it has none. A failed call leaves the buttons as the layout set them.
     */
    private void loadResult() {
        final String token = AppSession.getInstance().getToken();
        final String userId = AppSession.getInstance().user.getUserId();
        final int eventId = event.getId();
        
        ApiFactory.INSTANCE
                .getApiForActivity(this)
                .getMainEventResult(token, userId, eventId)
                .enqueue(new AMCallback<AMResponse<MainEventResultModel>>(this) {
                    @Override
                    public void onResponse(Response <AMResponse<MainEventResultModel>> response) {
                        if (response.body().data != null) {
                            submitted = true;
                            selectBtn.setVisibility(View.GONE);
                            optionId = response.body().data.getOption().getOptionId();
                            submitBtn.setVisibility(View.VISIBLE);
                            submitBtn.setText(getString(R.string.main_event_detail_paid));
                        } else {
                            if (event.isSelectable()) {
                                selectBtn.setVisibility(View.VISIBLE);
                            } else {
                                selectBtn.setVisibility(View.GONE);
                                if (event.getRandomOption() == null) {
                                    submitBtn.setVisibility(View.GONE);
                                    // Returning here skips the line below that would show the
                                    // submit button again.
                                    return;
                                }
                                optionId = event.getRandomOption().getOptionId();
                            }
                            submitBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable t) {}
                });
    }
    
    /**
     * Sends the event id, the user id, the option found through getOptionByName(optionId), and the
     * event's pin cost. On a response it subtracts the cost from the cached session user, so a
     * balance of 50 with a cost of 30 becomes 20. It then marks the event as submitted and opens
     * the result.
     */
    private void submitResult() {
        final String token = AppSession.getInstance().getToken();
        final String userId = AppSession.getInstance().user.getUserId();
        final int eventId = event.getId();
        
        JsonBodyBuilder param = new JsonBodyBuilder();
        param.put("eventId", eventId);
        param.put("userId", userId);
        param.put("optionId", event.getOptionByName(optionId).getOptionId());
        param.put("pin", event.getPin());
        
        ApiFactory.INSTANCE.getApi()
                           .addMainEventResult(token, param.build())
                           .enqueue(new AMCallback<AMResponse<MainEventResultModel>>() {
                               @Override
                               public void onResponse(Response <AMResponse<MainEventResultModel>> response) {
                                   String message = getString(R.string.main_event_detail_submit_ok);
                                   Toast.makeText(EventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                   AppSession.getInstance().user.addPin(-event.getPin());
                                   submitted = true;
                                   openResult();
                               }
                               
                               @Override
                               public void onFailure(Throwable t) {}
                           });
    }
    
    /**
     * EventResultActivity reads the option object passed under the "result" key.
     */
    private void openResult() {
        Intent intent = new Intent(this, EventResultActivity.class);
        intent.putExtra("result", event.getOptionByName(optionId));
        startActivity(intent);
    }
    
    /**
     * The left button opens the offer wall so pins can be earned without paying, and the right
     * button opens the pin purchase dialog. Both lambdas use the activity as their context.
     */
    private void showInsufficientPinDialog() {
        Context context = this;
        BasicDialogFactory.showConfirm(this, getString(R.string.more_not_enough_pin))
                          .setLeftText(getString(R.string.purchase_pin_for_free))
                          .setLeftListener(v -> AdPopcornHelper.showOfferWall(context))
                          .setRightText(getString(R.string.purchase_pin_title))
                          .setRightListener(v -> new PurchasePinDialog(context).show())
                          .show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        event = (MainEventModel) getIntent().getSerializableExtra("event");
        // Every '+' in the content becomes a space before rendering, so a literal plus sign can't
        // appear on the page.
        String html = event.getContent().replaceAll("\\+", " ");
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        setBackActionBarTitleText(event.getTitle());
        
        // Reports a view of this event. Both callbacks ignore the outcome, so a failure does not
        // affect the screen.
        ApiFactory.INSTANCE
                .getApi()
                .updateEventViewCount(AppSession.getInstance().getToken(), event.getId())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override public void onResponse(Response <AMResponse<EmptyResponse>> response) {}
                    @Override public void onFailure(Throwable t) {}
                });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen rather than once in onCreate, so the buttons reflect
        // a submission or pin purchase made elsewhere.
        loadResult();
    }
}
