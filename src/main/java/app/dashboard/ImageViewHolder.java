/*
 * Slider view holder that looks up the item's ImageView once at creation, so each bind can reuse
 * the stored reference.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import org.torviren.apdclportal.R;

public final class ImageViewHolder extends SliderViewAdapter.ViewHolder {

    public final ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.imageView);
    }
}
