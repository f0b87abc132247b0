/*
 * Asks the server to send a password reset email for the address typed in. The button is disabled
 * while the request runs. On success the reset message appears in a toast and in the result text,
 * and the button stays disabled with a changed label. On failure the error message appears in both
 * places and the button is enabled for another try.
 */
package com.calnomex.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.UserManager;

public class ForgotPasswordActivity extends BaseNoActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password_layout);

        final Button submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                EditText email = (EditText) findViewById(R.id.email_address);
                final TextView result = (TextView) findViewById(R.id.result);

                // Disabled before the request so repeated taps do not send duplicate requests.
                v.setEnabled(false);
                // The address is sent as typed, without trimming or a format check.
                String mailAddr = email.getText().toString();
                UserManager.asyncForgotPassword(mailAddr, new ApiCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        Toast.makeText(v.getContext(), R.string.password_reset_email, Toast.LENGTH_LONG).show();
                        result.setText(R.string.password_reset_email);
                        result.setVisibility(View.VISIBLE);
                        submitButton.setText("Sent.");
                    }

                    @Override
                    public void onException(Exception exception) {
                        Toast.makeText(ForgotPasswordActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        
                        result.setText(exception.getMessage());
                        result.setVisibility(View.VISIBLE);
                        v.setEnabled(true);
                    }
                });
            }
        });
    }
}
