/*
 * Pager adapter that shows each advert's banner_logo image, loaded with Glide, in a recycled item
 * view. setData stores the list and caches its size. With infinite looping on and more than one
 * advert, the count becomes Integer.MAX_VALUE and positions wrap back onto the list by modulo.
 */
package cn.peltebex.library.special.ui.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;

import com.peltebex.weddingvideo.R;

import java.util.List;

public class AdvertisementPagerAdapter extends RecyclingPagerAdapter {
	private Context context;
	private List<AdvertisementBean.Advert> adverts;
	private int size;
	/**
	 * Off by default; setInfiniteLoop returns the adapter so calls can be chained.
	 */
	private boolean isInfiniteLoop;

	public AdvertisementPagerAdapter(Context context) {
		this.context = context;
		this.isInfiniteLoop = false;
	}

	public void setData(List<AdvertisementBean.Advert> adverts) {
		this.adverts = adverts;
		// Cached for getCount and the modulo in getPosition; call setData again after the list
		// changes.
		this.size = ListUtils.getSize(adverts);
	}

	@Override
	public int getCount() {
		// With one advert or none the count is never inflated, so a pager over an empty list asks
		// for no views and getPosition never divides by zero.
		return size > 1 ? isInfiniteLoop ? Integer.MAX_VALUE : size : size;
	}

	/**
	 * get really position
	 *
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Example: size 3, position 7 gives 7 % 3 = 1.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		final int realPosition = getPosition(position);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_advertisement, container, false);
			holder.adImage = (ImageView) view.findViewById(R.id.item_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// An advert without a banner URL gets neither an image load nor a click listener on this
		// view.
		if (adverts != null && !TextUtils.isEmpty(adverts.get(realPosition).banner_logo)) {

			// Clears a recycled view's old banner so it does not show while Glide loads the new
			// one.
			holder.adImage.setImageDrawable(null);
			Glide.with(context).load(adverts.get(realPosition).banner_logo).into(holder.adImage);
			holder.adImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					String catename = adverts.get(realPosition).item_type;
					if (catename == null) {

					} else {
						switch (catename) {

							default:
								break;
						}
					}
				}
			});
		}

		return view;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public AdvertisementPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private static class ViewHolder {
		ImageView adImage;
	}
}
