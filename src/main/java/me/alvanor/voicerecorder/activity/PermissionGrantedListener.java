/*
 * Handles the permission callback for one activity and record. A granted result builds an intent
 * that streams the record's file through a content URI and launches it in a chooser titled with
 * the share string.
 */
package me.alvanor.voicerecorder.activity;

import java.io.File;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.db.RecordFile;

import unnamed.Consumer;
import unnamed.FileUris;
import unnamed.Preconditions;
import unnamed.ShareIntents;

// Shares the record file if the permission was granted
final class PermissionGrantedListener<T> implements Consumer<Boolean> {
  final RecordFileActivity activity;
  final RecordFile file;

  PermissionGrantedListener(RecordFileActivity activity, RecordFile file) {
    this.activity = activity;
    this.file = file;
  }

  @Override public final void accept(Boolean granted) {
    Preconditions.checkNotNullExpressionValue(granted, "granted");
    // A null value would throw when unboxed here, and false does nothing.
    if (granted) {
      ShareIntents.Builder shareBuilder = new ShareIntents.Builder(activity);
      // The wildcard type goes both to the intent and to the URI lookup, so receivers are not
      // limited to one media type.
      shareBuilder.setType("*/*");
      shareBuilder.setStream(FileUris.getUri(activity, "*/*", new File(file.getPath())));
      shareBuilder.setChooserTitle(activity.getString(R.string.share));
      shareBuilder.setChooser(true);
      shareBuilder.createIntent().startChooser();
    }
  }
}
