/*
 * Decides at launch whether the user must accept the privacy terms. onCreate checks the stored
 * consent and either forwards straight to MainActivity or shows a consent dialog with two
 * clickable links that open AgreementActivity. Agreeing saves the consent and then forwards;
 * declining opens an exit confirmation that can reopen the consent dialog. Pressing Back on either
 * dialog, or on the activity, finishes it. Any URI in the launch intent is passed on to
 * MainActivity.
 */
package com.brirerio.mall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private static final String PREFS = "cydz_privacy";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_VERSION = "agreed_version";
    /**
     * Raising this above the stored version makes hasAgreed false again, so everyone sees the
     * dialog once more: stored 1 against a constant of 2 gives 1 >= 2, which is false.
     */
    private static final int PRIVACY_VERSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 已同意则直接跳主页
        if (hasAgreed()) {
            goMain();
            return;
        }

        showPrivacyDialog();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    private boolean hasAgreed() {
        // Both checks must pass; missing keys default to false and 0, so a fresh install always
        // gets the dialog.
        return prefs().getBoolean(KEY_AGREED, false)
                && prefs().getInt(KEY_VERSION, 0) >= PRIVACY_VERSION;
    }

    private void setAgreed() {
        // apply updates the in-memory preferences at once and writes to disk later, so calling
        // goMain right after is enough.
        prefs().edit()
                .putBoolean(KEY_AGREED, true)
                .putInt(KEY_VERSION, PRIVACY_VERSION)
                .apply();
    }

    private void goMain() {
        Intent it = new Intent(SplashActivity.this, MainActivity.class);
        // Copies the launch URI, such as a deep link, so MainActivity still receives it; finish
        // then drops the splash from the back stack.
        if (getIntent() != null && getIntent().getData() != null) {
            it.setData(getIntent().getData());
        }
        startActivity(it);
        finish();
    }

    private void showPrivacyDialog() {
        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append("欢迎使用蓝湖科技销售服务平台。我们非常重视你的个人信息和权益保护。使用前请认真阅读并同意");

        // Each start and end is read from the length before and after an append, so each span
        // covers exactly one bracketed title, with the end exclusive.
        int start1 = message.length();
        message.append("《用户协议》");
        int end1 = message.length();

        message.append("和");

        int start2 = message.length();
        message.append("《隐私政策》");
        int end2 = message.length();

        message.append("，了解我们收集、使用、存储和保护个人信息的规则。在你点击同意前，我们不会收集你的任何信息。");

        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openAgreement("user");
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openAgreement("privacy");
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage(message)
                .setPositiveButton("同意并继续", (d, which) -> {
                    setAgreed();
                    goMain();
                })
                .setNegativeButton("不同意", (d, which) -> showExitConfirm())
                .setCancelable(false)
                .create();

        // Together with setCancelable(false), this leaves only the buttons or the key listener
        // able to close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        // 监听物理返回键，按返回直接退出（不再显示对话框）
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Matching only ACTION_UP acts once per press instead of on both the down and up
            // events; returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                finish();
                return true;
            }
            return false;
        });

        dialog.show();

        // 让点击链接生效
        TextView tv = dialog.findViewById(android.R.id.message);
        // The message TextView exists only after show(); without LinkMovementMethod the spans
        // would not respond to taps.
        if (tv != null) tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showExitConfirm() {
        // "再想想" builds a new consent dialog through showPrivacyDialog rather than reshowing the
        // old one.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("你需要同意用户协议和隐私政策后才能使用本应用，是否退出？")
                .setPositiveButton("仍不同意", (d, which) -> finish())
                .setNegativeButton("再想想", (d, which) -> showPrivacyDialog())
                .setCancelable(false)
                .create();

        // 再次弹出确认框时也要拦截返回键
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                finish();
                return true;
            }
            return false;
        });

        dialog.show();
    }

    private void openAgreement(String type) {
        Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
        // The splash is not finished here, so coming back from AgreementActivity returns to the
        // still-open dialog.
        intent.putExtra("agreement_type", type);
        startActivity(intent);
    }

    /**
     * Only reached when no dialog is showing to intercept the key.
     */
    @Override
    public void onBackPressed() {
        // 按返回直接结束启动页
        finish();
    }
}
