/*
 * Wires ShenSuActivity's fields and click handler to views found in the given source. bind looks
 * up each id, with findRequiredView failing if it is missing, and casts the view into the target
 * field. For image_back, text_right and commit, it installs a listener that forwards to
 * onViewClicked. unbind clears the six fields bind set.
 */
package com.norralio.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import employment.hbzl.com.employmentbureau.R;

public class ShenSuActivity$$ViewBinder<T extends ShenSuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and passes one
    // on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onViewClicked'");
    target.textRight = finder.castView(view, R.id.text_right, "field 'textRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.editName = finder.castView(finder.findRequiredView(source, R.id.edit_name, "field 'editName'"), R.id.edit_name, "field 'editName'");
    target.editPhone = finder.castView(finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'"), R.id.edit_phone, "field 'editPhone'");
    target.editContent = finder.castView(finder.findRequiredView(source, R.id.edit_content, "field 'editContent'"), R.id.edit_content, "field 'editContent'");
    // commit has no field on the activity, so it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners set in bind stay on the views.
    target.imageBack = null;
    target.textRight = null;
    target.titleText = null;
    target.editName = null;
    target.editPhone = null;
    target.editContent = null;
  }
}
