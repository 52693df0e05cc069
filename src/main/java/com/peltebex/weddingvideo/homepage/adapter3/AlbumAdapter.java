/*
 * Binds album entries to rows of a multitype list built from the item_album_all layout.
 * onCreateViewHolder hands off to createViewHolder, which builds an AlbumViewHolder that looks up
 * its views once, and onBindViewHolder casts both arguments and hands off to bindAlbum. bindAlbum
 * fills the cover, the title, a fixed "最近更新：" label with the latest video title, and a line with
 * the video and view counts. It then shows up to three guest avatars and makes a tap open the
 * campaign detail screen with the album id. createViewHolder and bindAlbum are protected, so a
 * subclass can replace either step.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.homepage.bean.AlbumAll;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.view.LoadingImageView;

/**
 * 类描述：专辑 适配器
 */
public class AlbumAdapter extends me.drakeet.multitype.ItemViewBinder {

	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// Delegating keeps the narrower AlbumViewHolder type, which the cast in onBindViewHolder
		// depends on.
		return createViewHolder(inflater, parent);
	}

	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		// Both casts assume this binder is registered only for AlbumAll items and receives only
		// holders from createViewHolder; any other type throws ClassCastException.
		bindAlbum((AlbumViewHolder) holder, (AlbumAll) item);
	}

	@NonNull
	protected AlbumViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// With attachToRoot false the RecyclerView attaches the row itself, while the parent still
		// supplies layout params for the inflated root.
		View root = inflater.inflate(R.layout.item_album_all, parent, false);
		return new AlbumViewHolder(root);
	}

	public class AlbumViewHolder extends RecyclerView.ViewHolder {

		private final LoadingImageView ivCover;
		//专辑标题
		private final TextView tvAlbumTitle;
		//观看的用户信息
		private final CircleImageView ivGuestAvatar1;
		private final CircleImageView ivGuestAvatar2;
		private final CircleImageView ivGuestAvatar3;
		/**
		 * The third avatar's visibility is switched through this container rather than the image,
		 * and the more-marker inside the same branch is shown only when there are more than three
		 * guests.
		 */
		private final FrameLayout flGuestAvatar3;
		private final ImageView ivGuestAvatar3More;
		//分割线
		private final View line;
		//更新标题
		private final TextView dynamicTitle;
		//更新内容
		private final TextView dynamicContent;
		//主播信息
		private final TextView masterInfo;

		/**
		 * Views are found once per holder and reused for every item bound to it, so bindAlbum must
		 * reset each view whose state differs between items.
		 */
		AlbumViewHolder(View itemView) {
			super(itemView);
			ivCover = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
			tvAlbumTitle = (TextView) itemView.findViewById(R.id.tv_title);
			ivGuestAvatar1 = (CircleImageView) itemView.findViewById(R.id.iv_guest_avatar1);
			ivGuestAvatar2 = (CircleImageView) itemView.findViewById(R.id.iv_guest_avatar2);
			ivGuestAvatar3 = (CircleImageView) itemView.findViewById(R.id.iv_guest_avatar3);
			flGuestAvatar3 = (FrameLayout) itemView.findViewById(R.id.fl_guest_avatar3);
			ivGuestAvatar3More = (ImageView) itemView.findViewById(R.id.iv_guest_avatar3_more);
			line = itemView.findViewById(R.id.line);
			dynamicTitle = (TextView) itemView.findViewById(R.id.tv_author_dynamic_title);
			dynamicContent = (TextView) itemView.findViewById(R.id.tv_author_dynamic_content);
			masterInfo = (TextView) itemView.findViewById(R.id.tv_author_master_info);
		}
	}

	protected void bindAlbum(@NonNull final AlbumViewHolder holder, @NonNull final AlbumAll item) {
		holder.ivCover.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
		holder.tvAlbumTitle.setText(item.title);
		holder.dynamicTitle.setText("最近更新：");
		holder.dynamicContent.setText(item.video_title);
		// For example, video_count 12 and video_views 340 give "12个视频 · 340人浏览".
		holder.masterInfo.setText(item.video_count + "个视频 · " + item.video_views + "人浏览");
		// A null or empty avatar list hides every avatar view, so none is kept from the previous
		// binding.
		if (item.avatar_list != null && item.avatar_list.size() > 0) {
			// Every size branch sets the visibility of all three avatar slots, so a recycled row
			// never keeps slots from an earlier album.
			if (item.avatar_list.size() == 1) {
				holder.ivGuestAvatar1.setVisibility(View.VISIBLE);
				holder.ivGuestAvatar2.setVisibility(View.GONE);
				holder.flGuestAvatar3.setVisibility(View.GONE);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(0), holder.ivGuestAvatar1);
			} else if (item.avatar_list.size() == 2) {
				holder.ivGuestAvatar1.setVisibility(View.VISIBLE);
				holder.ivGuestAvatar2.setVisibility(View.VISIBLE);
				holder.flGuestAvatar3.setVisibility(View.GONE);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(0), holder.ivGuestAvatar1);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(1), holder.ivGuestAvatar2);
			} else if (item.avatar_list.size() == 3) {
				holder.ivGuestAvatar1.setVisibility(View.VISIBLE);
				holder.ivGuestAvatar2.setVisibility(View.VISIBLE);
				holder.flGuestAvatar3.setVisibility(View.VISIBLE);
				// With exactly three guests the more-marker is hidden again, in case the recycled
				// row last showed an album with more than three.
				holder.ivGuestAvatar3More.setVisibility(View.GONE);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(0), holder.ivGuestAvatar1);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(1), holder.ivGuestAvatar2);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(2), holder.ivGuestAvatar3);
			} else if (item.avatar_list.size() > 3) {
				holder.ivGuestAvatar1.setVisibility(View.VISIBLE);
				holder.ivGuestAvatar2.setVisibility(View.VISIBLE);
				holder.flGuestAvatar3.setVisibility(View.VISIBLE);
				holder.ivGuestAvatar3More.setVisibility(View.VISIBLE);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(0), holder.ivGuestAvatar1);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(1), holder.ivGuestAvatar2);
				ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar_list.get(2), holder.ivGuestAvatar3);
			}
		} else {
			holder.ivGuestAvatar1.setVisibility(View.GONE);
			holder.ivGuestAvatar2.setVisibility(View.GONE);
			holder.flGuestAvatar3.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so that a reused row opens the album it currently
		// shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the list to sit in an Activity context; any other context type
				// throws ClassCastException.
				CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), item.id);
			}
		});
	}

}
