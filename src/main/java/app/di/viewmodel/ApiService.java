/*
 * Wraps Glide's request builder in a subtype so that each option call made through it returns
 * ApiService instead of the plain RequestBuilder, keeping a fluent chain on this type. Every
 * override here delegates to the inherited method and casts the result back, so all request state
 * lives in the inherited builder and this class adds no fields. Two constructors mirror the
 * superclass ones: one starts a request from a Glide instance and RequestManager, the other
 * rebuilds an existing builder under a new transcode class. getDownloadOnlyRequest uses the second
 * one to turn this request into a File download.
 */
package app.di.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the type the finished load is delivered as, such as a Drawable or a File;
 * Cloneable matches the clone override further down, which hands back a builder of this same type.
 */
public class ApiService<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Starts from the state of other but delivers results as transcodeClass; this is how the
     * transcode type can change mid-chain, as getDownloadOnlyRequest does when it switches to
     * File.
     */
    public ApiService(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The raw ApiService cast is unchecked; it succeeds as long as the inherited call returns
        // this builder or a copy with the same runtime class, and a result of any other class
        // would throw ClassCastException. Each override below repeats this pattern.
        return (ApiService) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> circleCrop() {
        // Crops bitmap results to a circle; optionalCircleCrop further down differs in skipping
        // resource types that have no matching transformation instead of failing.
        return (ApiService) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> error(@Nullable Drawable drawable) {
        return (ApiService) super.error(drawable);
    }

    @CheckResult
    @Deprecated
    @Override
    public ApiService<TranscodeType> load(@Nullable URL url) {
        return (ApiService) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> priority(@NonNull Priority priority) {
        return (ApiService) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ApiService<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        return (ApiService) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see BaseRequestOptions#override(int, int)
     */
    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> override(int size) {
        // A single size is used for both width and height, so override(200) asks for a load of 200
        // by 200 pixels.
        return (ApiService) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> error(@DrawableRes int resourceId) {
        return (ApiService) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Takes one transformation; the varargs overload above applies several in the order given.
        return (ApiService) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ApiService) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> fitCenter() {
        return (ApiService) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable byte[] model) {
        return (ApiService) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ApiService) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how the source is scaled down to the requested size before any
        // transformation runs.
        return (ApiService) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<File> getDownloadOnlyRequest() {
        // A new builder is built here instead of casting, because the transcode class changes from
        // TranscodeType to File; apply then resolves to this class's own override, so the result
        // is already typed and needs no cast.
        return new ApiService<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ApiService) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ApiService) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ApiService) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Controls which forms of the resource, source data or transformed result, are written to
        // the disk cache.
        return (ApiService) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads a scaled copy of the same model alongside the main request; with 0.25 and a 400 by
        // 400 target the thumbnail is requested at 100 by 100.
        return (ApiService) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (ApiService) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a load that finds nothing in the caches fails instead of fetching the model
        // from its source.
        return (ApiService) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> optionalCenterCrop() {
        return (ApiService) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable String string) {
        return (ApiService) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> dontAnimate() {
        return (ApiService) super.dontAnimate();
    }

    @CheckResult
    @Override
    public ApiService<TranscodeType> clone() {
        // Lets a caller branch a shared base builder into several requests without one chain
        // changing another; the cast needs the copy to keep the runtime class ApiService.
        return (ApiService) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // The 0 to 100 range is only an annotation; this override passes any int through unchanged
        // to the inherited method.
        return (ApiService) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable Object model) {
        // Java picks the most specific load overload at compile time, so a String, Uri or File
        // argument goes to its own overload and only values typed as Object reach this one.
        return (ApiService) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> disallowHardwareConfig() {
        // Stops Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn in
        // software.
        return (ApiService) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> centerInside() {
        return (ApiService) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable File file) {
        return (ApiService) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> optionalFitCenter() {
        return (ApiService) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Takes effect only for bitmap resources; types without a matching transformation are
        // passed through untouched rather than causing a failure.
        return (ApiService) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size before loading; 0.5 on a 300 by 200 target yields a 150 by 100
        // load. The 0 to 1 range is not enforced here.
        return (ApiService) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ApiService) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> override(int width, int height) {
        return (ApiService) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Appends to any listeners already set, whereas listener below replaces them with the one
        // given.
        return (ApiService) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ApiService) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ApiService) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> signature(@NonNull Key signature) {
        return (ApiService) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ApiService<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        // The shared Y ties the value's type to the option's declared type, so a mismatched value
        // fails to compile.
        return (ApiService) super.set(option, y);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> dontTransform() {
        return (ApiService) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable Uri uri) {
        return (ApiService) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Deprecated
    @Override
    public ApiService<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ApiService) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request runs alongside the main one, and its result is shown only until
        // the main result arrives.
        return (ApiService) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ApiService) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> centerCrop() {
        return (ApiService) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ApiService<TranscodeType> transform(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        return (ApiService) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ApiService) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ApiService) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        // Picks the video frame at this time in microseconds; the non-negative range is only
        // annotated, and the value is passed on as given.
        return (ApiService) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> format(@NonNull DecodeFormat format) {
        return (ApiService) super.format(format);
    }

    @NonNull
    @Override
    public ApiService<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorRequest) {
        // Starts this fallback request when the primary load fails, in place of showing a static
        // error drawable.
        return (ApiService) super.error(errorRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> optionalCircleCrop() {
        return (ApiService) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable Drawable drawable) {
        return (ApiService) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final ApiService<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        // final is required because Java allows @SafeVarargs only on methods that cannot be
        // overridden; the thumbnails are tried in the order passed.
        return (ApiService) super.thumbnail(thumbnailRequests);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> useAnimationPool(boolean flag) {
        return (ApiService) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> optionalCenterInside() {
        return (ApiService) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // One overload covers both raw and drawable resource ids, so the caller passes either kind
        // of id through the same Integer parameter.
        return (ApiService) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> timeout(@IntRange(from = 0L) int timeout) {
        // The value is passed on as given; the annotation only documents that it should not be
        // negative.
        return (ApiService) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    public ApiService<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (ApiService) super.fallback(drawable);
    }

    /**
     * Starts a fresh request bound to the given Glide instance and RequestManager, delivering
     * results as transcodeClass.
     */
    public ApiService(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

}
