/*
 * Shows a publisher's profile and lets the session user subscribe for 30 or 90 days by paying
 * pins, or unsubscribe. onCreate looks up the user from the "PUB_USER" intent extra, binds the
 * profile, and requests the publisher info. When the response arrives it stores publishModel, and
 * bindPublishInfo shows prices and fan count, loads the message page, and attaches the subscribe
 * buttons. Subscribing goes from a confirm dialog, through a pin balance check, to the subscribe
 * call. On its response the pins are deducted locally and the result is passed on through a
 * PublishManager callback. Unsubscribing follows a similar path from the action bar.
 */
package kr.co.weltalio.amasia.common.publish;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

import response.EmptyResponse;

import session.AppSession;

/**
 * Profile and subscription screen for one publisher. Both the user and publishModel are shared
 * across all of the screen's callbacks.
 */
public class PublishActivity extends AMActivity {

    @BindView(R.id.fancount_textview)
    TextView fancountTextView;
    @BindView(R.id.days30textview)
    TextView days30TextView;
    @BindView(R.id.days90textview)
    TextView days90TextView;

    @BindView(R.id.nickname_textview)
    TextView nicknameTextview;
    @BindView(R.id.grade_imageview)
    GradeImageView gradeImageView;
    @BindView(R.id.age_textview)
    TextView ageTextView;
    @BindView(R.id.location_textview)
    TextView locationTextView;

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Taken from GlobalUserPool in onCreate. Every later step reads its id, nickname and country.
     */
    private UserModel user;
    /**
     * Stays null until loadPublisher's response arrives. getPrice and bindPublishInfo depend on
     * it.
     */
    private PublishModel publishModel;

    /**
     * Any value other than 30 is priced as 90 days.
     */
    private int getPrice(int days) {
        if (days == 30) {
            return publishModel.getPin();
        } else {
            // Three periods at 15% off, truncated toward zero. Example: a pin price of 100 gives
            // 300 - 45 = 255, and 7 gives 21 - 3.15 = 17.85, which truncates to 17.
            return (int) (publishModel.getPin() * 3 - (publishModel.getPin() * 3 * 0.15));
        }
    }

    /**
     * The response comes back asynchronously. Until then the price texts and the web view stay
     * unbound.
     */
    private void loadPublisher() {
        ApiFactory.INSTANCE.getApiForActivity(this).getPublisherInfo(AppSession.getInstance().getToken(), user.getUserId())
                .enqueue(new AMCallback<AMResponse<PublishModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<PublishModel>> response) {
                        // On API 17 and above, a response that arrives after the activity is
                        // destroyed is dropped, so no views are touched. Older versions skip this
                        // check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed()) {
                                return;
                            }
                        }

                        // Must be assigned before bindPublishInfo, because every price and count
                        // it shows reads this model.
                        publishModel = response.body().data;

                        bindPublishInfo();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * The 30-day and 90-day button listeners are attached only here, once publishModel exists, so
     * the pricing in confirmSubscribe has a model to read.
     */
    private void bindPublishInfo() {
        findViewById(R.id.days30).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubscribe(30);
            }
        });
        findViewById(R.id.days90).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubscribe(90);
            }
        });

        // Each resource string is formatted with the price that getPrice computes for its period.
        days30TextView.setText(String.format(getString(R.string.publish_30days), getPrice(30)));
        days90TextView.setText(String.format(getString(R.string.publish_90days), getPrice(90)));

        fancountTextView.setText(String.format(getString(R.string.publish_fancount), publishModel.getFanCount()));

        // Loads the publisher's message page into the web view configured in onCreate.
        webView.loadUrl(publishModel.getMessageURL());
    }

    /**
     * Fills the header from the pooled user only, so it can run before the publisher info arrives.
     */
    private void bindUserInfo() {
        nicknameTextview.setText(user.getNickname());

        // The grade and gender are fixed to publisher and female here, whatever the user model
        // holds.
        gradeImageView.setGradeImageWithGender(user.getImageUrl(), UserGrade.GRADE_PUBLISHER, Gender.FEMALE);

        ageTextView.setText(String.format(getString(R.string.publish_age), user.getAge()));
        locationTextView.setText(String.format(getString(R.string.publish_location), user.getLocation()));
    }

    /**
     * If the user is subscribed, asks for confirmation with the nickname filled in twice. If not,
     * shows an error toast and sends no request.
     */
    private void showUnsubscribeDialog() {
        if (PublishManager.getInstance().isSubscribed(user.getUserId())) {
            BasicDialogFactory.showConfirm(this,
                    String.format(getString(R.string.publish_unsubscribe_message), user.getNickname(), user.getNickname()))
                    .setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unsubscribe2();
                        }
                    }).show();
        } else {
            Toast.makeText(this, getString(R.string.publish_unsubscribe_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The price is computed once here, and the same value is shown in the dialog and charged in
     * subscribe2.
     */
    private void confirmSubscribe(final int days) {

        int price = getPrice(days);
        String nickname = user.getNickname();

        logDebug("" + days);
        logDebug("" + price);

        BasicDialogFactory.showConfirm(this,
                String.format(getString(R.string.publish_subscribe_confirm), nickname, days, price))
                .setRightText(getString(R.string.publish)).setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe2(days, price);
            }
        }).show();
    }

    /**
     * Takes pin as the price to charge. Stops with a purchase prompt when the session balance is
     * lower.
     */
    private void subscribe2(int days, int pin) {

        // Example: a balance of 200 against a price of 255 opens the prompt. Its left button opens
        // the free offer wall and its right button opens the pin purchase dialog.
        if (AppSession.getInstance().session.getPin() < pin) {
            BasicDialogFactory.showConfirm(this, getString(R.string.chat_room_not_enough_pin))
                    .setLeftText(getString(R.string.purchase_pin_for_free)).setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdPopcornHelper.showOfferWall(PublishActivity.this);
                }
            }).setRightText(getString(R.string.purchase_pin_title)).setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PurchasePinDialog(PublishActivity.this).show();
                }
            }).show();
            return;
        }

        // The request names the subscriber, the publisher, the price and the number of days.
        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("userId", AppSession.getInstance().session.getUserId());
        body.put("publisherId", user.getUserId());
        body.put("pin", pin);
        body.put("days", days);

        ApiFactory.INSTANCE.getApiForActivity(this).subscribe(AppSession.getInstance().getToken(), body.build())
                .enqueue(new AMCallback<AMResponse<SubscribeModel>>() {
                    @Override
                    public void onResponse(Response<AMResponse<SubscribeModel>> response) {

                        // Any response reaches this handler, and the pins are subtracted from the
                        // local session balance before the success callback below runs.
                        AppSession.getInstance().session.addPin(-pin);

                        // What follows depends on the PublishManager callback. Success logs the
                        // event, adds the publish to the chat list, joins the publisher's socket
                        // room and opens the info dialog. Failure only dismisses the progress
                        // dialog.
                        PublishManager.getInstance().addCallback(new PublishManager.PublishCallback() {

                            @Override
                            public void onSuccess() {
                                Map<String, Object> par = new HashMap<>();
                                par.put("userId", AppSession.getInstance().session.getUserId());
                                par.put("gender", AppSession.getInstance().session.getGender().toString());
                                par.put("age", AppSession.getInstance().session.getAge());
                                par.put("country", AppSession.getInstance().session.getCountry());
                                par.put("pin", pin);
                                par.put("days", days);

                                par.put("publisherId", user.getUserId());
                                par.put("publisherGender", user.getGender());
                                par.put("publisherAge", user.getAge());
                                par.put("publisherCountry", user.getCountry());

                                // The AppsFlyer event carries the subscriber's and the publisher's
                                // id, gender, age and country, plus the price and days.
                                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "renewSub", par);

                                dismissProgressDialog();

                                // The chat list entry is built from the publishModel loaded for
                                // this screen.
                                ChatListManager.getInstance().addPublish(publishModel);
                                ChatSocketManager.peekInstance().joinPublisher(user.getUserId());

                                // Confirms the new subscription in a dialog opened for this
                                // publisher.
                                new PublishInfoDialog(PublishActivity.this, 0, user.getUserId()).show();
                            }

                            @Override
                            public void onFailure() {
                                dismissProgressDialog();
                            }
                        });

                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Sends the unsubscribe request for the session user and this publisher.
     */
    private void unsubscribe2() {
        logDebug("unsubscribe");
        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("userId", AppSession.getInstance().session.getUserId());
        body.put("publisherId", user.getUserId());

        ApiFactory.INSTANCE.getApiForActivity(this).unsubscribe(AppSession.getInstance().getToken(), body.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // After a response, the local subscription, the socket room membership and
                        // the chat list entry are removed in that order.
                        Toast.makeText(PublishActivity.this, getString(R.string.publish_unsubscribe_ok), Toast.LENGTH_SHORT).show();
                        PublishManager.getInstance().removeSubscribe(user.getUserId());
                        ChatSocketManager.peekInstance().leavePublisher(user.getUserId());
                        ChatListManager.getInstance().removePublish(user.getUserId());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * View setup comes first, then the user lookup and header binding, and then the asynchronous
     * publisher request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setBackActionBarTitle(R.string.publish_title);

        // The back button closes the screen. Any other view clicked in the custom action bar opens
        // the unsubscribe flow.
        setCustomActionBar(R.layout.actionbar_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.back_button) {
                    finish();
                } else {
                    showUnsubscribeDialog();
                }
            }
        });

        // SSL errors go to WebViewClient's default handling, which cancels the page load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // Depends on the caller putting the user into GlobalUserPool and passing that user's id as
        // the "PUB_USER" extra.
        Intent in = getIntent();
        String userId = in.getStringExtra("PUB_USER");
        user = GlobalUserPool.getInstance().get(userId);
        bindUserInfo();

        // Started last, so bindPublishInfo runs only after the header is filled and the activity
        // is fully set up.
        loadPublisher();
    }

}
