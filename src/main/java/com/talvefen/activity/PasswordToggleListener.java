/*
 * Checkbox listener that reveals or masks the Wi-Fi password field.
 */
package com.talvefen.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FindActivity activity;

    PasswordToggleListener(FindActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, HideReturnsTransformationMethod shows the characters as typed. When
        // unchecked, PasswordTransformationMethod puts back the masking dots. The text itself is
        // never changed.
        if (isChecked) {
            activity.wifiPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }else {
            activity.wifiPasswordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }
}
