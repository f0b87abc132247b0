/*
 * A settings-screen dialog preference that collects the old password, a new one and its repeat,
 * and sends all three to the server when the user confirms. onBindDialogView keeps the bound
 * dialog view in mView. onDialogClosed runs after it and reads the three text fields from that
 * view. Success or failure is reported as a short toast.
 */
package com.calnomex.android.ui.dialogs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.UserManager;

public class ChangePasswordDialog extends DialogPreference {

    private static final String TAG = ChangePasswordDialog.class.getSimpleName();

    private View mView;

    public ChangePasswordDialog(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        // Supplies the layout whose old_password, new_password and password_check fields
        // onDialogClosed looks up.
        setDialogLayoutResource(R.layout.change_password_layout);
    }

    public ChangePasswordDialog(Context context,
                                AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mView = view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        String oldPwd = ((EditText)mView.findViewById(R.id.old_password)).getText().toString();
        String newPwd = ((EditText)mView.findViewById(R.id.new_password)).getText().toString();
        String checkPwd = ((EditText)mView.findViewById(R.id.password_check)).getText().toString();
        // The fields are read on every close, but the request goes out only when the positive
        // button closed the dialog. All three strings are passed unchanged, with no check here
        // that the new password matches its repeat.
        if (positiveResult) {
            UserManager.asyncChangePassword(oldPwd, newPwd, checkPwd, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    Toast.makeText(getContext(), R.string.password_changed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Exception e) {
                    // The exception's own message is shown as the toast text.
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
