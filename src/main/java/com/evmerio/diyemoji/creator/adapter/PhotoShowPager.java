/*
 * Pages through a list of photos in a ViewPager, one ImageView per page loaded from the photo's
 * link parsed as a Uri. Each page is inflated and added to the container when the pager asks for
 * it, and removed again in destroyItem.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.ItemPhoto;

import java.util.ArrayList;

public class PhotoShowPager extends PagerAdapter {
    private Context context;
    private ArrayList<ItemPhoto> arrPhoto;
    public PhotoShowPager(Context context, ArrayList<ItemPhoto> photoArrayList) {
        this.arrPhoto = photoArrayList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return arrPhoto.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the view is added to the container by hand on the next
        // step.
        View view = layoutInflater.inflate(R.layout.item_photo_pager,container,false);

        container.addView(view);

        ImageView im = view.findViewById(R.id.im_item_photo);
        im.setImageURI(Uri.parse(arrPhoto.get(position).getLink()));

        // The page view is also the key object, which is why isViewFromObject compares the two by
        // identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and rebuilds all pages
        // instead of keeping the old ones.
        return POSITION_NONE;
    }
}
