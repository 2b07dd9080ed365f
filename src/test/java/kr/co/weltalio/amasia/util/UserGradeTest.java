/*
 * Checks how UserGrade maps levels, that next stops at GRADE5, and that the discount rate depends
 * on the logged-in user's country. logIn sets that country by putting a Gson-built UserModel
 * straight into AppSession, and endSession logs out after each test.
 */
package kr.co.weltalio.amasia.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.weltalio.amasia.model.UserModel;
import session.AppSession;

@RunWith(RobolectricTestRunner.class)
public class UserGradeTest {

    @After
    public void endSession() {
        AppSession.getInstance().logout();
    }

    /**
     * Only the country changes between calls; level 3 stays, so getGrade gives GRADE3 for both.
     */
    private static void logIn(String country) {
        AppSession.getInstance().user = new Gson().fromJson(
                "{\"userId\":\"u\",\"gender\":\"M\",\"level\":3,\"country\":\"" + country + "\"}", UserModel.class);
    }

    @Test
    public void levelsOutsideOneToFiveAreGradeOneAndGradesStopAtFive() {
        assertEquals(UserGrade.GRADE3, UserGrade.fromLevel(3));
        assertEquals(UserGrade.GRADE1, UserGrade.fromLevel(0));
        assertEquals(UserGrade.GRADE1, UserGrade.fromLevel(9));
        assertEquals(UserGrade.GRADE4, UserGrade.GRADE3.next());
        assertEquals(UserGrade.GRADE5, UserGrade.GRADE5.next());
    }

    @Test
    public void discountRateFollowsTheLoggedInUsersTier() {
        logIn("KR");
        assertEquals(UserGrade.GRADE3, AppSession.getInstance().user.getGrade());
        assertEquals(0.33, UserGrade.GRADE3.getDiscountRate(), 1e-9);
        logIn("JP");
        // Same grade for a JP user gives 0.14 against 0.33 for KR, so the rate is read from the
        // session user each time it is asked.
        assertEquals(0.14, UserGrade.GRADE3.getDiscountRate(), 1e-9);
        assertEquals(0.15, UserGrade.GRADE_PUBLISHER.getDiscountRate(), 1e-9);
    }
}
