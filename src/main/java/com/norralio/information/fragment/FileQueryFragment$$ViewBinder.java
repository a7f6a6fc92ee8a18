/*
 * ButterKnife binder for FileQueryFragment. bind() finds each required view in source, casts it
 * into the matching field of the target, and gives check a debounced click listener that calls
 * onViewClicked(). unbind() nulls the same four fields, so the fragment drops its view references
 * after its view is destroyed.
 */
package com.norralio.information.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import employment.hbzl.com.employmentbureau.R;

public class FileQueryFragment$$ViewBinder<T extends FileQueryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The description names both the field and the method, so a missing view is reported for both
    // uses.
    view = finder.findRequiredView(source, R.id.check, "field 'check' and method 'onViewClicked'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    // Debouncing drops rapid repeat taps, so one press sends one search request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.archives_list, "field 'archivesList'");
    target.archivesList = finder.castView(view, R.id.archives_list, "field 'archivesList'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
  }

  /**
   * Runs from ButterKnife.unbind(this) in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.check = null;
    target.archivesList = null;
    target.editName = null;
  }
}
