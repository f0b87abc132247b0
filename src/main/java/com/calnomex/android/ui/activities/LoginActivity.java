/*
 * Sign-in screen and app entry point. onCreate either reuses the stored token and moves on, or
 * clears Api's token and builds the form. onLoginClicked fetches an app token when Api holds none
 * and then calls login to send the credentials. On success the user token goes into Settings and
 * Api, the current user ID is set, and startMain replaces this screen with MainActivity. Any
 * failure shows the exception's message and re-enables the button.
 */
package com.calnomex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.user.LoginResponse;
import com.calnomex.android.core.Settings;

import javax.inject.Inject;

/**
 * The launcher. With a stored access token it goes straight to MainActivity. Otherwise it signs in
 * with a username or e-mail and a password, and offers sign-up and the forgotten password.
 * NavigationActivity sends the user back here with "ErrorValidation" when the user can't be loaded.
 */
public class LoginActivity extends BaseNoActionBarActivity {

    /**
     * The application's credentials for auth/, the same values SignupActivity sends.
     */
    private static final String APP_ID = "YOUR_CLIENT_ID";
    private static final String API_KEY = "YOUR_CLIENT_SECRET";

    /**
     * Injected in BaseActivity.onCreate, so it is ready once super.onCreate returns.
     */
    @Inject Settings mSettings;

    /**
     * Looked up only when the form is shown, so these stay null on the stored-token path.
     */
    private EditText mUsername;
    private EditText mPassword;
    private TextView mError;
    private Button mLoginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logging out drops the Api singleton, so it is made again here.
        Api api = Api.getInstance(this);
        // When set, it forces the form even though a token is stored.
        boolean errorValidation = getIntent().getBooleanExtra("ErrorValidation", false);

        // Example: a stored token and no flag go straight on, while a stored token with the flag
        // shows the form.
        if (mSettings.getAccessToken() != null && !errorValidation) {
            // The stored token is the user's, so it is what Api sends from now on.
            api.setAccessToken(mSettings.getAccessToken());
            startMain();
        } else {
            // A token left from the failed session would be sent to login/ instead of the app
            // token, and authenticate does nothing while a token is held.
            api.setAccessToken(null);

            setContentView(R.layout.activity_login);
            mUsername = (EditText) findViewById(R.id.login_username);
            mPassword = (EditText) findViewById(R.id.login_password);
            mError = (TextView) findViewById(R.id.login_error);
            mLoginButton = (Button) findViewById(R.id.login_button);

            // The message shows before any attempt, with the button still enabled.
            if (errorValidation) {
                showError(getString(R.string.login_error_validation));
            }
        }
    }

    /**
     * The app token is fetched before the first attempt. A failed attempt keeps it for the next.
     */
    public void onLoginClicked(View view) {
        // Disabled until success moves on or showError re-enables it, so a second tap cannot send
        // another request meanwhile.
        mLoginButton.setEnabled(false);
        mError.setVisibility(View.GONE);

        // onCreate cleared any user token, so a token held here is an app token from an earlier
        // attempt or from onForgotPasswordClicked.
        if (Api.getInstance().getAccessToken() == null) {
            Api.authenticate(APP_ID, API_KEY, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    login();
                }

                @Override
                public void onException(Exception e) {
                    showError(e.getMessage());
                }
            });
        } else {
            login();
        }
    }

    public void onSignupClicked(View view) {
        startActivity(new Intent(this, SignupActivity.class));
    }

    /**
     * put/forgotPassword/ takes the app token, which ForgotPasswordActivity does not fetch itself:
     * it is fetched here while the address is typed.
     */
    public void onForgotPasswordClicked(View view) {
        // Both callbacks are empty: a failure is not shown, and the next screen opens without
        // waiting.
        Api.authenticate(APP_ID, API_KEY, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onException(Exception e) {
            }
        });
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * On success the user token replaces the app token in Api and is stored for the next start.
     * The user ID lets NavigationActivity load the user, whatever name was typed.
     */
    private void login() {
        // The name is trimmed but the password is sent exactly as typed, so spaces in it count.
        UserManager.asyncLogin(mUsername.getText().toString().trim(), mPassword.getText().toString(), null,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        LoginResponse login = (LoginResponse) response;
                        // Stored first, so the next start takes the stored-token path in onCreate.
                        mSettings.setAccessToken(login.getAccessToken());
                        Api.getInstance().setAccessToken(login.getAccessToken());
                        Api.getInstance().setCurrentUserId(login.getID());
                        startMain();
                    }

                    @Override
                    public void onException(Exception e) {
                        // A wrong password arrives as InvalidUserCredentials with its own message.
                        showError(e.getMessage());
                    }
                });
    }

    private void showError(String message) {
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
        // Every error path re-enables the button, including a failed app-token fetch.
        mLoginButton.setEnabled(true);
    }

    /**
     * This screen closes, so logging out of the home screen leaves the app.
     */
    private void startMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
