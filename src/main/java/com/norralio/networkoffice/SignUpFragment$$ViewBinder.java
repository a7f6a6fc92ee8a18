/*
 * Butter Knife binder for SignUpFragment. bind finds each required view by id in the source and
 * casts it into the fragment field of the same role. For birthday, sblx and send it also attaches
 * a click listener that forwards to the fragment's onClick. unbind clears those same fields to
 * null. The fragment calls ButterKnife.bind with its inflated root, which reaches bind here, and
 * calls ButterKnife.unbind in onDestroyView, which reaches unbind.
 */
package com.norralio.networkoffice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import employment.hbzl.com.employmentbureau.R;

public class SignUpFragment$$ViewBinder<T extends SignUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'idNumber'");
    target.idNumber = finder.castView(view, R.id.id_number, "field 'idNumber'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onClick'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    // DebouncingOnClickListener drops a repeat click that arrives in quick succession, so a double
    // tap doesn't reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three listeners share target.onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.employment_number, "field 'employmentNumber'");
    target.employmentNumber = finder.castView(view, R.id.employment_number, "field 'employmentNumber'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.sblx, "field 'sblx' and method 'onClick'");
    target.sblx = finder.castView(view, R.id.sblx, "field 'sblx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.e_mail, "field 'eMail'");
    target.eMail = finder.castView(view, R.id.e_mail, "field 'eMail'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the ten fields assigned in bind, leaving the fragment holding no views.
    target.name = null;
    target.idNumber = null;
    target.birthday = null;
    target.employmentNumber = null;
    target.phoneNumber = null;
    target.sblx = null;
    target.address = null;
    target.eMail = null;
    target.content = null;
    target.send = null;
  }
}
