/*
 * Takes a signup through phone verification and applies an age gate before moving on. The
 * certification button opens PhoneCertActivity for a result. The returned gender, phone and
 * birthday are written into the shared session's signupRequest, and the birthday is turned into an
 * age by getAgeFromBirthday. Under 19, the screen shows a refusal dialog and closes. Otherwise it
 * fills the country fields and opens PreferenceActivity. The SMS button opens SignupSmsActivity
 * instead.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ahing.korean.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.co.weltalio.amasia.ui.PreferenceActivity;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PhoneCertActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;
import app.ui.binding.CertInfoBinding;

public class SignupCertInfoActivity extends AMActivity {

  private CertInfoBinding binding;
    
  /**
   * Returns whole years lived by the device clock, or 0 for a null birthday. It takes the year gap
   * and subtracts one when today's month and day fall before the birth month and day. Example: a
   * year gap of 25, birth month 5 day 20, today month 3 day 10 gives M = -2, so the age is 24.
   */
  public static int getAgeFromBirthday(Date birthday) {
    int age = 0;

    if (birthday != null) {
      Calendar c = Calendar.getInstance();
      int c_year = c.get (Calendar.YEAR);
      int c_month = c.get (Calendar.MONTH) + 1 ;
      int c_date = c.get (Calendar.DATE);

      c.setTime(birthday);
      int birth_Year = c.get (Calendar.YEAR);
      int birth_Month = c.get(Calendar.MONTH) + 1;
      int birth_Day = c.get (Calendar.DATE);


      int M;
      int Y = c_year - birth_Year;
      int D = c_date - birth_Day;

      // A birth year after the current one counts as 0 years. A birthday later in the current year
      // still reaches the decrement below and yields -1.
      Y = (Y > 0) ? Y : 0 ;
      M = c_month - birth_Month;
      age += Y;

      // birthday not reached yet this year
      if(M < 0 || (M == 0 && D < 0)) {
        age--;
      }
    }

    return age;
  }

  private void onCertClicked(View v) {
    Intent intent = new Intent(this, PhoneCertActivity.class);
    // Request code 100 is the value onActivityResult checks before it reads the verification
    // extras.
    startActivityForResult(intent, 100);
  }
  private void onSmsClicked(View v) {
    startActivity(new Intent(getBaseContext(), kr.co.weltalio.amasia.account.SignupSmsActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    binding = CertInfoBinding.inflate(getLayoutInflater());
    super.onCreate(savedInstanceState);
    setContentView(binding.getRoot());
    setBackActionBarTitle(R.string.sgnup_certInfo_activity);
  }


  @Override
  public void onPreResume() {
    super.onPreResume();

    binding.certButton.setOnClickListener(this::onCertClicked);
    binding.smsButton.setOnClickListener(this::onSmsClicked);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      if (requestCode == 100) {
        if (data != null) {
          AppSession.getSession().signupRequest.gender = Gender.fromCode(data.getStringExtra("gender")).toString();
          String phone = data.getStringExtra("phone");
          String birthday = data.getStringExtra("birthday");
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

          // Stays 0 when the birthday extra is missing or not in yyyy-MM-dd form, so a failed
          // parse falls into the under-19 branch.
          int age = 0;
          try {
            age = getAgeFromBirthday(sdf.parse(birthday));
          } catch (Exception e) {
            // ignore
          }
          if (age < 19) {
            // Returns without calling finish(); the screen closes only when the dialog's right
            // button is pressed.
            BasicDialogFactory.showMessage(this, "19세 미만의 청소년은 이용할 수 없습니다").setRightListener(v -> finish()).show();
            return;
          } else {
            AppSession.getSession().signupRequest.age = age;
            AppSession.getSession().signupRequest.phone = phone;
            AppSession.getSession().signupRequest.countryCode = "+82";
            AppSession.getSession().signupRequest.country = "KR";
            AppSession.getSession().signupRequest.access=AppSession.getSession().defaultAccess;
            startActivity(new Intent(getBaseContext(), PreferenceActivity.class));
          }

          // Reached only on the adult path, after PreferenceActivity has been started, so that
          // screen replaces this one.
          finish();
        }
      }
    }

  }
}
