/*
 * Shows a consent screen with two tappable links on first start, and goes straight to AppActivity
 * once the user has agreed. The agreed flag is kept in the private "AgreementActivity" preferences
 * under "is_show_agreement_activity". It stays false until the agree button writes true, so the
 * screen appears on every start until then. Refusing only finishes the activity. The link ranges
 * come from the lengths of prefix strings, so those prefixes must stay in step with the full
 * message text.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

public class AgreementActivity extends Activity {

	private TextView agreementTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref2 = getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install, or one with cleared data, shows the agreement
        // screen.
        boolean is_show_agreement_activity = pref2.getBoolean("is_show_agreement_activity", false);
        if (false == is_show_agreement_activity)
        {
        	setContentView(R.layout.logo_agreement);
        	agreementTextView = findViewById(R.id.textView3);
        	// str must equal the text that comes before the first link in the message below,
        	// because every span offset is computed from its length.
        	String str = "感谢您选择本游戏，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，请在享受我们的服务前，仔细阅读";
        	String str1 = str + "《用户协议》";
        	
        	SpannableStringBuilder agreementText = new SpannableStringBuilder(
        			"感谢您选择本游戏，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，请在享受我们的服务前，仔细阅读《用户协议》含儿童游戏服务协议，《隐私政策》含儿童隐私保护政策的各项条款，如您已详细阅读并同意全部条款后请点击“同意”开始我们的服务。");

        	// The first link covers the six bracketed characters right after str, from
        	// str.length() to str.length() + 6.
        	agreementText.setSpan(new UserAgreementSpan(), str.length(), str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	agreementText.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), str.length(), str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	agreementText.setSpan(new UnderlineSpan(), str.length(), str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	agreementText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.green)), str.length(), str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        	// str2 adds the ten characters between the links, so the second link starts at
        	// str.length() + 16 and runs six characters further.
        	String str2 = str;
        	str2 += "《用户协议》";
        	str2 += "含儿童游戏服务协议，";
    		String str3 = str2;
    		str3 += "《隐私政策》";
        	agreementText.setSpan(new PrivacyPolicySpan(), str2.length(),str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	agreementText.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), str2.length(), str3.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	agreementText.setSpan(new UnderlineSpan(), str2.length(), str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	agreementText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.green)), str2.length(), str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        	agreementTextView.setText(agreementText);
        	// Without LinkMovementMethod the ClickableSpans would not receive taps.
        	agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        	
        	Button btn = findViewById(R.id.agreeButton);
        	btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SharedPreferences pref = getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean("is_show_agreement_activity",true);
					// commit writes synchronously, so the flag is stored before AppActivity
					// starts.
					edit.commit();
					GoToGameActivity();
				}
			});
        	
        	btn = findViewById(R.id.refuseButton);
        	btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Refusing stores nothing, so the agreement is shown again on the next launch.
					AgreementActivity.this.finish();
				}
			});
        }
        else
        {
        	GoToGameActivity();
        }
	}

	/**
	 * Finishing this activity after starting AppActivity removes it from the back stack, so Back
	 * does not return to the agreement.
	 */
	private void GoToGameActivity() {
		Intent intent = new Intent();
		intent.setClass(AgreementActivity.this, AppActivity.class);
		AgreementActivity.this.startActivity(intent);
		AgreementActivity.this.finish();
	}
	
	/**
	 * Opens the address in R.string.yinsizhengce with ACTION_VIEW, and the system picks the app
	 * that handles it.
	 */
	class PrivacyPolicySpan extends ClickableSpan{  
	    @Override  
	    public void onClick(View view) {
	    	Intent intent = new Intent();        
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse(getString(R.string.yinsizhengce));   
			intent.setData(content_url);  
			startActivity(intent);
	    }  
	    @Override  
	    public void updateDrawState(TextPaint ds) {
	            ds.setColor(AgreementActivity.this.getResources().getColor(R.color.green));       
	            ds.setUnderlineText(false);//设置下划线  
	    }  
	}
	
	/**
	 * Works like PrivacyPolicySpan but opens the address in R.string.yonghuxieyi.
	 */
	class UserAgreementSpan extends ClickableSpan{  
	    @Override  
	    public void onClick(View view) {
	    	Intent intent = new Intent();        
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse(getString(R.string.yonghuxieyi));   
			intent.setData(content_url);  
			startActivity(intent);
	    }  
	    @Override  
	    public void updateDrawState(TextPaint ds) {
	            ds.setColor(AgreementActivity.this.getResources().getColor(R.color.green));       
	            ds.setUnderlineText(false);//设置下划线  
	    }  
	}
}
