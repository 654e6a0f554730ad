/*
 * Wraps one shared Picasso instance and hands out image requests that carry the loading, error or
 * avatar drawables held in the public default_* fields. init builds that instance with a 100 MB
 * OkHttp disk cache and a 50 MB memory cache. The display methods first check the string with
 * urlError: an empty string puts the error drawable on the view, and any other string starts a
 * Picasso request into the ImageView. The download methods chain RxJava observables on the IO
 * scheduler: a URL becomes a URL/file-name pair, then a Bitmap/file-name pair, and can then be
 * written to a file. init must run once before any load, because every request dereferences the
 * picasso field.
 */
package com.teltezo.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KSystemException;
import com.teltezo.baselibrary.bean.event.NameValue;
import com.teltezo.baselibrary.net.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.apache.commons.io.FilenameUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Picasso 的帮助类；<br/>
 * <p>
 * 只要提供一个对应的Context，就可以用Picasso 进行图片、视频截图的加载。<br/>
 * |--设置加载错误/加载中，对应的默认图片；<br/>
 *
 */
public class KPicassoUtils {
    private final String TAG = KPicassoUtils.class.getSimpleName();
    /**
     * Created lazily by get(), and it holds no Picasso until init(Context) is called on it.
     */
    private static  KPicassoUtils INSTANCE;
    private Picasso picasso;
    /**
     * Disk cache folder for OkHttp. It stays null before init or when the folder cannot be
     * created, and then no disk cache is configured.
     */
    private File CACHE_DIR;

    private KPicassoUtils() {
    }

    /**
     * Lazily creates the single instance on the first call, without any locking; later calls
     * return the same object.
     */
    public static KPicassoUtils get() {
        if (INSTANCE == null) {
            INSTANCE = new KPicassoUtils();
        }
        return INSTANCE;
    }

    /**
     * Loads a local file with the default loading and error placeholders.
     */
    public void displayImage(File file, ImageView imageView){
        addPlaceImage(picasso.load(file)).into(imageView);
    }
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null);
    }

    /**
     * Starts a load with the default placeholders, then, for a non-empty uri, a second load into
     * the same view that uses resDefaultImage as both placeholders. Picasso cancels a view's
     * earlier request when a new one targets it, so the second request is the one that completes.
     * An empty uri shows default_error, not resDefaultImage.
     */
    public void displayImage(String uri, ImageView imageView, int resDefaultImage) {
        displayImage(uri, imageView, null);

        if (urlError(uri, imageView)) {
            placeImage(uri, resDefaultImage).into(imageView);
        }
    }

    /**
     * Makes the same two-step load as the overload above, with the listener attached to both
     * requests.
     */
    public void displayImage(String uri, ImageView imageView, int resDefaultImage, Callback listener) {
        displayImage(uri, imageView, listener);

        if (urlError(uri, imageView)) {
            placeImage(uri, resDefaultImage).into(imageView, listener);
        }
    }

    public void displayImage(String uri, ImageView imageView, int targetWidth, int targetHeight) {
        displayImage(uri, imageView, targetWidth, targetHeight, null);
    }

    /**
     * For an empty uri only the error drawable is set, and the listener is then never called.
     */
    public void displayImage(String uri, ImageView imageView, int targetWidth, int targetHeight, Callback listener) {

        if (urlError(uri, imageView)) {
            placeImage(uri).resize(targetWidth, targetHeight).into(imageView, listener);
        }
    }
    /**
     * Empty uri: the view gets default_error and the listener receives no callback.
     */
    public void displayImage(String uri, ImageView imageView, Callback listener) {

        if (urlError(uri, imageView)) {
            placeImage(uri).into(imageView, listener);
        }
    }

    /**
     * http url 如果为空，直接赋值为默认的图片；
     *
     * @param uri
     * @param imageView
     */
    public boolean urlError(String uri, ImageView imageView) {
        // Returns true when uri is non-empty, meaning the caller should go on to load it. For null
        // or empty it sets default_error on the view and returns false.
        return urlError(uri, imageView, default_error);
    }

    /**
     * http url 如果为空，直接赋值为默认的图片；
     *
     * @param uri
     * @param imageView
     */
    public boolean urlError(String uri, ImageView imageView, @DrawableRes int default_error) {
        // TextUtils.isEmpty treats null and "" alike; any other string passes, even one of only
        // spaces.
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(default_error);
            return false;
        }
        return true;
    }

    /**
     * 显示用户的头像；<br/>
     * <p>
     * 加载占位图片与加载错误占位图片：{@link #default_user_avatar} <br/>
     * <p>
     * 圆角 <br/>
     */
    public void displayAvatarImage(String imageUrl, ImageView avatarImage) {
        if (TextUtils.isEmpty(imageUrl)) {
            avatarImage.setImageResource(default_user_avatar);
        } else {
            // 如果是网络路径，直接解析，不然就是本地文件路径
            Uri uri;
            if (KUtils.isHtmlUrl(imageUrl)) {
                uri = Uri.parse(imageUrl);
            } else {
                uri = Uri.fromFile(new File(imageUrl));
            }

            picasso.load(uri)
                    .resize(100, 100)
                    .transform(new KCompressTransformation(300))
                    .transform(new KRoundedTransformation())
                    .placeholder(default_user_avatar)
                    .error(default_user_avatar)
                    .centerCrop()
                    .into(avatarImage);

        }
    }


    /**
     * 显示视频文件;<br/>
     * <p>
     * 加载占位图片：{@link #default_image_loading}
     * 加载错误占位图片：{@link #default_error}
     */
    public void displayVideoFile(String videoPath, ImageView previewImage) {

        // Uses the same placeholders and RGB_565 config as placeImage(String).
        if (urlError(videoPath, previewImage)) {
            placeImage(videoPath).into(previewImage);
        }
    }

    /**
     * 获取自定义查看图片的方式，{@link #displayImage(String, ImageView)}方法里提供的图片加载没有添加进度动画效果，
     * 当图片是大图时，用户体验不好，因此需要自定进度条；
     * <p>
     * 使用很简单，首先设置{@link KPicassoUtils#get()}.{@link #addPlaceImage(RequestCreator)}属性；
     * <p>
     * <p>
     * 例如 {@code
     * Picasso picasso = KPicassoUtils.get().addPlaceImage(picasso.load(uriPath)
     * displayImage = KPicassoUtils.get().getDisplayImage((ImageView) displayImage, this);
     * picasso.into(displayImage);
     * }
     */
    public Target getDisplayImage(final ImageView imageView, final KCallback<Bitmap> listener) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                imageView.setImageBitmap(bitmap);

                listener.onPostExecute();
                listener.onSuccess(bitmap);
                listener.onFinish();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                listener.onPostExecute();
                listener.onError(null);
                listener.onFinish();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                listener.onPreExecute();
            }
        };

        imageView.setTag(target);

        return target;
    }

    /**
     * 对比{@link #downloadImage(Observable)} 方法，新增了图片名称的获取；
     *
     * @param imageUrl
     * @return
     */
    public Observable<NameValue<String, String>> getUrlFileName(Observable<String> imageUrl) {
        return imageUrl.observeOn(Schedulers.io())
                .map(new Func1<String, NameValue<String, String>>() {
                    @Override
                    public NameValue<String, String> call(String imageUrl) {
                        NameValue<String, String> value;
                        String extension = FilenameUtils.getExtension(imageUrl);
                        if (!TextUtils.isEmpty(extension)) {
                            value = new NameValue<>(imageUrl, FilenameUtils.getName(imageUrl));
                        } else {
                            // The header is split on '='. The part after the first '=' loses its
                            // quotes and any folders, so 'attachment; filename="x/c.gif"' gives
                            // "c.gif".
                            String disposition = OkHttpUtils.get().headSync(imageUrl).header("Content-Disposition");
                            String[] f = disposition == null ? new String[0] : disposition.split("=");
                            String fileName = null;
                            if (f.length >= 2) {
                                fileName = FilenameUtils.getName(f[1].replaceAll("\"", ""));
                            }
                            // A missing header, an empty name, "." or ".." falls back to a random
                            // UUID followed by ".jpg".
                            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                                fileName = UUID.randomUUID().toString() + ".jpg";
                            }

                            value = new NameValue<>(imageUrl, fileName);
                        }

                        return value;

                    }
                });
    }

    /**
     * 返回下载后的Bitmap
     * @param imageUrl
     * @return
     */
    public Observable<NameValue<Bitmap, String>> downloadImage(Observable<NameValue<String, String>> imageUrl) {
        // Downloads each URL synchronously with Picasso's get(), which must not run on the main
        // thread, hence the IO scheduler. The file name is carried through unchanged. An
        // IOException is rethrown unchecked, so the observable ends with onError instead of
        // emitting.
        return imageUrl.observeOn(Schedulers.io())
                .map(new Func1<NameValue<String, String>, NameValue<Bitmap, String>>() {
                    @Override
                    public NameValue<Bitmap, String> call(NameValue<String, String> stringStringNameValue) {
                        try {
                            Bitmap load = KPicassoUtils.get().getPicasso().load(stringStringNameValue.getName()).get();
                            return new NameValue<>(
                                    load, stringStringNameValue.getValue());
                        } catch (IOException e) {
                            throw new AndroidRuntimeException(e);
                        }
                    }
                });
    }

    /**
     * 将一张网络图片下载到内存中，然后进行其他操作；
     * 以上的操作都是在线程池中进行的，callback的响应ui基于KCallback，可以在其回调中进行操作；
     *
     * @param url      图片地址
     * @param dir      本地保存的文件夹
     * @param callback kcallback 回调
     * @return
     */
    public Subscription downloadImage(final String url, final Context context, final File dir, final KCallback<NameValue<Bitmap, String>> callback) {
        // Builds the chain URL, then file name, then Bitmap, with OkHttpUtils.addPre at the start
        // and addPost at the end, and returns the Subscription that addPost gives back.
        Observable<String> stringObservable = OkHttpUtils.get().addPre(Observable.just(url), callback);
        Observable<NameValue<String, String>> fileNameObservable = getUrlFileName(stringObservable);
        Observable<NameValue<Bitmap, String>> map = downloadImage(fileNameObservable);
        return OkHttpUtils.get().addPost(map, callback);
    }

    /**
     * 将一张网络图片下载到本地指定文件夹下，返回新地址；
     * 以上的操作都是在线程池中进行的，callback的响应ui基于KCallback，可以在其回调中进行操作；
     *
     * @param url      图片地址
     * @param dir      本地保存的文件夹
     * @param callback kcallback 回调（返回值：新图片的地址）
     * @return
     */
    public Subscription downloadImageToFile(final String url, final Context context, final File dir, final KCallback<String> callback) {
        // Extends the download chain with a step that creates a file in dir named after the
        // resolved file name and writes the bitmap in the format chosen from that name's
        // extension. The step then passes the file to saveImageToSystemPhoto and emits its
        // absolute path. Any exception in the step is rethrown unchecked, so the chain ends in
        // onError and no path is emitted.
        Observable<String> stringObservable = OkHttpUtils.get().addPre(Observable.just(url), callback);
        Observable<NameValue<String, String>> fileNameObservable = getUrlFileName(stringObservable);
        Observable<NameValue<Bitmap, String>> map = downloadImage(fileNameObservable);

        Observable<String> nameValueObservable = map.map(new Func1<NameValue<Bitmap, String>, String>() {
            @Override
            public String call(NameValue<Bitmap, String> nameValue) {
                String newPath = null;

                try {
                    File newFile = KFileUtils.createFile(dir, nameValue.getValue());
                    Bitmap.CompressFormat eFormat = KBitmapUtils.getImageExtension(nameValue.getValue());
                    KBitmapUtils.insertImage(nameValue.getName(), eFormat, newFile);
                    KBitmapUtils.saveImageToSystemPhoto(context, newFile);
                    newPath = newFile.getAbsolutePath();
                } catch (Exception e) {
                    throw new AndroidRuntimeException(e);
                }
                return newPath;
            }
        });

        return OkHttpUtils.get().addPost(nameValueObservable, callback);
    }


    /**
     * 加载的时候，不使用内存缓存
     */
    public RequestCreator noCacheImage(String imageUrl) {
        // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips storing the result
        // there. The OkHttp disk cache set up in init still applies.
        return picasso.load(imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
    }

    /**
     * 加载的时候，不使用内存缓存
     */
    public RequestCreator noCacheImage(File imageFile) {
        return picasso
                .load(imageFile)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
    }

    /**
     * 加入一个加载过程中，错误时加载的默认图片;
     */
    public RequestCreator noCachePlaceImage(String imageUrl) {
        // The same uncached request, with the default loading and error placeholders added.
        return noCacheImage(imageUrl)
                .placeholder(default_image_loading)
                .error(default_error);
    }

    /**
     * 利用{@link KCompressTransformation}压缩图片，尽量保证最大值的尺寸不超过指定的尺寸；
     * 然后加入一个加载过程中错误时加载的默认图片
     */
    public RequestCreator placeImageCompress(String imageUri) {
        // KCompressTransformation(800) is applied to the decoded bitmap. The placeholders are the
        // same as in placeImage, but the default bitmap config is kept.
        return picasso.load(imageUri)
                .placeholder(default_image_loading)
                .error(default_error)
                .transform(new KCompressTransformation(800));
    }

    /**
     * 加入一个加载过程中，错误时加载的默认图片
     *
     * @return
     */
    public RequestCreator placeImage(String imageUri) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops transparency,
        // which halves bitmap memory.
        return picasso.load(imageUri)
                .placeholder(default_image_loading)
                .error(default_error)
                .config(Bitmap.Config.RGB_565);
    }

    /**
     * 加入一个加载过程中，错误时加载的默认图片
     *
     * @return
     */
    public RequestCreator placeImage(int resImage) {
        return picasso.load(resImage)
                .placeholder(default_image_loading)
                .error(default_error)
                .config(Bitmap.Config.RGB_565);
    }

    /**
     * 加入一个加载过程中，错误时加载的默认图片
     */
    public RequestCreator placeImage(String imageUri, @DrawableRes int resDefaultImage) {
        // Unlike the other String overload, this one keeps Picasso's default bitmap config.
        return picasso.load(imageUri)
                .placeholder(resDefaultImage)
                .error(resDefaultImage);
    }

    /**
     * 加入一个加载过程中，错误时加载的默认图片
     */
    public RequestCreator placeImage(Uri imageUri) {
        return picasso.load(imageUri)
                .placeholder(default_image_loading)
                .error(default_error);
    }

    /**
     * 只加入一个错误时加载的默认图片
     */
    public RequestCreator noPlaceImage(String imageUri) {
        // There is no loading placeholder, so the view keeps its current content until the load
        // ends.
        return picasso.load(imageUri)
                .error(default_error);
    }

    /**
     * 加入一个加载过程中，错误时加载的默认图片
     */
    public RequestCreator addPlaceImage(RequestCreator sourcePicasso) {
        // Adds the defaults to any request, for example one built from a File or Uri elsewhere.
        // The fields are read at call time.
        return sourcePicasso
                .placeholder(default_image_loading)
                .error(default_error);
    }


    /**
     * 显示视频的屏幕快照
     */
    public void setVideoThumbnail(String videoPath, ImageView previewImage) {
        // Decodes the thumbnail synchronously on the calling thread. A null view does nothing, and
        // a null thumbnail shows default_error.
        if (previewImage != null) {
            Bitmap bitmap = KBitmapUtils.createVideoThumbnail(videoPath);
            if (bitmap == null) {
                previewImage.setImageResource(default_error);
            } else {
                previewImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 清除指定缓存
     * 缓存路径为{@link #CACHE_DIR}
     */
    public void clearCacheDir() {
        // CACHE_DIR is null before init or when its creation failed.
        KFileUtils.cleanPath(CACHE_DIR);
    }

    /**
     * 获取指定缓存的大小
     * 缓存路径为{@link #CACHE_DIR}<br/>
     *
     * @return 获取到字节数
     * @throws Exception
     */
    public long getCacheDirLength() throws Exception {
        return kStorageUtils.getFolderSize(CACHE_DIR);
    }


    /**
     * 在自定义的{@link android.app.Application}中初始化；<br/>
     * <p>
     * 必须要进行初始化，否则{@link #picasso}无法进行初始化；<br/>
     *
     * @param context 一个Application 对应的Context。
     */
    public void init(Context context) {
        // Must be called once, before any load; a second call throws. If the cache folder cannot
        // be created, the error is only logged and OkHttp runs without a disk cache. 100 * 1024 *
        // 1024 bytes is 100 MB on disk, and 50 * 1024 * 1024 is 50 MB of decoded bitmaps in
        // memory.
        if (picasso != null) {
            throw new IllegalStateException("already initialization Picasso");
        }
        try {
            CACHE_DIR = KFileUtils.createCacheSDAndroidDirectory("imgCache");
        } catch (KSystemException e) {
            Log.e(TAG, "KPicassoUtils 获取到缓存的目录地址失败；" + e.getMessage());
        }
        OkHttpClient.Builder builderHttp = new OkHttpClient.Builder();
        if (CACHE_DIR != null) {
            builderHttp.cache(new Cache(CACHE_DIR, 100 * 1024 * 1024));
        }

        Picasso.Builder builder = new Picasso.Builder(context)
                .memoryCache(new LruCache(50 * 1024 * 1024))
                .downloader(new OkHttp3Downloader(builderHttp.build()));

        picasso = builder.build();
    }

    /**
     * 设置默认的图片,重复调用即对默认的图片进行修改，所以需要提前定义;<br/>
     * <p>
     * 对此值进行设置之后，所有通过此类的提供方法;<br/>
     */
    @DrawableRes
    public int default_error = com.teltezo.baselibrary.R.mipmap.icon_defailt_1;

    /**
     * 设置加载过程中的图片 ;<br/>
     */
    @DrawableRes
    public int default_image_loading = com.teltezo.baselibrary.R.mipmap.icon_defailt_1;

    /**
     * 设置人像的加载过程中或者错误时候加载的默认图片 ;<br/>
     */
    @DrawableRes
    public int default_user_avatar = com.teltezo.baselibrary.R.mipmap.icon_avator;

    /**
     * 设置错误、加载中和头像的默认图片 ;<br/>
     */
    public void setDefaultImage(@DrawableRes int default_error, @DrawableRes int default_image_loading, @DrawableRes int default_user_avatar) {
        // Changes affect only requests built afterwards; requests already started keep the
        // drawables they were given.
        this.default_error = default_error;
        this.default_image_loading = default_image_loading;
        this.default_user_avatar = default_user_avatar;
    }

    /**
     * 设置头像的默认图片 ;<br/>
     */
    public void setDefaultImage(@DrawableRes int default_user_avatar) {
        // Leaves the error and loading drawables as they are.
        this.default_user_avatar = default_user_avatar;
    }

    /**
     * 设置错误和加载中的默认图片 ;<br/>
     */
    public void setDefaultImage(@DrawableRes int default_error, @DrawableRes int default_image_loading) {
        // Leaves the avatar drawable as it is.
        this.default_error = default_error;
        this.default_image_loading = default_image_loading;
    }

    public Picasso getPicasso() {
        // Null until init has run.
        return picasso;
    }
}
