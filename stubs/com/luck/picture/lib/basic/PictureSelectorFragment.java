// Stand-in part of PictureSelector v3 (io.github.lucksiege:pictureselector), which no registry serves:
// a view-less fragment on the picker's own screen (PictureSelectorActivity) that runs one pick with
// Android's own screens - the system picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE /
// ACTION_VIDEO_CAPTURE) - turns what comes back into LocalMedia (after asking for the storage or camera
// permission, through the app's intercept listener when it set one), runs the app's sandbox, compress and
// crop engines on it, and hands the list to the listener or, as the picker screen's result, to the
// caller's onActivityResult (under PictureSelector.EXTRA_RESULT_SELECTION); then that screen finishes.
package com.luck.picture.lib.basic;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public final class PictureSelectorFragment extends Fragment {

    private static final int REQUEST_PICK = 909, REQUEST_CROP = 69, REQUEST_CAMERA_PERMISSION = 910;

    /** The pick the next picker screen runs. */
    private static PictureSelectorFragment pending;

    private PictureSelectionModel model;
    private OnResultCallbackListener<LocalMedia> listener;
    private Uri cameraOutput;
    private File cropOutput;
    private ArrayList<LocalMedia> result;
    private final Handler main = new Handler(Looper.getMainLooper());

    static void start(PictureSelectionModel model, int requestCode, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.model = model;
        fragment.listener = listener;
        pending = fragment;
        Intent intent = new Intent(model.activity, PictureSelectorActivity.class);
        if (listener == null) {
            model.activity.startActivityForResult(intent, requestCode);
        } else {
            model.activity.startActivity(intent);
        }
    }

    /** The pick started last, for the picker screen to run (once). */
    static PictureSelectorFragment takePending() {
        PictureSelectorFragment fragment = pending;
        pending = null;
        return fragment != null ? fragment : new PictureSelectorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            return;
        }
        if (model == null) {
            finish();
        } else {
            askPermission(new String[]{model.camera ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /** The gallery asks for storage, the camera for CAMERA, through the app's intercept listener when it set one. */
    private void askPermission(final String[] permissions) {
        boolean granted = model.permissionsInterceptListener != null
                ? model.permissionsInterceptListener.hasPermissions(this, permissions)
                : ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED;
        if (granted || !declared(permissions[0])) {
            launch();
            return;
        }
        if (model.permissionDescriptionListener != null) {
            model.permissionDescriptionListener.onPermissionDescription(this, permissions);
        }
        if (model.permissionsInterceptListener != null) {
            model.permissionsInterceptListener.requestPermission(this, permissions, (array, ok) -> afterPermission(permissions, ok));
        } else {
            requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (code == REQUEST_CAMERA_PERMISSION) {
            afterPermission(permissions, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void afterPermission(String[] permissions, boolean granted) {
        if (model.permissionDescriptionListener != null) {
            model.permissionDescriptionListener.onDismiss(this);
        }
        if (granted) {
            launch();
        } else if (model.permissionDeniedListener != null) {
            model.permissionDeniedListener.onDenied(this, permissions, REQUEST_CAMERA_PERMISSION, retry -> {
                if (Boolean.TRUE.equals(retry) && ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    launch();
                } else {
                    cancel();
                }
            });
        } else {
            cancel();
        }
    }

    private boolean declared(String permission) {
        try {
            String[] requested = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String p : requested) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    private void launch() {
        Intent intent;
        if (model.camera && model.chooseMode == SelectMimeType.TYPE_VIDEO) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (model.recordVideoMaxSecond > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, model.recordVideoMaxSecond);
            }
        } else if (model.camera) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraOutput = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (model.chooseMode == SelectMimeType.TYPE_IMAGE) {
                intent.setType("image/*");
            } else if (model.chooseMode == SelectMimeType.TYPE_VIDEO) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, model.selectionMode == 2 && model.maxSelectNum > 1);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            cancel();
        }
    }

    @Override
    public void onActivityResult(int code, int resultCode, @Nullable Intent data) {
        if (code == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && cropOutput != null && cropOutput.length() > 0) {
                result.get(result.size() - 1).setCutPath(cropOutput.getAbsolutePath());
            }
            deliver();
            return;
        }
        if (code != REQUEST_PICK) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (cameraOutput != null) {
                uris.add(cameraOutput);
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
        } else if (cameraOutput != null) {
            requireContext().getContentResolver().delete(cameraOutput, null, null);
        }
        if (uris.isEmpty()) {
            cancel();
            return;
        }
        final Context context = requireContext().getApplicationContext();
        Executors.newSingleThreadExecutor().execute(() -> {
            ArrayList<LocalMedia> list = new ArrayList<>();
            // Earlier items are kept without the user seeing them, and are dropped in mode 1. In
            // the library they show as already checked in its grid, where the user can uncheck
            // them.
            for (LocalMedia old : model.selectedData) {
                if (model.selectionMode == 2) {
                    list.add(old);
                }
            }
            for (Uri uri : uris) {
                LocalMedia media = describe(context, uri);
                boolean tooLong = model.filterVideoMaxSecond > 0 && media.getDuration() > model.filterVideoMaxSecond * 1000L;
                // Over-long videos and picks past the limit (earlier items count towards it) are
                // silently dropped after the pick. Example: max 3 with 2 earlier items keeps only
                // the first new pick. The library instead hides long videos from its grid and
                // refuses a selection past the maximum while the user picks.
                if (!tooLong && list.size() < Math.max(1, model.selectionMode == 1 ? 1 : model.maxSelectNum)) {
                    list.add(media);
                }
            }
            main.post(() -> {
                result = list;
                sandbox(0);
            });
        });
    }

    private static LocalMedia describe(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        media.setMimeType(resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int size = cursor.getColumnIndex(OpenableColumns.SIZE);
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (size >= 0) {
                    media.setSize(cursor.getLong(size));
                }
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    media.setRealPath(cursor.getString(data));
                }
            }
        } catch (Exception ignored) {
        }
        // Only videos get duration, width and height here; images keep 0 for both sizes, which the
        // library fills from the media store.
        if (media.getMimeType() != null && media.getMimeType().startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                media.setDuration(duration == null ? 0 : Long.parseLong(duration));
                media.setWidth(width == null ? 0 : Integer.parseInt(width));
                media.setHeight(height == null ? 0 : Integer.parseInt(height));
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return media;
    }

    /** Runs the app's sandbox engine on each item in turn, then compresses. */
    private void sandbox(final int index) {
        if (model.sandboxEngine == null || index >= result.size()) {
            compress();
            return;
        }
        final LocalMedia media = result.get(index);
        if (media.getSandboxPath() != null || media.getPath() == null || !media.getPath().startsWith("content://")) {
            sandbox(index + 1);
            return;
        }
        final Context context = requireContext();
        Executors.newSingleThreadExecutor().execute(() -> model.sandboxEngine.onUriToFileAsyncTransform(context,
                media.getPath(), media.getMimeType(), (src, path) -> main.post(() -> {
                    media.setSandboxPath(path);
                    sandbox(index + 1);
                })));
    }

    private void compress() {
        final ArrayList<LocalMedia> images = new ArrayList<>();
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : result) {
            if (!media.isCompressed() && media.getMimeType() != null && media.getMimeType().startsWith("image")) {
                images.add(media);
                sources.add(Uri.parse(media.getPath()));
            }
        }
        if (model.compressEngine == null || images.isEmpty()) {
            crop();
            return;
        }
        final int[] pending = {images.size()};
        model.compressEngine.onStartCompress(requireContext(), sources, (src, out) -> main.post(() -> {
            for (LocalMedia media : images) {
                if (media.getPath().equals(src) && out != null) {
                    media.setCompressPath(out);
                }
            }
            if (--pending[0] == 0) {
                crop();
            }
        }));
    }

    private void crop() {
        LocalMedia last = result.isEmpty() ? null : result.get(result.size() - 1);
        if (model.cropEngine == null || model.selectionMode != 1 || last == null
                || last.getMimeType() == null || !last.getMimeType().startsWith("image")) {
            deliver();
            return;
        }
        cropOutput = new File(requireContext().getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : result) {
            paths.add(media.getAvailablePath());
        }
        model.cropEngine.onStartCrop(this, Uri.parse(last.getPath()), Uri.fromFile(cropOutput), paths, REQUEST_CROP);
    }

    private void deliver() {
        if (listener != null) {
            listener.onResult(result);
        } else {
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, result));
        }
        finish();
    }

    private void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        finish();
    }

    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
