/*
 * Switches the activity's password field between plain and masked text as the checkbox toggles,
 * with checked meaning visible. Both branches keep TYPE_CLASS_TEXT and only swap the variation
 * flag. It reads mEditPassword directly, so bindViews must have run first.
 */
package mediatek.android.IoTManager;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 用于切换密码的可见与不可见之间的转换的类
 * 
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
	
	final SmartConnection activity;
	
	PasswordVisibilityListener(SmartConnection smartConnection) {
		activity = smartConnection;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (isChecked) {
			activity.mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
