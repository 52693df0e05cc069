/*
 * ListView adapter for the album dialog: each row shows a video's cover, duration, title, guest
 * subtitle and cost price, plus a buy button. getView recycles rows through a ViewHolder kept as
 * the view tag. Tapping buy on a video whose is_can_see is not "1" opens a full-screen popup
 * filled from payInfo's pay_vip title and content. That popup either goes to order confirmation
 * for that single video or opens the VIP page. The popup lives in one field so its button handlers
 * can dismiss it.
 */
package com.peltebex.weddingvideo.album.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoGuestItem;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.video.VideoOrderConfirmActivity;
import com.peltebex.weddingvideo.video.bean.OrderConfirmBean;
import com.peltebex.weddingvideo.video.bean.VideoPayInfoBean;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import java.util.List;

import library.view.LoadingImageView;

/**
 * 视频合辑弹窗适配器
 */

public class VideoAlbumAdapter extends BaseAdapter {


    private Activity activity;
    private List<VideoListItem> videos;
    private VideoPayInfoBean payInfo;
    private View anchorView;
    /**
     * Holds the most recently shown purchase popup; each showBuyVipPopup call replaces it, and the
     * popup's handlers dismiss whatever this field holds when clicked.
     */
    private PopupWindow popupWindow;

    public VideoAlbumAdapter(Activity activity, List<VideoListItem> videos, VideoPayInfoBean payInfo, View anchorView) {
        this.activity = activity;
        this.videos = videos;
        this.payInfo = payInfo;
        this.anchorView = anchorView;
    }


    @Override
    public int getCount() {
        // Reads the shared list's current size, so items the caller adds or removes show up after
        // notifyDataSetChanged.
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever items shift.
        return position;
    }

    static class ViewHolder {
        private LoadingImageView coverImage;
        private TextView durationText;
        private TextView titleText;
        private TextView subtitleText;
        private TextView priceText;
        private ImageView needBuyIcon;
        private ImageView buyButton;

        public ViewHolder(View view) {
            coverImage = (LoadingImageView) view.findViewById(R.id.iv_cover);
            durationText = (TextView) view.findViewById(R.id.tv_duration);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
            priceText = (TextView) view.findViewById(R.id.tv_view_price);
            needBuyIcon = (ImageView) view.findViewById(R.id.iv_need_buy);
            buyButton = (ImageView) view.findViewById(R.id.iv_btn_buy);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a holder; recycled rows reuse the holder in their
        // tag, so every view below is set on each call to overwrite the previous video's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_album_dailog, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final VideoListItem item = videos.get(position);

        // 封面
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        //时间
        holder.durationText.setText(item.time);
        //主标题
        holder.titleText.setText(item.title);
        //副标题
        if (item.guest != null) {
            VideoGuestItem guestItem = item.guest;
            // A guest with name A and position B shows "A | B"; rows without a guest get an empty
            // subtitle so a recycled row does not keep the old one.
            holder.subtitleText.setText(guestItem.name + " | " + guestItem.position);
        } else {
            holder.subtitleText.setText("");
        }
        //售价
        holder.priceText.setText(item.cost_price);
        //是否免费
        if ("1".equals(item.is_free)) {
            holder.needBuyIcon.setVisibility(View.INVISIBLE);
            holder.buyButton.setVisibility(View.INVISIBLE);
        } else {
            holder.needBuyIcon.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.VISIBLE);
        }
        //按钮
        holder.buyButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Videos already viewable ignore the tap; all others open the purchase popup.
                if (!"1".equals(item.is_can_see)) {
                    showBuyVipPopup(item);
                }
            }

        });

        // The image is chosen even when the button is hidden for free videos, so a recycled row
        // never keeps the previous video's image.
        if ("1".equals(item.is_can_see)) {
            holder.buyButton.setImageResource(R.drawable.popup_btn_buy_s);
        } else {
            holder.buyButton.setImageResource(R.drawable.popup_btn_buy);
        }

        return convertView;
    }

    /**
     * payInfo, its data and pay_vip are read directly, so they must be non-null when a buy tap
     * happens. Continue-buying closes the popup and starts order confirmation with the video's
     * cover, title, guest name and position, cost price and id; open-VIP closes it and launches
     * the VIP page with an empty argument.
     */
    private void showBuyVipPopup(final VideoListItem video) {

        // Inflated with a null root, so the sizes passed to the PopupWindow below decide the
        // popup's layout.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_open_vip, null, false);
        TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_pop_content);
        TextView tvContinue = (TextView) popupView.findViewById(R.id.giveUpDiscount);
        TextView tvOpenVip = (TextView) popupView.findViewById(R.id.tv_open_vip);

        tvTitle.setText(payInfo.data.pay_vip.title);
        tvContent.setText(payInfo.data.pay_vip.content);
        tvTitle.setVisibility(View.VISIBLE);
        // Button texts are set in code here, over whatever the layout holds.
        tvContinue.setText("继续购买");
        tvOpenVip.setText("开通会员");
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the popup is closed before the next screen starts.
                popupWindow.dismiss();

                // Guest name and position are passed empty when the video has no guest.
                OrderConfirmBean orderConfirmBean = new OrderConfirmBean(video.cover,
                        video.title,
                        video.guest != null ? video.guest.name : "",
                        video.guest != null ? video.guest.position : "",
                        video.cost_price,
                        video.id
                );
                VideoOrderConfirmActivity.start(activity, orderConfirmBean);
            }
        });

        tvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                VIPOpenOrContinueActivity.launchVipPage(activity, "");
            }
        });


        // Fills the screen in both directions; the true argument makes it focusable so it takes
        // touches and the back key while open.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Fully transparent, so only the popup layout's own views are drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With clipping off the popup may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        // NO_GRAVITY at 0,0 places it at the top-left of the anchor's window; the anchor only
        // supplies that window.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }
}
