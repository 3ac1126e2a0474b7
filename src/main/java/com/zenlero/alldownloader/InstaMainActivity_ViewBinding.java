/*
 * Finds each bound view of InstaMainActivity in the source by id, assigns it to the activity's
 * field, and connects the clickable views to the matching activity methods through
 * DebouncingOnClickListener. Each clickable view is also kept in a field here so unbind can remove
 * its listener. unbind clears the activity's view fields, then the listeners and its own
 * references. After that, target is null, and a second call to unbind throws.
 */
package com.zenlero.alldownloader;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class InstaMainActivity_ViewBinding<T extends InstaMainActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and the null check at the top of unbind uses that
   * to reject a second call.
   */
  protected T target;

  /**
   * These six fields hold, in order, the repost, save, share, video, paste and fetch views, each
   * kept only so unbind can detach its click listener.
   */
  private View view2131296877;

  private View view2131296898;

  private View view2131296932;

  private View view2131297087;

  private View view2131296829;

  private View view2131296542;

  public InstaMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view so the same view can go into the activity field, the keeper
    // field and the listener setup.
    View view;
    target.mContainer = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mInput = finder.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    target.mProgress = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.repost, "field 'mRepost' and method 'repost'");
    target.mRepost = view;
    view2131296877 = view;
    // doClick passes the clicked view to the activity's matching handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repost(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'save'");
    target.mSave = view;
    view2131296898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'share'");
    target.mShare = view;
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mThumbnail = finder.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", ImageView.class);
    target.mTutorial = finder.findRequiredView(source, R.id.tutorial, "field 'mTutorial'");
    view = finder.findRequiredView(source, R.id.video, "field 'mVideoIcon' and method 'watchVideo'");
    target.mVideoIcon = view;
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchVideo(p0);
      }
    });
    // paste and fetch have no field in the activity; they are bound only as click handlers, so
    // this class holds the only references to them.
    view = finder.findRequiredView(source, R.id.paste, "method 'paste'");
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paste(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fetch, "method 'fetch'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetch(p0);
      }
    });
  }

  /**
   * Activity fields are cleared first, then each stored view loses its listener and is dropped.
   * target is set to null last, so a later call fails the check below.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mInput = null;
    target.mProgress = null;
    target.mRepost = null;
    target.mSave = null;
    target.mShare = null;
    target.mThumbnail = null;
    target.mTutorial = null;
    target.mVideoIcon = null;

    view2131296877.setOnClickListener(null);
    view2131296877 = null;
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;

    this.target = null;
  }
}
