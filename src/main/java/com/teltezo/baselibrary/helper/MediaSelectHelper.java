/*
 * Collects a list of picked or captured media files for an Activity and launches the system picker
 * or camera to get more. attach must be called first, because every launch and result lookup goes
 * through the stored Activity. pick or take starts an external activity and returns an empty
 * MediaItem at once. The caller passes that same item, together with the result arguments, to
 * onActivityResult. That method fills in the item's type and path and appends it to the shared
 * list only if a path was found.
 */
package com.teltezo.baselibrary.helper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltezo.baselibrary.base.MediaItem;
import com.teltezo.baselibrary.base.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaSelectHelper {

    /**
     * Each request code marks one flow for onActivityResult; picking uses a single code for every
     * media type, so the picked type is whatever pickMedia stored in the item before launching.
     */
    private static final int REQCODE_PICK_MEDIA = 0x100;
    private static final int REQCODE_TAKE_VIDEO = 0x101;
    private static final int REQCODE_TAKE_AUDIO = 0x102;
    private static final int REQCODE_TAKE_IMAGE = 0x103;

    private Activity mActivity;

    /**
     * getMedias hands out this list itself, so changes made by callers show up in the count and
     * index lookups here.
     */
    private List<MediaItem> medias = null;

    public MediaSelectHelper() {
        this.medias = new ArrayList<>();
    }

    public void attach(Activity activity) {
        this.mActivity = activity;
    }

    public void addMedia(int mediaType, String mediapath) {
        MediaItem item = new MediaItem();
        // A negative type or an empty path leaves that field at the MediaItem default.
        if (mediaType >= 0) {
            item.mMediaType = mediaType;
        }
        if (!TextUtils.isEmpty(mediapath)) {
            item.mMediaPath = mediapath;
        }

        this.medias.add(item);
    }

    public void removeMedia(int mediaType, String mediapath) {
        MediaItem item = new MediaItem();
        if (mediaType >= 0) {
            item.mMediaType = mediaType;
        }
        if (!TextUtils.isEmpty(mediapath)) {
            item.mMediaPath = mediapath;
        }
        // List.remove(Object) drops only the first element equal to this fresh item under
        // MediaItem's equals, and does nothing if none matches.
        this.medias.remove(item);
    }

    public void removeMedia(int position) {
        this.medias.remove(position);
    }

    public int getMediaCount() {
        return this.medias.size();
    }

    public List<MediaItem> getMedias() {
        return this.medias;
    }

    public int getMediaType(int position) {
        return this.medias.get(position).mMediaType;
    }

    public String getMediaPath(int position) {
        return this.medias.get(position).mMediaPath;
    }

    public void reset(int position) {
        // Clears only the type; the path stays, and the entry stays in the list.
        this.medias.get(position).mMediaType = 0;
    }

    public MediaItem pick(int mediaType) {
        // The item is still empty when returned; its type is set now, but its path is set only
        // when this same item is later passed to onActivityResult.
        MediaItem item = new MediaItem();
        onRequest(REQCODE_PICK_MEDIA, mediaType, item);
        return item;
    }

    // Media types: 1 = video, 2 = audio, 3 = image
    public MediaItem take(int mediaType) {
        // A type other than the three listed returns an untouched item, and the audio case
        // launches nothing.
        MediaItem item = new MediaItem();
        if (mediaType == MediaType.MT_VIDEO) {
            onRequest(REQCODE_TAKE_VIDEO, MediaType.MT_VIDEO, item);
        } else if (mediaType == MediaType.MT_AUDIO) {
            onRequest(REQCODE_TAKE_AUDIO, MediaType.MT_AUDIO, item);
        } else if (mediaType == MediaType.MT_IMAGE) {
            onRequest(REQCODE_TAKE_IMAGE, MediaType.MT_IMAGE, item);
        }
        return item;
    }

    /**
     * Returns whether the list holds any items at all, including earlier ones, not whether this
     * particular result succeeded.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, MediaItem item) {

        if (mActivity.RESULT_OK == resultCode) {
            if (requestCode == REQCODE_PICK_MEDIA) {
                // Cleared first so a picked item never keeps a path from an earlier use.
                item.mMediaPath = "";
                if (data != null) {
                    onPickMediaResult(data, item);
                } else {
                    item.mMediaType = 0;
                }
            } else if (requestCode == REQCODE_TAKE_IMAGE) {
                // The path was already chosen in onRequest before the camera started, so this
                // branch only confirms the type.
                item.mMediaType = MediaType.MT_IMAGE;
            } else if (requestCode == REQCODE_TAKE_AUDIO) {
            } else if (requestCode == REQCODE_TAKE_VIDEO) {
                Uri uriVideo = data != null ? data.getData() : null;
                // Reads the file path from the DATA column of the first row of the returned video
                // URI; with no URI, no cursor or no such column, the path stays as it was.
                Cursor cursor = uriVideo != null
                        ? this.mActivity.getContentResolver().query(uriVideo, null, null, null, null) : null;
                if (cursor != null) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    if (index >= 0 && cursor.moveToNext()) {
                        item.mMediaPath = cursor.getString(index);
                    }
                    cursor.close();
                }
                item.mMediaType = MediaType.MT_VIDEO;
            }
        } else {
            // A cancelled or failed request empties the item so the check below does not add it.
            item.mMediaType = 0;
            item.mMediaPath = null;
        }

        // Only an item with a non-empty path is appended; for example, a pick returning no data
        // leaves the path as "" and adds nothing.
        if (item != null && item.mMediaPath != null && item.mMediaPath.length() > 0) {
            this.medias.add(item);
        }

        return this.medias.size() > 0;
    }

    private void onRequest(int reqcode, int mediaType, MediaItem item) {

        switch (reqcode) {
            case REQCODE_PICK_MEDIA:
            {
                pickMedia(mediaType, item);
            }
            break;
            case REQCODE_TAKE_VIDEO:
            {
                // Capturing needs mounted external storage; otherwise a short toast is shown and
                // nothing is launched.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    item.mMediaType = MediaType.MT_VIDEO;
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    this.mActivity.startActivityForResult(intent, REQCODE_TAKE_VIDEO);
                }
                else {
                    Toast.makeText(this.mActivity, "您的手机没有存储设备，<br>无法完成后续操作。", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case REQCODE_TAKE_AUDIO:
            {

            }
            break;
            case REQCODE_TAKE_IMAGE:
            {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    item.mMediaType = MediaType.MT_IMAGE;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Builds the target folder in the public Pictures directory and creates it if
                    // it is missing.
                    item.mMediaPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
                    String filename="p_" + System.currentTimeMillis() + ".jpg";
                    File file_path = new File(item.mMediaPath);
                    if (!file_path.exists()) {
                        file_path.mkdirs();
                    }
                    File file = new File(item.mMediaPath, filename);
                    // The item now holds the full file path, such as ".../Pictures/p_12345.jpg",
                    // which the camera writes to through EXTRA_OUTPUT.
                    item.mMediaPath = item.mMediaPath + filename;

                    // From API 24 up, the file is passed as a content URI from FileProvider, which
                    // needs a provider registered under this authority; older versions use a plain
                    // file URI.
                    if (Build.VERSION.SDK_INT > 23) {
                        Uri contentUri = FileProvider.getUriForFile(this.mActivity,
                                "com.pandalive.teltezo.fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        this.mActivity.startActivityForResult(intent, REQCODE_TAKE_IMAGE);
                    }
                    else {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        this.mActivity.startActivityForResult(intent, REQCODE_TAKE_IMAGE);
                    }
                }
                else {
                    Toast.makeText(this.mActivity, "您的手机没有存储设备，<br>无法完成后续操作。", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    private void pickMedia(int mediaType, MediaItem item) {
        // The type is stored before the type check, so an unsupported type is still recorded even
        // though no picker starts.
        item.mMediaType = mediaType;
        if (item.mMediaType == MediaType.MT_IMAGE) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            this.mActivity.startActivityForResult(intent, REQCODE_PICK_MEDIA);

        } else if (item.mMediaType == MediaType.MT_AUDIO) {

            // 访问文件
            Intent intent = new Intent();
            intent.setType("audio/*");
            // Audio uses a GET_CONTENT chooser, while images and video use ACTION_PICK.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.mActivity.startActivityForResult(Intent.createChooser(intent, "选取音频"), REQCODE_PICK_MEDIA);

        } else if (item.mMediaType == MediaType.MT_VIDEO) {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            this.mActivity.startActivityForResult(intent, REQCODE_PICK_MEDIA);
        }
    }

    private void onPickMediaResult(Intent data, MediaItem item) {
        item.mMediaPath = "";

        Uri mediaUri = data.getData();
        // The URI is turned into a string up front for the file-scheme fallback below.
        String url = mediaUri != null ? mediaUri.toString() : "";
        if (mediaUri != null) {
            Cursor cursor = this.mActivity.getContentResolver().query(mediaUri,
                    new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
                    null, null, null);

            if (cursor != null) {
                int column_index = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                // Only the first row is read; an absent column or an empty cursor leaves the path
                // as "".
                if (column_index >= 0 && cursor.moveToFirst()) {
                    item.mMediaPath = cursor.getString(column_index);
                }
                cursor.close();
            }
            else {
                if (url.startsWith("file")) {
                    item.mMediaPath = url.substring(7 , url.length());
                }
                else {
                    // Any other URI gives an empty path and a toast, so onActivityResult will not
                    // add the item.
                    item.mMediaPath = "";
                    Toast.makeText(this.mActivity.getApplicationContext(), "获取文件错误  请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
