/*
 * Inflates each listed view binding through its static inflate(LayoutInflater, ViewGroup, boolean)
 * under Robolectric and checks that a root comes back. A layout missing a required view makes
 * inflate throw, so the test fails there. Reflection lets one loop cover bindings that share that
 * method shape but no common type. CompanyInfoBinding is checked separately, through bind() on a
 * layout inflated by hand.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ahing.korean.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each view binding that inflates its own layout finds every view it requires there (bind() throws
 * "Missing required view" otherwise, and casts each view to the type it holds).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any inflation, since layouts with AppCompat widgets or theme attributes need
        // an AppCompat theme to inflate.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LayoutInflater inflater = LayoutInflater.from(activity);
        Class<?>[] bindings = {
                ActivityReportBinding.class, CertInfoBinding.class, ChatListItemBinding.class,
                CountryDialogBinding.class, FemaleInfoBinding.class, FindAccountIdEmptyBinding.class,
                FindAccountIdListBinding.class, FindAccountSmsCheckBinding.class, FindPwdBinding.class,
                FragmentChatListBinding.class, FragmentFollowingListBinding.class,
                IdentificationGuideBinding.class, InfoBinding.class, IntroBinding.class,
                ItemMemberBinding.class, LoginBinding.class, MemberGridBinding.class, MyInfoBinding.class,
                PublisherListBinding.class, SignupSmsBinding.class, SignupSmsCheckBinding.class,
                SignupStyleBinding.class, UsageRestrictionBinding.class, WebViewBinding.class,
        };
        for (Class<?> binding : bindings) {
            // Looked up by name; a binding without this method throws NoSuchMethodException and
            // fails the test.
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // The receiver is null because inflate is static. The null parent and false leave the
            // root unattached. An exception thrown inside the binding arrives wrapped in
            // InvocationTargetException.
            Object bound = inflate.invoke(null, inflater, null, false);
            View root = (View) binding.getMethod("getRoot").invoke(bound);
            // The class name is the assertion message, so a failure names the binding.
            assertNotNull(binding.getSimpleName(), root);
        }
        assertNotNull(CompanyInfoBinding.bind(inflater.inflate(R.layout.company_info, null)).getRoot());
    }
}
