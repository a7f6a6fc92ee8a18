/*
 * Binds a PrivacyDialog's content, agree and disAgree views by id from the given source, and
 * routes both buttons' clicks to the dialog's onClick. ButterKnife.bind in PrivacyDialog.onCreate
 * triggers bind after setContentView, because findRequiredView needs the views to exist. unbind
 * clears the three fields.
 */
package com.norralio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import employment.hbzl.com.employmentbureau.R;

public class PrivacyDialog$$ViewBinder<T extends PrivacyDialog> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.agree, "field 'agree' and method 'onClick'");
        target.agree = finder.castView(view, R.id.agree, "field 'agree'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.disAgree, "field 'disAgree' and method 'onClick'");
        target.disAgree = finder.castView(view, R.id.disAgree, "field 'disAgree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.content = null;
        target.agree = null;
        target.disAgree = null;
    }
}
