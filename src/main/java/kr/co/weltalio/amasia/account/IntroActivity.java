package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;
import app.ui.binding.IntroBinding;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * First screen without a saved login (SplashActivity.checkLogin): log in with an existing account,
 * or start the signup.
 */
public class IntroActivity extends AMActivity {
    private IntroBinding binding;

    private void onLoginClicked(View v) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * AMASIA_ONESTORE signs up through the identity certification screen, which also offers the SMS
     * check; the other flavors start with the phone number.
     */
    private void onSignupClicked(View v) {
        if ("ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey())) {
            startActivity(new Intent(this, SignupCertInfoActivity.class));
        } else {
            startActivity(new Intent(this, SignupSmsActivity.class));
        }
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.getRoot().findViewById(R.id.id_intro_login_button).setOnClickListener(this::onLoginClicked);
        binding.getRoot().findViewById(R.id.intro_signup_button).setOnClickListener(this::onSignupClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = IntroBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        hideActionBar();

        ImageView logo = binding.getRoot().findViewById(R.id.id_intro_landing_logo);
        Glide.with(this).load(FlavorConfig.INSTANCE.getLogoUrl()).into(logo);
    }
}
