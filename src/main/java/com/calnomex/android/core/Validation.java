/*
 * Checks a form field before it is sent and shows an inline error on the field.
 */
package com.calnomex.android.core;

import android.widget.EditText;

public class Validation
{

    /**
     * Returns true when the field holds more than blanks. Otherwise the field shows the message as
     * its error and false is returned.
     */
    public static boolean checkEmptyField(EditText field, int messageResId)
    {
        // trim strips whitespace at both ends, so "  " counts as empty while " a " does not.
        if (field.getText().toString().trim().length() == 0)
        {
            field.setError(field.getContext().getString(messageResId));
            return false;
        }

        return true;
    }

}
