/*
 * Covers pins and stars from My Info: pins bought through the billing broadcast and verified by
 * the stub server, stars bought with pins, stars sent from a profile, and the free-pin wall
 * bringing the balance up to date. Each test passes its members to money.keep, acts through the
 * app's dialogs, then checks both the stub server's User fields and AppSession's cached user.
 * restore() and a logout run after every test.
 */
package kr.co.weltalio.amasia.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoSettingView;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.SendStarDialog;
import kr.co.weltalio.amasia.main.myinfo.MyInfoFragment;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import session.AppSession;
import stubserver.MoneyRoutes;
import stubserver.User;

/** Pins bought in the store, stars bought with pins, stars sent, the free-pin wall. */
@RunWith(RobolectricTestRunner.class)
public class PinsAndStarsTest {
    private final Money money = new Money();

    @After
    public void restore() throws Exception {
        money.restore();
        AppSession.getInstance().logout();
    }

    /** What the store sends the billing library when a purchase completes (the test plays the store). */
    private static void storeReports(String productId, String purchaseToken) {
        // The purchase token also forms the orderId suffix, so each token gives a distinct order.
        // purchaseState 0 and acknowledged false describe a completed purchase that is not yet
        // acknowledged.
        String json = "{\"orderId\":\"GPA." + purchaseToken + "\",\"packageName\":\"com.ahing.korean\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"" + purchaseToken
                + "\",\"quantity\":1,\"acknowledged\":false}";
        // Response code 0 is success. The data and signature lists carry one entry each,
        // index-aligned, and the intent goes out as a broadcast on the application.
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.putExtra("RESPONSE_CODE", 0);
        intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(json)));
        intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("signature")));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static PurchasePinDialog openPinShop(MyInfoFragment myInfo) throws Exception {
        // Taps My Info's purchase_pin view and returns the PurchasePinDialog then showing, failing
        // if there is none.
        Money.click(myInfo.getView().findViewById(R.id.purchase_pin));
        PurchasePinDialog dialog = Money.showing(PurchasePinDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void pinsAreCreditedOnlyForAVerifiedStorePurchase() throws Exception {
        money.keep("minjun");
        User minjun = Money.user("minjun");
        MyInfoFragment myInfo = Money.myInfo(Money.loggedIn("minjun"));
        // This is the balance before any purchase; every later check is relative to it.
        int before = minjun.pin;
        PurchasePinDialog shop = openPinShop(myInfo);

        // The products of the startup table, in order, with price and bonus.
        View second = shop.findViewById(R.id.purchase_pin_layout2);
        // The second product slot shows 500 pins, a 50-pin bonus and a ₩5,900 price, read through
        // view tags. The fifth slot is hidden.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("500", ((TextView) second.findViewWithTag("pin")).getText().toString());
        assertEquals("+50", ((TextView) second.findViewWithTag("bonus")).getText().toString());
        assertEquals("\u20A95,900", ((TextView) second.findViewWithTag("Price")).getText().toString());
        assertEquals(View.GONE, shop.findViewById(R.id.purchase_pin_layout5).getVisibility());

        // No store here: the purchase flow starts and ends unpaid.
        Money.click(second);
        // With no store available, the dialog's purchasing flag is false after the click and no
        // pins move.
        assertFalse(shop.purchasing);
        assertEquals(before, minjun.pin);

        // A receipt the store never issued is refused; nothing is credited.
        storeReports("pin_500", "forged-1");
        Money.settle();
        assertEquals(before, minjun.pin);
        assertEquals(before, AppSession.getInstance().user.getPin());
        assertTrue(shop.isShowing());

        // The store's receipt: verified once, the pins of the product (500 + 50 bonus) credited.
        MoneyRoutes.registerReceipt(Money.server(), "minjun", "pin_500", "paid-1");
        storeReports("pin_500", "paid-1");
        Money.await(() -> !shop.isShowing());
        assertEquals(before + 550, minjun.pin);
        assertEquals(before + 550, AppSession.getInstance().user.getPin());
        assertEquals(Money.text(R.string.pin_buy_done, "550"), Money.message());

        // The same purchase reported again is not credited twice.
        PurchasePinDialog again = openPinShop(myInfo);
        // The same token paid-1 is reported again. No more is credited, so the balance stays at
        // before + 550 and the newly opened dialog stays open.
        storeReports("pin_500", "paid-1");
        Money.settle();
        assertEquals(before + 550, minjun.pin);
        assertTrue(again.isShowing());
    }

    @Test
    public void starsAreBoughtWithPinsUntilThePinsRunShort() throws Exception {
        money.keep("minjun");
        User minjun = Money.user("minjun");
        MyInfoFragment myInfo = Money.myInfo(Money.loggedIn("minjun"));
        // For both halves to hold, minjun's pins must be at least 500 for the first pack and under
        // 1,000 so a second 500 runs short.
        int pins = minjun.pin;
        int stars = minjun.star;

        // 5 stars for 500 pins, confirmed: the server takes the pins and gives the stars.
        Money.click(myInfo.getView().findViewById(R.id.purchase_star));
        PurchaseStarDialog shop = Money.showing(PurchaseStarDialog.class);
        // star_layout2 is the pack whose confirmation names 5 stars for 500 pins.
        Money.click(shop.findViewById(R.id.star_layout2));
        assertEquals(Money.text(R.string.star_dialog_info, "5", "500"), Money.message());
        Money.confirm(() -> !shop.isShowing());
        assertEquals(Money.text(R.string.star_buy_done, "5"), Money.message());
        assertEquals(pins - 500, minjun.pin);
        assertEquals(stars + 5, minjun.star);
        assertEquals(stars + 5, AppSession.getInstance().user.getStar());
        assertEquals(pins - 500, AppSession.getInstance().user.getPin());

        // Too few pins left for the same pack: nothing is bought, the pin shop is offered instead.
        Money.click(myInfo.getView().findViewById(R.id.purchase_star));
        PurchaseStarDialog second = Money.showing(PurchaseStarDialog.class);
        Money.click(second.findViewById(R.id.star_layout2));
        // Confirming the same pack again brings the need-more-pins message instead of a purchase.
        Money.confirm(() -> Money.text(R.string.star_dialog_need_more_info).equals(Money.message()));
        assertEquals(Money.text(R.string.star_dialog_need_more_info), Money.message());
        // Confirming that message opens PurchasePinDialog, while pins and stars keep their values
        // from after the first purchase.
        Money.confirm(() -> Money.showing(PurchasePinDialog.class) != null);
        assertNotNull(Money.showing(PurchasePinDialog.class));
        assertEquals(pins - 500, minjun.pin);
        assertEquals(stars + 5, minjun.star);
    }

    @Test
    public void starsAreSentOnlyWhileTheSenderHasThemAndBecomeHerPins() throws Exception {
        money.keep("minjun", "jiwoo");
        User minjun = Money.user("minjun");
        User jiwoo = Money.user("jiwoo");
        MainActivity main = Money.loggedIn("minjun");
        int stars = minjun.star;
        int herPins = jiwoo.pin;
        // The profile is opened for jiwoo through the INTENT_PROFILE_ACTIVITY extra and built
        // directly, then settled.
        Intent intent = new Intent(main, ProfileActivity.class).putExtra("INTENT_PROFILE_ACTIVITY", "jiwoo");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        Money.settle();

        // More stars than he has: refused in the dialog.
        Money.click(profile.findViewById(R.id.profile_send_star_button));
        SendStarDialog dialog = Money.showing(SendStarDialog.class);
        // The dialog shows the sender's own star count. For the two picks below it must be under
        // 10 and at least 5.
        assertEquals(String.valueOf(stars), ((TextView) dialog.findViewById(R.id.star_textview)).getText().toString());
        // Ten stars is more than he has, so only a toast appears and no send confirmation for 10.
        Money.click(dialog.findViewById(R.id.star10));
        assertEquals(Money.text(R.string.star_dialog_need_more_star_info), ShadowToast.getTextOfLatestToast());
        assertFalse(Money.text(R.string.star_dialog_send_info, 10).equals(Money.message()));

        // 5 stars are asked to be confirmed; the confirmed gift goes out as a system_star chat
        // message, which the server turns into 100 pins a star for her.
        Money.click(dialog.findViewById(R.id.star5));
        assertEquals(Money.text(R.string.star_dialog_send_info, 5), Money.message());
        // Confirming sends the system_star message. The server takes 5 of his stars and gives her
        // 5 × 100 = 500 pins.
        Money.confirm(() -> minjun.star == stars - 5);
        assertEquals(stars - 5, minjun.star);
        assertEquals(herPins + 500, jiwoo.pin);
        // Sending his former star count straight to the server must now fail, since he holds 5
        // fewer. The AssertionError is not an IllegalStateException, so it escapes the catch if
        // the server accepts.
        try {
            Money.server().sendAs("minjun", "jiwoo", "system_star", String.valueOf(stars));
            throw new AssertionError("stars he no longer has were sent");
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage().startsWith("not_enough_star"));
        }
        // After the refusal her pins are still herPins + 500.
        assertEquals(herPins + 500, jiwoo.pin);
    }

    @Test
    public void theFreePinWallRefreshesThePinsFromTheServerWhenItCloses() throws Exception {
        money.keep("minjun");
        User minjun = Money.user("minjun");
        MyInfoFragment myInfo = Money.myInfo(Money.loggedIn("minjun"));
        // The ad service credits its reward on the server while the wall is open.
        synchronized (Money.server().state()) {
            // The 120 pins go onto the server record only, so the app's session still holds the
            // old balance.
            minjun.pin += 120;
        }
        // After the FREE setting item is selected, the test waits until the session balance equals
        // the server's raised value.
        myInfo.onSettingItemSelected(MyInfoSettingView.SettingItem.FREE);
        Money.await(() -> AppSession.getInstance().user.getPin() == minjun.pin);
        assertEquals(minjun.pin, AppSession.getInstance().user.getPin());
        TextView shown = myInfo.getView().findViewById(R.id.pin_textview);
        // The pin label shows the formatted session balance followed by " P ", with the trailing
        // space.
        assertEquals(AppSession.getInstance().user.getFormattedPin() + " P ", shown.getText().toString());
    }
}
