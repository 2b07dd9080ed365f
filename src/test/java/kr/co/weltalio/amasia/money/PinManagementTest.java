/*
 * Drives the pin-management hub against the stub server. Each test logs a member in with a set pin
 * balance and country, opens the hub from My Info and follows one flow: a coupon purchase, a
 * mobile top-up, a cash-out, the bank-account status or the payout certification. The pin plans
 * screen is built on its own. Balances are checked in two places, on the stub server's User object
 * and in AppSession's cached user, so each flow must update both. hub() hands the member to
 * money.keep before changing his pins and country, and the @After method runs money.restore() and
 * logs out.
 */
package kr.co.weltalio.amasia.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ahing.korean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.main.myinfo.setting.PinManagementActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.AUTGuideActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.CouponBuyActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.CouponBuyDialog;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.CouponBuyInputPhoneActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.CouponEloadBuyActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.ExchangeApplicationActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.IdentitySubmitActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.ManagePinAUTActivity;
import kr.co.weltalio.amasia.payment.PurchasePinSubscribeActivity;
import kr.co.weltalio.amasia.util.PhoneCertActivity;
import kr.co.weltalio.amasia.util.dialog.ReviewDialog;
import session.AppSession;
import stubserver.MoneyRoutes;
import stubserver.User;

/**
 * The pin-management hub of My Info and what it opens: coupons, mobile top-ups,
 * cash-out, bank account status, payout certification; the pin plans screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PinManagementTest {
    /**
     * One Money instance per test: hub() passes each member to its keep(), and restore() runs on
     * the same instance after the test.
     */
    private final Money money = new Money();

    @After
    public void restore() throws Exception {
        money.restore();
        AppSession.getInstance().logout();
    }

    /** The member logged in with the given pins (country set first), My Info → pin management. */
    private ActivityController<PinManagementActivity> hub(String userId, int pins, String country) throws Exception {
        // The member goes to money.keep before anything of his is changed below.
        money.keep(userId);
        // Both writes happen under the lock on the server's state object, so other code
        // synchronizing on that object sees pins and country change together.
        synchronized (Money.server().state()) {
            Money.user(userId).pin = pins;
            Money.user(userId).country = country;
        }
        // Taps the My Info row tagged setting_pin_info for the freshly logged-in member. The
        // controller Money.next returns for PinManagementActivity is handed back, so a test can
        // pause and resume the hub later.
        Money.click(Money.myInfo(Money.loggedIn(userId)).requireView().findViewWithTag("setting_pin_info"));
        return Money.next(PinManagementActivity.class);
    }

    private static String text(Activity a, int id) {
        // A missing id gives a NullPointerException here, and a view that is not a TextView gives
        // a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickItem(ListView list, int position) throws Exception {
        // The row view is inflated anew by the adapter rather than taken from the screen.
        // performItemClick returns true only when an item-click listener is set, so the assertion
        // also fails on a list without one.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        Money.settle();
    }

    @Test
    public void couponsCostTheGradeRateAndStayWithinTheMonthlyCap() throws Exception {
        User minjun = Money.user("minjun");
        // In KR the coupon row is shown and the top-up row is hidden; the PH test below expects
        // the opposite.
        PinManagementActivity hub = hub("minjun", 30000, "KR").get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.pin_management_coupon_row).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.pin_management_eload_row).getVisibility());

        Money.click(hub.findViewById(R.id.pin_management_coupon_row));
        CouponBuyActivity shop = Money.next(CouponBuyActivity.class).get();
        ListView list = shop.findViewById(R.id.coupon_listview);
        // No row is read until the adapter holds the three coupons.
        Money.await(() -> list.getAdapter().getCount() == 3);
        // GRADE3 in Korea: 33 % plus 4 % without a checked bank account.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("아메리카노 Tall", ((TextView) first.findViewById(R.id.coupon_list_item_coupon_name)).getText().toString());
        // The price is 37 % on 4,500: 4,500 × 1.37 = 6,165. Exactly this amount is later taken
        // from the balance.
        assertEquals(Money.text(R.string.pin_management_list_commm_info, "6,165", 37),
                ((TextView) first.findViewById(R.id.coupon_list_item_price)).getText().toString());
        // This is the 30,000 that hub() set, read back from the server record.
        int pins = minjun.pin;

        // Bought: confirmed, paid on the server, the sent coupon shown, then the review prompt.
        clickItem(list, 0);
        CouponBuyDialog confirm = Money.showing(CouponBuyDialog.class);
        // The condition given with the click is that the server balance drops by exactly the shown
        // price: 30,000 − 6,165 = 23,835.
        Money.click(confirm.findViewById(R.id.dialog_ok_btn), () -> minjun.pin == pins - 6165);
        assertEquals(pins - 6165, minjun.pin);
        // AppSession's cached user must follow the server, not only the stub's record.
        assertEquals(pins - 6165, AppSession.getInstance().user.getPin());
        CouponBuyDialog sent = Money.showing(CouponBuyDialog.class);
        // The second CouponBuyDialog is the sent-coupon notice. Only its OK button remains, and
        // tapping it brings the review prompt.
        assertEquals(View.GONE, sent.findViewById(R.id.dialog_cancel_btn).getVisibility());
        Money.click(sent.findViewById(R.id.dialog_ok_btn));
        assertNotNull(Money.showing(ReviewDialog.class));

        // Sorted by price, highest first: the cake (25,000 × 1.37) would pass the 20,000 monthly cap.
        Money.click(shop.findViewById(R.id.coupon_height_ranking_btn), () -> "생크림 케이크".equals(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_list_item_coupon_name)).getText()));
        // Row 0 is now the cake. At 25,000 × 1.37 = 34,250 pins it alone passes the 20,000 cap, so
        // a message refuses it and the balance stays at 23,835.
        clickItem(list, 0);
        assertEquals(Money.text(R.string.coufun_pin_over20000), Money.message());
        assertEquals(pins - 6165, minjun.pin);
    }

    @Test
    public void aTopUpIsSentToTheEnteredPhoneNumber() throws Exception {
        User jihoon = Money.user("jihoon");
        // A PH member with 5,000 pins: the coupon row is hidden and the top-up row is the way in.
        PinManagementActivity hub = hub("jihoon", 5000, "PH").get();
        assertEquals(View.GONE, hub.findViewById(R.id.pin_management_coupon_row).getVisibility());
        Money.click(hub.findViewById(R.id.pin_management_eload_row));
        CouponEloadBuyActivity shop = Money.next(CouponEloadBuyActivity.class).get();
        ListView list = shop.findViewById(R.id.coupon_listview);
        Money.await(() -> list.getAdapter().getCount() == 2);
        // GRADE1 outside Korea: 15 % plus 5 % without a checked bank account.
        assertEquals(Money.text(R.string.pin_management_list_commm_info, "1,200", 20),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_list_item_price)).getText().toString());
        // The snapshot is 5,000. The 1,200 shown above is 1,000 × 1.20, and that amount is what
        // leaves the balance once the number is sent.
        int pins = jihoon.pin;

        clickItem(list, 0);
        // The shop starts the phone-number screen for a result. The intent is kept because both
        // activities are built separately and the result is handed back by hand with receiveResult
        // below.
        Intent asked = shadowOf(shop).peekNextStartedActivityForResult().intent;
        CouponBuyInputPhoneActivity phone = Money.next(CouponBuyInputPhoneActivity.class).get();
        EditText number = phone.findViewById(R.id.coupon_buy_edit_phone);
        // With ten digits the send button stays disabled; the eleven-digit number on the next line
        // enables it.
        number.setText("0917123456");
        assertFalse(phone.findViewById(R.id.coupon_buy_send_btn).isEnabled());
        number.setText("09171234567");
        Money.click(phone.findViewById(R.id.coupon_buy_send_btn));
        // Sending finishes the phone screen, and its result code and intent are what the shop
        // receives next.
        assertTrue(phone.isFinishing());
        shadowOf(shop).receiveResult(asked, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        // The charge follows only after the shop gets the result: 5,000 − 1,200 = 3,800.
        Money.await(() -> jihoon.pin == pins - 1200);
        assertEquals(pins - 1200, jihoon.pin);
        assertEquals(pins - 1200, AppSession.getInstance().user.getPin());
        // The success message names the number typed and the product in row 0.
        assertEquals(Money.text(R.string.pin_management_eload_purchase_success, "09171234567", "Globe Load 100"), Money.message());
    }

    @Test
    public void aCashOutNeedsTheMinimumAndTheBalanceAndShowsInTodaysRecords() throws Exception {
        User jiwoo = Money.user("jiwoo");
        // The controller is kept, not only the activity, so the hub can be paused and resumed at
        // the end to show today's records.
        ActivityController<PinManagementActivity> hub = hub("jiwoo", 10000, "KR");
        Money.click(hub.get().findViewById(R.id.pin_management_exchange_row));
        ExchangeApplicationActivity exchange = Money.next(ExchangeApplicationActivity.class).get();
        assertEquals("국민은행", text(exchange, R.id.exchange_bank_name));
        Money.click(exchange.findViewById(R.id.commission_info_btn));
        // The commission info button reveals the charge details held in exchange_layout8.
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.exchange_layout8).getVisibility());
        EditText amount = exchange.findViewById(R.id.exchange_pin_edit);
        int pins = jiwoo.pin;

        // The amount field keeps at most eight characters, so ten digits are cut to 12345678.
        amount.setText("1234567890");
        assertEquals("12345678", amount.getText().toString());
        amount.setText("4000");
        // 4,000 is under the 5,000 minimum named in the message, so nothing is asked or sent.
        Money.click(exchange.findViewById(R.id.exchange_ok_btn));
        assertEquals(Money.text(R.string.exchange_application_low_pin, 5000), Money.message());
        // 8,000 and the 35 % charge of GRADE1 is more than she has.
        amount.setText("8000");
        // 8,000 plus 35 % is 10,800 pins against a 10,000 balance. This gives the overflow
        // message, and the server balance stays at 10,000.
        Money.click(exchange.findViewById(R.id.exchange_ok_btn));
        assertEquals(Money.text(R.string.exchange_application_pin_overflow), Money.message());
        assertEquals(pins, jiwoo.pin);

        // 5,200 quick: 1,820 charge (35 % in whole pins, shown and charged alike) and the 1,000 quick fee.
        amount.setText("5200");
        ((android.widget.CheckBox) exchange.findViewById(R.id.exchange_check_box_quick)).setChecked(true);
        // With quick checked, the total shown before OK is 5,200 + 1,820 + 1,000 = 8,020.
        assertEquals(Money.text(R.string.multimsg_pin, 8020), text(exchange, R.id.exchange_pin));
        Money.click(exchange.findViewById(R.id.exchange_ok_btn));
        // The confirmation names the total first and the requested amount second.
        assertEquals(Money.text(R.string.exchange_application_confirm_dialog, "8,020", "5,200"), Money.message());
        // spent meanwhile elsewhere: the server refuses, and nothing is taken here or closed
        int cached = AppSession.getInstance().user.getPin();
        jiwoo.pin = 8000;
        // Confirming sends the request and the server refuses it. The checks below expect the
        // session balance untouched and the exchange screen still open.
        Money.confirm(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(cached, AppSession.getInstance().user.getPin());
        assertFalse(exchange.isFinishing());
        // The balance goes back to 10,000, so the same 8,020 request now passes and leaves 10,000
        // − 8,020 = 1,980.
        jiwoo.pin = pins;
        Money.click(exchange.findViewById(R.id.exchange_ok_btn));
        Money.confirm(() -> jiwoo.pin == pins - 8020);
        assertEquals(pins - 8020, jiwoo.pin);
        assertEquals(pins - 8020, AppSession.getInstance().user.getPin());
        assertEquals(Money.text(R.string.exchange_application_confirm_toast), ShadowToast.getTextOfLatestToast());
        // A successful cash-out shows the confirmation toast and finishes the exchange screen.
        assertTrue(exchange.isFinishing());

        // After the hub resumes, the new record is awaited in today's list in the form "cash-out
        // <amount> -<total> P".
        hub.pause().resume();
        Money.await(() -> text(hub.get(), R.id.pin_management_today_records).contains("-8,020 P"));
        assertTrue(text(hub.get(), R.id.pin_management_today_records).contains("cash-out 5200 -8,020 P"));
    }

    @Test
    public void aCheckedAccountShowsItsDetailsAndOffersTheChange() throws Exception {
        // jiwoo's account is checked on the server, so once loaded the bank status reads the
        // accepted text.
        PinManagementActivity hub = hub("jiwoo", 1200, "KR").get();
        Money.await(() -> text(hub, R.id.pin_management_bank_status).equals(Money.text(R.string.mainscreens_pin_management_bank_accept)));
        Money.click(hub.findViewById(R.id.pin_management_bank_row));
        ManagePinAUTActivity status = Money.next(ManagePinAUTActivity.class).get();
        // A checked account shows its holder name and number in bank_info_view, together with the
        // info5_2 text.
        assertEquals(View.VISIBLE, status.findViewById(R.id.bank_info_view).getVisibility());
        assertEquals("김지우", text(status, R.id.manage_pin_aut_accuont_name));
        assertEquals("123456-01-234567", text(status, R.id.manage_pin_aut_account_number));
        assertEquals(Money.text(R.string.manage_pin_aut_info5_2), text(status, R.id.info1_textview));
        // The change button must open IdentitySubmitActivity, which Money.next is asked for.
        Money.click(status.findViewById(R.id.manage_pin_aut_change_btn));
        Money.next(IdentitySubmitActivity.class);
    }

    @Test
    public void onlyAWomanWithHerAccountPhoneIsCertifiedForPayouts() throws Exception {
        // sujin's bank status is rejected, so a cash-out from the hub asks for certification
        // instead of opening the exchange screen.
        PinManagementActivity hub = hub("sujin", 300, "KR").get();
        Money.await(() -> text(hub, R.id.pin_management_bank_status).equals(Money.text(R.string.mainscreens_pin_management_bank_rejected)));
        // A cash-out first asks for the certification.
        Money.click(hub.findViewById(R.id.pin_management_exchange_row));
        assertEquals(Money.text(R.string.mainscreens_pin_management_need_cert), Money.message());
        // Confirming the prompt leads to the certification guide.
        Money.confirm(() -> true);
        AUTGuideActivity guide = Money.next(AUTGuideActivity.class).get();
        Money.click(guide.findViewById(R.id.aut_guide_next_btn));
        // The guide's next button starts PhoneCertActivity for a result. Its answers are delivered
        // three times below through receiveResult on this same intent.
        Intent certPage = shadowOf(guide).peekNextStartedActivityForResult().intent;
        assertEquals(PhoneCertActivity.class.getName(), certPage.getComponent().getClassName());

        // The certification page's answers: a man, then another phone, then hers.
        shadowOf(guide).receiveResult(certPage, Activity.RESULT_OK, new Intent().putExtra("gender", "M").putExtra("phone", "01056780002"));
        // This answer has her own number with gender M and is still refused, so gender is checked
        // on its own.
        assertEquals(Money.text(R.string.certification_male), Money.message());
        shadowOf(guide).receiveResult(certPage, Activity.RESULT_OK, new Intent().putExtra("gender", "F").putExtra("phone", "01099998888"));
        // A woman with a number other than the account's phone is refused, and the server records
        // no certification.
        assertEquals(Money.text(R.string.certification_phone_err), Money.message());
        assertFalse(MoneyRoutes.isCertified(Money.server(), "sujin"));
        // Only F together with 01056780002, the number the first answer also carried, certifies
        // her. The guide then finishes with the OK toast.
        shadowOf(guide).receiveResult(certPage, Activity.RESULT_OK, new Intent().putExtra("gender", "F").putExtra("phone", "01056780002"));
        Money.await(guide::isFinishing);
        assertEquals(Money.text(R.string.certification_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(MoneyRoutes.isCertified(Money.server(), "sujin"));
    }

    @Test
    public void thePinPlansShowTheirPointsBonusAndStars() throws Exception {
        // Built directly with Robolectric, with no one logged in and no hub opened.
        PurchasePinSubscribeActivity plans = Robolectric.buildActivity(PurchasePinSubscribeActivity.class).setup().get();
        View first = plans.findViewById(R.id.item1);
        assertEquals("9,900", ((TextView) first.findViewById(R.id.point_textview1)).getText().toString());
        assertEquals("₩9,900", ((TextView) first.findViewById(R.id.point_textview3)).getText().toString());
        assertEquals("500", ((TextView) first.findViewById(R.id.free_point_textview)).getText().toString());
        // The first plan shows no star badge; INVISIBLE keeps its space in the layout, unlike
        // GONE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.star_view).getVisibility());
        View second = plans.findViewById(R.id.item2);
        assertEquals(View.VISIBLE, second.findViewById(R.id.star_view).getVisibility());
        assertEquals("1", ((TextView) second.findViewById(R.id.star_textview)).getText().toString());
        // The tap on the second plan only has to run without throwing; no outcome is asserted.
        Money.click(second);
    }
}
