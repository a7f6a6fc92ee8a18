/*
 * Binds each view of the registration layout to the fragment field of the same id, and hooks the
 * birthday, xl and send views to the fragment's single onClick. bind must run after the layout is
 * inflated. unbind sets the fields back to null.
 */
package com.norralio.networkoffice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import employment.hbzl.com.employmentbureau.R;

public class JobRegistrationFragment$$ViewBinder<T extends JobRegistrationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and its text names the field for that
   * error. castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.nation, "field 'nation'");
    target.nation = finder.castView(view, R.id.nation, "field 'nation'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onClick'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    // All three clickable views get a DebouncingOnClickListener that passes the tapped view to
    // target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.healthy, "field 'healthy'");
    target.healthy = finder.castView(view, R.id.healthy, "field 'healthy'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'idNumber'");
    target.idNumber = finder.castView(view, R.id.id_number, "field 'idNumber'");
    view = finder.findRequiredView(source, R.id.xl, "field 'xl' and method 'onClick'");
    target.xl = finder.castView(view, R.id.xl, "field 'xl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view = finder.findRequiredView(source, R.id.major, "field 'major'");
    target.major = finder.castView(view, R.id.major, "field 'major'");
    view = finder.findRequiredView(source, R.id.post, "field 'post'");
    target.post = finder.castView(view, R.id.post, "field 'post'");
    view = finder.findRequiredView(source, R.id.wages, "field 'wages'");
    target.wages = finder.castView(view, R.id.wages, "field 'wages'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.e_mail, "field 'eMail'");
    target.eMail = finder.castView(view, R.id.e_mail, "field 'eMail'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all 14 fields assigned in bind; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.nation = null;
    target.birthday = null;
    target.healthy = null;
    target.idNumber = null;
    target.xl = null;
    target.school = null;
    target.major = null;
    target.post = null;
    target.wages = null;
    target.phoneNumber = null;
    target.address = null;
    target.eMail = null;
    target.send = null;
  }
}
