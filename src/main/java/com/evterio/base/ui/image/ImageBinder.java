/*
 * Loads remote, local and resource images and GIFs into ImageViews through Glide, building
 * per-call request options for placeholder, cache strategy and crop or shape transforms. Most
 * entry points first pass isValidContextForGlide and ProcessUtils.isMainProcess and return
 * silently if either fails. The shared static defaultDrawable, filled by saveUrlToDrawable,
 * replaces the caller's placeholder id in several binders once it is set. Some methods load into a
 * SimpleTarget instead of the view, then size, crop, blur or resize layout params themselves, or
 * only report dimensions through a callback. Video first frames come from MediaMetadataRetriever
 * on a worker thread and reach the view through a Handler that drops results whose view tag has
 * changed.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.BlurBitmap;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.base.utils.WorkThreadPool;

import java.io.IOException;
import java.util.HashMap;

public class ImageBinder {
    /**
     * Stays null until a saveUrlToDrawable load completes, and is reset to null by
     * saveUrlToDrawable with an empty url; bind, bindADV, bindToTarget with type 11,
     * loadImageBlurTransformation and bindRoundImage prefer it over their resource id argument
     * whenever it is non-null.
     */
    private static Drawable defaultDrawable = null;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ImageBinder() {
    }

    /**
     * Accepts any non-null context except an Activity that is destroyed or finishing, so
     * application and service contexts always pass; Glide refuses to start a load for a destroyed
     * Activity.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, and below that level neither isDestroyed nor
            // isFinishing is checked, so any Activity passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * RESOURCE caches the decoded and transformed result rather than the fetched bytes, so a
     * repeat load of the same url at the same size skips decoding.
     */
    public static void bind(ImageView imageView, String imageUrl, int resource) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if(defaultDrawable == null){
            options.placeholder(resource).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }else{
            options.placeholder(defaultDrawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Same flow as bind, but with disk and memory caching both turned off, so every call fetches
     * the url again; suited to content that changes behind an unchanged url.
     */
    public static void bindADV(ImageView imageView, String imageUrl, int resource) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if(defaultDrawable == null){
            options.placeholder(resource).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }else{
            options.placeholder(defaultDrawable).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Has neither guard and ignores defaultDrawable; the error drawable replaces the placeholder
     * when the load fails, for example when the url is unreachable.
     */
    public static void bindImage(ImageView imageView, String imageUrl, int resource, int defaultResouce) {
        RequestOptions options = new RequestOptions();
        options.placeholder(resource).error(defaultResouce).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * moduleType 11 gives a center-cropped image with a placeholder; any other value loads without
     * a placeholder or transform, so resource is used only on the type 11 path.
     */
    public static void bindToTarget(ImageView imageView, String imageUrl, int resource,int moduleType) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        if(moduleType == 11){//居中裁切
            if(defaultDrawable == null){
                options.placeholder(resource).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }else{
                options.placeholder(defaultDrawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }
            options.centerCrop();
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        }else{
            // No placeholder is set on this path, which is why resource goes unused here.
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        }
    }
    /**
     * Receives the box computed in bindToImageViewWH rather than the bitmap's own size.
     */
    public interface UpdateImageViewWH{
        /**
         * 获取到了宽/高 回调
         * @param imageW
         * @param imageH
         * @param screenType 1竖屏 2 横屏
         */
        void updateSuccessWH(int imageW , int imageH , int screenType);
    }

    /**
     * Decodes the url only to measure it and never sets the image on the view; the view supplies
     * only the context for Glide and for the screen width.
     */
    public static void bindToImageViewWH(final ImageView imageView, String imageUrl , final UpdateImageViewWH updateImageViewWH) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        RequestOptions options = new RequestOptions();

        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Both limits come from screen width: on a 1080 px wide screen maxWidth is
                        // 720 and maxHeight 540, and these are also the starting output size.
                        int maxWidth = DPUtils.getScreenWidth(imageView.getContext()) * 2/3;
                        int maxHeight = DPUtils.getScreenWidth(imageView.getContext()) /2 ;
                        float imageWidth = maxWidth;
                        float imageHeight = maxHeight;

                        float maxRatio = 3 ; //宽高比最大是三，超过按竖屏处理
                        float imageW = (float)resource.getWidth();
                        float imageH = (float)resource.getHeight();
                        float currentRatio = imageW/imageH;//宽高比
                        int screenType = 2;//1 竖屏  2 横屏
                        // A negative ratio gives a width of maxHeight/3 (180 on a 1080 screen),
                        // keeps the height at 540, and reports type 1.
                        if( currentRatio < 0){//值不合法

                            screenType = 1;
                            imageWidth =  maxHeight/3.0f;
                        }else if(0 <= currentRatio && currentRatio <=1){

                            // A ratio of exactly 1 stops here first; height stays maxHeight and
                            // width shrinks by the ratio, so a 600x900 image (ratio 0.667) on a
                            // 1080 screen gives 360x540 with type 2.
                            imageWidth =  maxHeight*currentRatio;

                        }else if(1<= currentRatio && currentRatio <= maxRatio  ){//横屏

                            // Width is capped at maxHeight, not maxWidth, and height follows the
                            // ratio: a 1600x900 image (ratio 1.78) gives 540x303 on a 1080 screen.
                            imageWidth = maxHeight;
                            imageHeight = maxHeight/currentRatio;

                        }else if(currentRatio > maxRatio ){//比最大还超出
                            // A panorama wider than 3:1 keeps width at maxWidth and gets a height
                            // of a third of it, so 4000x1000 gives 720x240 and is reported as type
                            // 1.
                            imageHeight = maxWidth /3.0f;
                            screenType = 1;
                        }else{//宽高比无法计算
                            // Only a NaN ratio (0/0) lands here, because every comparison with NaN
                            // is false; an infinite ratio from a zero height takes the branch
                            // above instead.
                            imageHeight = imageH;
                            imageWidth = imageW;
                            screenType = 1;
                        }
                        // The casts truncate, so 303.37 becomes 303.
                        updateImageViewWH.updateSuccessWH((int)imageWidth , (int)imageHeight , screenType);
                    }
                });
    }


    /**
     * Callback for getImageWH with the reported width and height.
     */
    public interface GetWHListener{

        void getWHSuccess(int w , int h);
    }

    /**
     * If either default is non-zero, both defaults are reported at once and no load runs, so 0 x
     * 300 is reported as is. Only when both are zero is the image decoded and its pixel size
     * reported later; a failed guard means the listener is never called.
     */
    public static void getImageWH(final View view , String imageUrl , int defaltwidth , int defaltheight ,final GetWHListener getWHListener) {
        if(defaltwidth == 0 && defaltheight == 0){//都没有默认数值
            if (!isValidContextForGlide(view.getContext())) {
                return;
            }
            if (!ProcessUtils.isMainProcess()) {
                return;
            }

            RequestOptions options = new RequestOptions();

            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                getWHListener.getWHSuccess(resource.getWidth() , resource.getHeight());
                        }
                    });
        }else{
            getWHListener.getWHSuccess(defaltwidth , defaltheight);
        }
    }

    /**
     * Has no guards; loads a center-cropped bitmap, blurs it on a WorkThreadPool thread and hands
     * the result back through HandlerUtils with a delay, and dontAnimate turns off Glide's default
     * transition.
     */
    public static void loadImageBlurTransformation(final ImageView imageView,final String imgUrl,final int defaultid) {
        RequestOptions options = new RequestOptions();
        if(defaultDrawable == null){
            options.placeholder(defaultid);
        }else{
            options.placeholder(defaultDrawable);
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop().dontAnimate();
        options.centerCrop();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // BlurBitmap.blur runs off the thread that delivered the resource; the
                        // view is touched only inside the runnable posted back through
                        // HandlerUtils.
                        WorkThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap newBitmap = BlurBitmap.blur(imageView.getContext(),resource);
                                HandlerUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(newBitmap);
                                    }
                                }, 1000);
                            }
                        });


                    }

                });
    }



    /**
     * Loads a GIF from a resource id. A defaultImage of 0 means no placeholder and no disk
     * caching; any other id is used as the placeholder with RESOURCE caching.
     */
    public static void bindLocalGif(ImageView imageView, int rid, int defaultImage) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (defaultImage == 0){
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            options.placeholder(defaultImage).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        Glide.with(imageView.getContext()).asGif().load(rid).apply(options).into(imageView);
    }

    /**
     * Has no guards. The GlideRoundTransform runs before caching, so RESOURCE stores the already
     * rounded bitmap for this corner value.
     */
    public static void bindRoundImage(ImageView imageView, String imageUrl, int resource, int corner) {
        RequestOptions options = new RequestOptions();
        if(defaultDrawable == null){
            options.placeholder(resource);
        }else{
            options.placeholder(defaultDrawable);
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new GlideRoundTransform(imageView.getContext(), corner));
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * DATA keeps the fetched source bytes on disk, so the circle transform runs again on each disk
     * hit; defaultDrawable is not consulted here.
     */
    public static void bindCircleImage(ImageView imageView, String imageUrl, int resource) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(resource).diskCacheStrategy(DiskCacheStrategy.DATA).transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * The thumb url is loaded as an ordinary image; thumbnail(1.0f) starts a second full-size
     * request alongside the main one, and DATA caches the source bytes.
     */
    public static void bindThumbFromVideo(ImageView imageView, String thumb, int placeholderDrawableRes) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderDrawableRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(imageView.getContext())
                .load(thumb)
                .apply(options)
                .thumbnail(1.0f)
                .into(imageView);
    }

    /**
     * asGif makes the request decode only animated GIF data. The listener only logs, and returning
     * false from both callbacks lets Glide go on to set the resource or the placeholder itself.
     */
    public static void bindGifFromNet(ImageView imageView, String imageUrl, int placeholder) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- failed:" + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- ready:" + resource);
                        return false;
                    }
                })
                .into(imageView);
    }
    
    /**
     * Applies center crop and a placeholder only; no corner transform is set on this request.
     */
    public static void bindRoundGifFromNet(ImageView imageView, String imageUrl, int placeholder) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * Pauses the same per-context request manager that resumeRequests resumes, so the two are
     * meant to be called as a pair with the same context.
     */
    public static void pauseRequests(Context context) {
        if (!isValidContextForGlide(context)) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        // Pauses the request manager of the context passed in, the same one resumeRequests
        // resumes.
        Glide.with(context).pauseRequests();
    }

    /**
     * Unlike pauseRequests, has no context or process guard.
     */
    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Cancels any pending load bound to this view and releases the resource Glide had set on it.
     */
    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void bindLocalFile(ImageView imageView, String filePath, int placeholder) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load("file://" + filePath)
                .apply(options)
                .into(imageView);
    }


    /**
     * A null or empty url clears the shared placeholder at once. Otherwise the load is
     * asynchronous: defaultDrawable keeps its old value until it completes, and a failed load
     * leaves it unchanged. The context comes from RippleApi, not from any view.
     */
    public static void saveUrlToDrawable(String url) {
        if(TextUtils.isEmpty(url)){
            defaultDrawable = null;
            return;
        }
        RequestOptions options = new RequestOptions();
        Glide.with(RippleApi.getInstance().getContext())
                .load(url).apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        defaultDrawable = resource;

                    }
                });

    }

    // type 为 11 时按控件尺寸裁切中间部分并缩放，否则缩小一半后显示
    public static void cutOutImage(final ImageView imageView, String imgUrl, int defaultid, final int type){
        RequestOptions options = new RequestOptions();
        options
                .placeholder(defaultid)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A bitmap that fits the view on both axes is shown unscaled; a view not
                        // yet laid out reports 0 x 0, so any non-empty bitmap goes to the else
                        // branch.
                        if(resource.getWidth() <= imageView.getWidth() && resource.getHeight() <= imageView.getHeight()){
                            imageView.setImageBitmap(resource);
                        }else{
                            // 获得图片的宽、高
                            int srcWidth = resource.getWidth();
                            int srcHeight = resource.getHeight();
                            int cutLen = 0;
                            int cutHeight = 0;
                            int viewHeight = imageView.getHeight();
                            int viewWidth = imageView.getWidth();
                            if (type == 11) {//通栏模式
                                // Shows the raw bitmap when the view has no size yet, because both
                                // the scale and the crop divide by view dimensions.
                                if (viewWidth == 0 || viewHeight == 0) {
                                    imageView.setImageBitmap(resource);
                                    return;
                                }
                                float scaleWidth = 0;
                                float scaleHeight = 0;
                                Matrix matrix = new Matrix();
                                // Landscape source: the scale makes the height fill the view and
                                // the sides are cut evenly. For src 2000x1000 in a 600x400 view
                                // the scale is 0.4, the kept width is 1000*600/400 = 1500, and
                                // cutLen is 250, giving 600x400.
                                if (srcWidth > srcHeight) {//取中间高度
                                    scaleWidth = scaleHeight = viewHeight / ((float)srcHeight);
                                    // Math.max clamps the offset to 0 when the source is narrower
                                    // than the view's aspect, and then the full width is kept.
                                    cutLen = Math.max(0, (srcWidth - (srcHeight * viewWidth)/viewHeight)/2);
                                }else if(srcWidth < srcHeight){//取中间宽度
                                    // Portrait source: scales by width and cuts top and bottom.
                                    // For src 1000x2000 in a 600x400 view the scale is 0.6, the
                                    // kept height is 1000*400/600 = 666, and cutHeight is 667,
                                    // giving about 600x400.
                                    scaleWidth = scaleHeight = viewWidth / ((float)srcWidth);
                                    cutHeight = Math.max(0, (srcHeight - (srcWidth * viewHeight)/viewWidth )/2);
                                }else{//取宽度
                                    // A square source is scaled to the view width with no crop, so
                                    // a non-square view gets an image that overfills or underfills
                                    // its height.
                                    scaleWidth = scaleHeight = viewWidth / ((float)srcWidth);
                                }
                                matrix.postScale(scaleWidth, scaleHeight);
                                // createBitmap takes the centered region first and then applies
                                // the matrix, and true turns on bilinear filtering for the scale.
                                Bitmap newbm = Bitmap.createBitmap(resource, cutLen , cutHeight, srcWidth - 2 * cutLen , srcHeight - 2 * cutHeight,
                                        matrix, true);
                                imageView.setImageBitmap(newbm);
                            }else{//非通栏模式
                                // Outside type 11 both cut values are still 0, so the whole bitmap
                                // is kept at half size: 1200x800 becomes 600x400.
                                Matrix matrix = new Matrix();
                                matrix.postScale(0.5f, 0.5f);
                                Bitmap newbm = Bitmap.createBitmap(resource, cutLen , cutHeight, srcWidth - cutLen , srcHeight - cutHeight,
                                        matrix, true);
                                imageView.setImageBitmap(newbm);
                            }
                        }
                    }
                });
    }

    /**
     * 根据图片url自适应宽度，高度按图片宽高比计算
     *
     * @param imageView
     * @param imageUrl
     * @param resource
     */
    public static void bindSelfAdaptionImageView(final ImageView imageView, String imageUrl, int resource) {
        // Loads into a SimpleTarget so the view can be resized before the bitmap is set; the
        // resource argument is not used.
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        // 列表中控件应该有的高度：屏幕宽度按图片宽高比换算
                        int height = DPUtils.getScreenWidth(imageView.getContext()) * imageHeight / imageWidth;
                        // The view becomes screen-wide, with a height from the image ratio
                        // computed in integer math, multiplying before dividing: on a 1080 screen
                        // an 800x600 image gets 1080x810.
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.height = height;
                        lp.width = DPUtils.getScreenWidth(imageView.getContext());
                        imageView.setLayoutParams(lp);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * GIF form of bindSelfAdaptionImageView. The listener only logs, and the SimpleTarget sizes
     * the view from the drawable's intrinsic size before setting it.
     */
    public static void bindSelfAdaptionGifFromNet(final ImageView imageView, String imageUrl, int placeholder) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- failed:" + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- ready:" + resource);
                        return false;
                    }
                })
                .into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        int imageWidth = resource.getIntrinsicWidth();
                        int imageHeight = resource.getIntrinsicHeight();
                        // 列表中控件应该有的高度：屏幕宽度按图片宽高比换算
                        int height = DPUtils.getScreenWidth(imageView.getContext()) * imageHeight / imageWidth;
                        // On a 1080 screen a 400x300 GIF gets a 1080x810 view.
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.height = height;
                        lp.width = DPUtils.getScreenWidth(imageView.getContext());
                        imageView.setLayoutParams(lp);
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * The tag combines url and index, for example "a.mp4_3", and each call starts its own
     * MyImageLoader and thread.
     */
    public static void bindSelfAdaptionForVideoFrame0(ImageView imageView, String videoUrl, int index) {
        if (!isValidContextForGlide(imageView.getContext())) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        // 用 tag 标记当前请求，避免复用的控件显示旧结果
        String tag = videoUrl + "_" + index;
        imageView.setTag(tag);
        new MyImageLoader().showImageByThread(imageView, videoUrl, tag);
    }


    /**
     * Each instance serves one request, holding the target view and the exact tag String that
     * request set on it.
     */
    private static class MyImageLoader {
        private ImageView imageView;
        private String myviewtags;
        /**
         * The no-argument Handler binds to the Looper of the thread that creates the loader, so
         * messages are handled on the thread that called bindSelfAdaptionForVideoFrame0.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bitmap bitmap = (Bitmap) msg.obj;

                // Compares by reference, so only the String object set by this request matches;
                // any later call sets a new tag object, and its stale frame is dropped even when
                // the text is equal.
                if (imageView.getTag() == myviewtags) {
                    if (bitmap == null) {
                        return;
                    }
                    // A frame taller than the screen width is center-cropped, and any other is
                    // fitted: on a 1080 screen a 720x1280 frame uses CENTER_CROP.
                    if (bitmap.getHeight() > DPUtils.getScreenWidth(imageView.getContext())) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    imageView.setImageBitmap(bitmap);
                }
            }
        };


        /**
         * 在子线程中获取视频首帧，获取到的图片在handler中进行处理
         *
         * @param useImageView
         * @param videoUrl
         * @param myviewtags
         */
        public void showImageByThread(final ImageView useImageView, final String videoUrl, String myviewtags) {
            // Both fields are set before the thread starts, so they are in place when the handler
            // later reads them.
            this.imageView = useImageView;
            this.myviewtags = myviewtags;
            // Each request gets a new raw Thread, not a pooled worker.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Null when retrieval fails, and the handler then returns without touching the
                    // view.
                    Bitmap videoThumbnail =getBitmap(videoUrl);
                    // Message.obtain takes a message from the system pool instead of allocating
                    // one.
                    Message msg = Message. obtain ();
                    msg.obj = videoThumbnail;
                    handler.sendMessage(msg);

                }
            } . start ();
        }

        public Bitmap getBitmap(String url) {
            return getVideoThumb(url);
        }
    }


    /**
     * 这里获取视频的地址（本地地址、网络地址）
     *
     * @param videoUrl
     * @return
     */
    public static Bitmap getVideoThumb(String videoUrl) {
        // 得到资源信息
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // Blocks while the source is opened and decoded, which is why MyImageLoader calls it on a
        // worker thread; the empty header map sends no extra request headers for network sources.
        try {
            // 判断版本是否在 API 14 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 调用andriod系统的API
                media.setDataSource(videoUrl, new HashMap<String, String>());// 这里可以是本地路径，也可以是网络路径
            } else {
                // 调用andriod系统的API
                media.setDataSource(videoUrl);
            }
            // 得到第一帧的图像，返回一个bitmap对象，类型：andriod.graphics
            return media.getFrameAtTime(0);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // 注意：无论如何注意关闭释放
            try {
                // Runs on both the return path and the exception path to free the retriever's
                // native resources; recent SDKs declare release as throwing IOException, hence the
                // inner catch.
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after a runtime exception. Callers must handle a null bitmap.
        return null;

    }

    // 加载视频封面帧，smallVideoFlag 为 true 时做模糊处理
    public static void loadCoverImage(final ImageView imageView , final String videoPath, final int caceId , final boolean smallVideoFlag ) {
        // Has no guards. frame takes microseconds, so 1000000 asks Glide for the frame at one
        // second into the video, and caceId serves as both placeholder and error image.
        RequestOptions options = new RequestOptions();
        options.placeholder(caceId).error(caceId).frame(1000000l).centerCrop();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(videoPath)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(smallVideoFlag){
                            // At scale 0.125 a 1280x720 frame is blurred at 160x90, and the
                            // ImageView's upscaling adds to the blur.
                            Bitmap bmp = rsBlur(imageView.getContext(), resource, 5, 0.125f);
                            imageView.setImageBitmap(bmp);
                        }else{
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }


    /**
     * Blurs a downscaled copy and returns that small bitmap with the source unchanged;
     * ScriptIntrinsicBlur accepts radii greater than 0 and up to 25, and a new RenderScript
     * context is created and destroyed on every call.
     */
    private static Bitmap rsBlur(Context context, Bitmap source, int radius, float scale) {
        // Each side is rounded separately, so a 1001 px width at 0.125 becomes 125.
        Bitmap inputBmp = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), false);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, inputBmp);
        // The output allocation takes the input's type, so it has the same size and pixel format
        // as the scaled bitmap.
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());
        blurScript.setRadius(radius);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        // Writing the blur back into inputBmp avoids allocating a second bitmap, and rs.destroy
        // then frees the context along with its script and allocations.
        allOut.copyTo(inputBmp);
        rs.destroy();
        return inputBmp;
    }
}
