/*
 * Static entry points that load images into an ImageView through Glide, as plain, night-mode,
 * circular or rounded images. Each one resolves a usable Context first and quietly returns when
 * the view or its input is missing. The circular and rounded paths turn the URL into a Glide
 * model, which can be a GlideUrl carrying a cookie header. Each *Defaults method takes a bit mask
 * in which a set bit replaces the matching argument with its default before delegating. Most paths
 * catch and log exceptions instead of letting them reach the caller.
 */
package com.evtanix.yuqing.widget.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.NightModeUtils;

import kotlin.text.StringsKt;

public final class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * A single transparent drawable is shared as the placeholder by every request made through
     * loadWithPlaceholder.
     */
    private static final Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    private ImageLoader() {}

    public void loadWithPlaceholder(ImageView imageView, String url, Drawable drawable) {
        // A null or empty URL leaves the view exactly as it is, without a placeholder or error
        // image.
        if ((url == null || url.length() == 0)) {
            return;
        }
        Context context = resolveContext(imageView);
        if (context == null) {
            return;
        }
        // The caller's drawable is shown only when the load fails; while the load is running, the
        // view shows the transparent placeholder.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context).load(url).error(drawable);
        RequestBuilder transitionOptions = (RequestBuilder) requestBuilder.placeholder(placeholder);
        transitionOptions.into(imageView);
    }

    public void loadWithFallback(ImageView imageView, String url, String nightUrl, Integer resId) {
        String target = url;
        if (imageView == null) {
            return;
        }

        try {
            Context context = resolveContext(imageView);
            if (context != null) {
                // In night mode nightUrl replaces url completely, even when nightUrl is null.
                if (NightModeUtils.isNightMode(context)) {
                    target = nightUrl;
                }
                RequestBuilder requestBuilder = Glide.with(context).load(target);
                if (resId != null) {
                    RequestBuilder withError = (RequestBuilder) requestBuilder.error(resId.intValue());
                }
                requestBuilder.into(imageView);
            }
        } catch (Exception unused) {
        }
    }

    public void loadResOrUrl(ImageView imageView, String source, Integer resId) {
        if (imageView == null) {
            return;
        }

        try {
            // An empty source with a fallback id is set directly, so no Glide request is made for
            // it.
            if (CommonUtils2.isEmpty(source) && resId != null) {
                imageView.setImageResource(resId.intValue());
                return;
            }
            Context context = resolveContext(imageView);
            if (context == null) {
                return;
            }
            // A source that is not a URL is treated as a drawable resource name in this package;
            // getIdentifier returns 0 when no such name exists, and then resId is used in its
            // place.
            if (CommonUtils2.hasUrlScheme(source)) {
                loadUrl(imageView, source);
            } else {
                int identifier = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                if (identifier == 0 && resId != null) {
                    identifier = resId.intValue();
                }
                imageView.setImageResource(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context resolveContext(ImageView imageView) {
        // The view's own context is preferred; when ScreenUtils reports it invalid, the
        // application context is used, so the request is no longer tied to that view's lifecycle.
        if (!ScreenUtils.isContextInvalid(imageView != null ? imageView.getContext() : null)) {
            return imageView != null ? imageView.getContext() : null;
        }
        return MainApplication.getApplication();
    }

    private Object resolveModel(String url, int image) {
        // With no URL, the int resource id is returned (boxed as Integer), so Glide loads the
        // placeholder drawable itself as the image.
        if (url == null || url.length() == 0) {
            return image;
        }
        try {
            CookieHelper instance = CookieHelper.instance;
            String cookie = instance.getCookie2(url);
            // Only URLs containing this host fragment, and only when a non-empty cookie exists for
            // them, get a Cookie header; every other URL is passed on as a plain string.
            if (StringsKt.contains(url, ".finance-portal.example", false) && cookie != null && cookie.length() > 0) {
                return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Cookie", cookie).build());
            }
            return url;
        } catch (Exception unused) {
            return url;
        }
    }

    public static void loadCircleWithOptions(ImageView imageView, int placeholder, String url, float borderWidth, int borderColor) {
        if (imageView == null) {
            return;
        }
        try {
            ImageLoader instance = ImageLoader.INSTANCE;
            Context context = instance.resolveContext(imageView);
            if (context == null) {
                return;
            }
            RequestBuilder requestBuilder = Glide.with(context).load(instance.resolveModel(url, placeholder));
            // centerCrop runs before CircleCrop, so the circle is cut from an image that has
            // already been fitted to the view.
            RequestBuilder centerCropped = (RequestBuilder) requestBuilder.centerCrop();
            // borderColor is a color resource id, as for loadRoundedWithOptions; CircleCrop takes
            // the color it names.
            RequestBuilder circleCropped = (RequestBuilder) centerCropped.transform(new CircleCrop(borderWidth, context.getResources().getColor(borderColor)));
            RequestBuilder withPlaceholder = (RequestBuilder) circleCropped.placeholder(placeholder);
            // The placeholder resource also serves as the error image, so a failed load looks the
            // same as a pending one.
            RequestBuilder withError = (RequestBuilder) withPlaceholder.error(placeholder);
            withError.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleDefaults(ImageView imageView, int placeholder, String url, float borderWidth, int borderColor, int mask, Object obj) {
        // Bit 4 clears url, bit 8 sets the border width to 0 and bit 16 sets the border color to
        // transparent; any other bits are ignored.
        if ((mask & 4) != 0) {
            url = null;
        }
        if ((mask & 8) != 0) {
            borderWidth = 0.0f;
        }
        if ((mask & 16) != 0) {
            borderColor = R.color.transparent;
        }
        ImageLoader.loadCircleWithOptions(imageView, placeholder, url, borderWidth, borderColor);
    }

    public static void loadBitmapRes(ImageView imageView, Integer resId) {
        if (imageView == null || resId == null) {
            return;
        }

        Context context = INSTANCE.resolveContext(imageView);
        if (context == null) {
            return;
        }
        // asBitmap makes Glide decode the resource as a static Bitmap instead of a Drawable.
        RequestBuilder requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(resId).into(imageView);
    }

    public static void loadBitmapUrl(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if ((url == null || url.length() == 0)) {
            return;
        }

        Context context = INSTANCE.resolveContext(imageView);
        if (context == null) {
            return;
        }
        RequestBuilder requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(url).into(imageView);
    }

    public static void loadResource(ImageView imageView, Integer resId) {
        if (imageView == null || resId == null) {
            return;
        }

        Context context = INSTANCE.resolveContext(imageView);
        if (context == null) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadUrl(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if ((url == null || url.length() == 0)) {
            return;
        }
        Context context = INSTANCE.resolveContext(imageView);
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadUrlOrRes(ImageView imageView, String url, Integer resId) {
        if (imageView == null) {
            return;
        }
        Context context = INSTANCE.resolveContext(imageView);
        if (context == null) {
            return;
        }
        // An empty URL loads resId instead; when resId is also null, the model is null.
        RequestBuilder requestBuilder = Glide.with(context).load((url == null || url.length() == 0) ? resId : url);
        // Integer.MIN_VALUE is Glide's original-size value, so the image is decoded at its full
        // size instead of being scaled to the view.
        RequestBuilder originalSize = (RequestBuilder) requestBuilder.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        originalSize.into(imageView);
    }

    public static void loadWithFallbackDefaults(ImageLoader imageLoader, ImageView imageView, String url, String nightUrl, Integer resId, int mask, Object obj) {
        // Bit 8 drops the error resource; url and nightUrl are always passed through unchanged.
        if ((mask & 8) != 0) {
            resId = null;
        }

        imageLoader.loadWithFallback(imageView, url, nightUrl, resId);
    }

    public static void loadResOrUrlDefaults(ImageLoader imageLoader, ImageView imageView, String source, Integer resId, int mask, Object obj) {
        // Bit 4 drops the fallback resource id, so an empty source then falls through to the
        // resource-name lookup.
        if ((mask & 4) != 0) {
            resId = null;
        }

        imageLoader.loadResOrUrl(imageView, source, resId);
    }

    public static void loadRoundedWithOptions(ImageView imageView, int placeholder, String url, float corner, float borderWidth, int borderColor) {
        if (imageView == null) {
            return;
        }
        try {
            ImageLoader instance = ImageLoader.INSTANCE;
            Context context = instance.resolveContext(imageView);
            if (context == null) {
                return;
            }
            RequestBuilder requestBuilder = Glide.with(context).load(instance.resolveModel(url, placeholder));
            // A border width of 0 means no BorderConfig at all, so no border paint is created and
            // the cache key has no border part.
            RoundedCornersTransform.BorderConfig d = borderWidth != 0.0f ? new RoundedCornersTransform.BorderConfig(borderWidth, borderColor) : null;
            RequestBuilder rounded = (RequestBuilder) requestBuilder.transform(new RoundedCornersTransform(context, corner, d));
            RequestBuilder withPlaceholder = (RequestBuilder) rounded.placeholder(placeholder);
            RequestBuilder withError = (RequestBuilder) withPlaceholder.error(placeholder);
            withError.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundedWithOptionsDefaults(ImageView imageView, int placeholder, String url, float corner, float borderWidth, int borderColor, int mask, Object obj) {
        if ((mask & 4) != 0) {
            url = null;
        }
        // The border starts at 0 and takes borderWidth only when bit 16 is clear, which is the
        // reverse of how the other bits are tested; bit 4 clears url, bit 8 sets corner to 0 and
        // bit 32 sets the color to transparent.
        float border = 0.0f;
        if ((mask & 8) != 0) {
            corner = 0.0f;
        }
        if ((mask & 16) == 0) {
            border = borderWidth;
        }
        if ((mask & 32) != 0) {
            borderColor = R.color.transparent;
        }
        ImageLoader.loadRoundedWithOptions(imageView, placeholder, url, corner, border, borderColor);
    }

    /**
     * Returns null unless the URL contains the API host or the company-lookup host fragment and a
     * cookie exists for it; a null URL never matches either test.
     */
    public GlideUrl buildGlideUrl(String url) {
        GlideUrl glideUrl = null;
        boolean fromApiHost = false;
        if (url != null) {
            String apiHost = ServerEnv.getApiHost();
            if (StringsKt.contains(url, apiHost, false)) {
                fromApiHost = true;
            }
        }

        if (fromApiHost || (url != null && StringsKt.contains(url, ".company-lookup.example", false))) {
            String cookie = CookieHelper.instance.getCookie2(url);
            if (cookie != null) {
                glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("Cookie", cookie).build());
            }
        }
        return glideUrl;
    }

    public static final void loadCircle(ImageView imageView, int placeholder, String url) {
        // Mask 24 sets bits 8 and 16, so the image is cropped to a circle with no visible border.
        ImageLoader.loadCircleDefaults(imageView, placeholder, url, 0.0f, 0, 24, null);
    }

    public static final void loadRoundedDefault(ImageView imageView, int placeholder, String url) {
        // Mask 56 sets bits 8, 16 and 32, which gives corner 0 and no border, so no corners are
        // rounded.
        ImageLoader.loadRoundedWithOptionsDefaults(imageView, placeholder, url, 0.0f, 0.0f, 0, 56, null);
    }

    public static final void loadRoundedWithRadius(ImageView imageView, int placeholder, String url, float corner) {
        // Mask 48 sets bits 16 and 32, which keeps the given corner and drops the border.
        ImageLoader.loadRoundedWithOptionsDefaults(imageView, placeholder, url, corner, 0.0f, 0, 48, null);
    }
}
