/*
 * Shows a consent dialog that cannot be dismissed by the back key or by an outside tap, only
 * through its agree or disagree button. onCreate binds the views, then initView builds the message
 * with a tappable privacy link. Each action is passed to the BtnClick callback, which must be set
 * before the user taps anything.
 */
package com.norralio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import employment.hbzl.com.employmentbureau.R;

public class PrivacyDialog extends Dialog {
    @Bind(R.id.agree)
    TextView agree;
    @Bind(R.id.disAgree)
    TextView disAgree;
    @Bind(R.id.content)
    TextView content;
    private BtnClick btnClick;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        ButterKnife.bind(this);
        // Together these leave the two buttons and the link as the only ways to act on the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("欢迎您使用\"星河人才\"软件及相关服务！\n\n我们依据法律法规收集、使用个人信息。在使用\"星河人才\"软件及相关服务前，请您务必仔细阅读并理解我们的《隐私政策》。您一旦选择\"同意\",即意味着您授权我们收集、保存及保护您的信息。点击查看《隐私政策》。");
        // 末尾的《隐私政策》可点击
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                btnClick.gotoPrivacy();
            }
        }, 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight color hides the flash on tap.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        content.setText(builder);
    }

    @OnClick({R.id.agree, R.id.disAgree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree:
                btnClick.agreeClick();
                break;
            case R.id.disAgree:
                btnClick.disAgreeClick();
                break;
        }
    }

    public void setOnBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    public interface BtnClick {
        void agreeClick();

        void disAgreeClick();

        void gotoPrivacy();
    }


}
