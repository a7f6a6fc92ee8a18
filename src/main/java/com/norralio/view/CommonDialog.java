/*
 * Shows a dialog with a title and two buttons whose labels are fixed at construction and applied
 * once the content view exists in onCreate. Each button click is forwarded to the BtnClick
 * callback, which decides what happens; the dialog itself never dismisses on either click.
 */
package com.norralio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import employment.hbzl.com.employmentbureau.R;

public class CommonDialog extends Dialog {

    private String titleStr, cancelStr, sureStr;
    private Context mContext;
    private TextView title, cancel, sure;
    /**
     * Must be set through setOnBtnClick before either button is tapped, because both listeners
     * call it without a check.
     */
    private CommonDialog.BtnClick btnClick;

    public CommonDialog(Context context, int themeResId, String title, String cancel, String sure) {
        super(context, themeResId);
        this.titleStr = title;
        this.cancelStr = cancel;
        this.sureStr = sure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        // The constructor strings are applied here because the TextViews exist only after
        // setContentView in onCreate.
        title.setText(titleStr);
        cancel.setText(cancelStr);
        sure.setText(sureStr);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.cancelClick();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.sureClick();
            }
        });
    }

    public void setOnBtnClick(CommonDialog.BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    public interface BtnClick {
        void cancelClick();

        void sureClick();
    }


}
