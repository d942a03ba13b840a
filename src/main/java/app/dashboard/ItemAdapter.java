/*
 * Image slider adapter over a list of URL strings: getCount follows the list size, each item
 * inflates image_slider_layout_item, and binding downloads the URL's image on a new thread.
 */
package app.dashboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.InputStream;
import java.net.URL;

import org.torviren.apdclportal.R;

public final class ItemAdapter extends SliderViewAdapter<ImageViewHolder> {

    public final Context context;
    public final List<String> items;

    public ItemAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    /** Shows the banner at the item's URL once it is downloaded, off the main thread. */
    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        final String url = items.get(position);
        // The URL is stored as the content description so the later download can tell whether this
        // recycled holder still shows the same item.
        viewHolder.imageView.setContentDescription(url);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the main thread, so the bitmap is posted back to
                // the ImageView.
                viewHolder.imageView.post(() -> {
                    // If the holder was rebound to another URL while downloading, the stale bitmap
                    // is dropped; a stream that cannot be decoded gives a null bitmap, which
                    // clears the image.
                    if (url.equals(String.valueOf(viewHolder.imageView.getContentDescription()))) {
                        viewHolder.imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
