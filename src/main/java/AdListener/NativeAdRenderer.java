package AdListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Puts a native ad's own view into the container: the bound ad's title in a TextView, the progress in a ProgressBar. */
public class NativeAdRenderer {
    public NativeAdBean bean;
    public int progress;

    public void bindAd(NativeAdBean bean) { this.bean = bean; }

    public void setProgress(int progress) { this.progress = progress; }

    public void render(int viewWidth, ImageView imageView, ViewGroup container, View view) {
        if (container == null || view == null) return;
        if (view instanceof TextView && bean != null && bean.title != null) ((TextView) view).setText(bean.title);
        if (view instanceof ProgressBar) ((ProgressBar) view).setProgress(progress);
        // addView throws when the child already has a parent, so the view is detached first;
        // rendering the same view again just moves it.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        // A viewWidth of zero or less gives MATCH_PARENT.
        container.addView(view, new ViewGroup.LayoutParams(viewWidth > 0 ? viewWidth : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
