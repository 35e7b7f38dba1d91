// Stand-in for html-textview (not served): loads the <img> pictures of the HTML over HTTP and puts them into the text when they arrive.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final WeakReference<TextView> mView;
    private final String mBaseUrl;
    private final boolean mMatchParentWidth;

    /**
     * @param baseUrl          prefix for relative image addresses, or null
     * @param matchParentWidth scale each picture to the text's width; otherwise its size in dp
     */
    public HtmlHttpImageGetter(TextView view, String baseUrl, boolean matchParentWidth) {
        mView = new WeakReference<>(view);
        mBaseUrl = baseUrl;
        mMatchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final PictureDrawable picture = new PictureDrawable();
        // Each picture gets its own new thread here; the library loads pictures through an
        // AsyncTask.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(source);
                TextView view = mView.get();
                if (bitmap == null || view == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        show(picture, bitmap);
                    }
                });
            }
        }).start();
        return picture;
    }

    private Bitmap load(String source) {
        try {
            // The base is prefixed only to addresses without "://", by plain concatenation; the
            // library resolves the address against the base as a URI instead.
            String address = mBaseUrl != null && !source.contains("://") ? mBaseUrl + source : source;
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                InputStream in = connection.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void show(PictureDrawable picture, Bitmap bitmap) {
        TextView view = mView.get();
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int width = (int) (bitmap.getWidth() * density);
        int height = (int) (bitmap.getHeight() * density);
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (available > 0 && (mMatchParentWidth || width > available)) {
            height = (int) ((long) height * available / width);
            width = available;
        }
        picture.mDrawable = new BitmapDrawable(view.getResources(), bitmap);
        picture.mDrawable.setBounds(0, 0, width, height);
        picture.setBounds(0, 0, width, height);
        // Setting the text again lays it out with the picture's new size.
        view.setText(view.getText());
    }

    /** Empty until its picture has arrived. */
    private static class PictureDrawable extends Drawable {

        Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
