/*
 * Binds each TicketPriceBean to a row that shows either an ordinary-ticket layout or a VIP layout,
 * and reports taps through a TicketClickListener. The multitype library calls onCreateViewHolder
 * and onBindViewHolder, which hand off to the protected createViewHolder and bindTicket. Rows are
 * recycled, so bindTicket sets every visibility, background and text colour in both branches. When
 * a ticket is not sold out it restores the colours the view holder cached. The listener field is
 * read only when a tap happens, so setTicketClickListener can be called before or after binding.
 */
package com.peltebex.weddingvideo.sale.ticket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.sale.bean.TicketPriceBean;

import me.drakeet.multitype.ItemViewBinder;

public class TicketTypeAdapter extends ItemViewBinder<TicketPriceBean, TicketTypeAdapter.TicketViewHolder> {

    /**
     * A null listener means taps are silently ignored.
     */
    private TicketClickListener ticketClickListener;

    @Override
    protected void onBindViewHolder(@NonNull TicketViewHolder holder, @NonNull TicketPriceBean item) {
        bindTicket(holder, item);
    }

    @NonNull
    @Override
    protected TicketViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setTicketClickListener(TicketClickListener ticketClickListener) {
        this.ticketClickListener = ticketClickListener;
    }

    @NonNull
    protected TicketViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tickettype, parent, false);
        return new TicketViewHolder(root);
    }

    /**
     * Looks up every row view once and caches the starting text colours of the four price views.
     * bindTicket uses those colours to undo the sold-out grey when a reused row shows an available
     * ticket.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout commonLayout;
        private final TextView vipTypeName;//vip票的票种名
        private final TextView vipPrice;//vip票的价格
        private final TextView typeLabel;
        private final TextView commonPrice;
        private final TextView commonVipPrice;
        private final TextView vipOriginalPrice;
        private final RelativeLayout vipLayout;
        private final ImageView vipIcon;
        private ImageView soldOutIcon;
        private FrameLayout remark_vip;
        private FrameLayout remark_common;
        private HLTextView commonStatus;
        private HLTextView vipStatus;
        private final TextView commonRemark;
        private final TextView vipRemark;
        private final ColorStateList commonPriceColors;
        private final ColorStateList commonVipPriceColors;
        private final ColorStateList vipPriceColors;
        private final ColorStateList vipOriginalPriceColors;

        public TicketViewHolder(View itemView) {
            super(itemView);
            commonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_common_layout);

            typeLabel = (TextView) itemView.findViewById(R.id.ticketCommon);
            commonPrice = (TextView) itemView.findViewById(R.id.priceCommon);
            commonVipPrice = (TextView) itemView.findViewById(R.id.commonCommon);
            commonRemark = (TextView) itemView.findViewById(R.id.tv_remark_common);
            remark_common = (FrameLayout) itemView.findViewById(R.id.fl_remark_common);
            commonStatus = (HLTextView) itemView.findViewById(R.id.tv_common_status);

            vipLayout = (RelativeLayout) itemView.findViewById(R.id.rl_vip_layout);
            vipTypeName = (TextView) itemView.findViewById(R.id.ticketVip);
            vipPrice = (TextView) itemView.findViewById(R.id.priceVip);
            vipOriginalPrice = (TextView) itemView.findViewById(R.id.vipcommon);
            vipRemark = (TextView) itemView.findViewById(R.id.tv_remark_vip);
            vipIcon = (ImageView) itemView.findViewById(R.id.vipVip);
            vipStatus = (HLTextView) itemView.findViewById(R.id.tv_vip_status);

            soldOutIcon = (ImageView) itemView.findViewById(R.id.iv_sold_out);

            // These colours are read before any bind changes them, so they hold the layout's
            // defaults.
            commonPriceColors = commonPrice.getTextColors();
            commonVipPriceColors = commonVipPrice.getTextColors();
            vipPriceColors = vipPrice.getTextColors();
            vipOriginalPriceColors = vipOriginalPrice.getTextColors();

            remark_vip = (FrameLayout) itemView.findViewById(R.id.remark_vip);

        }
    }

    /**
     * Fills the row in four independent steps: the layout is chosen by isVip, the type label and
     * remark visibility by type, the background by isSelect, and finally the sold-out state. The
     * sold-out step runs last so its grey border overrides the selection background.
     */
    protected void bindTicket(@NonNull TicketViewHolder holder, @NonNull final TicketPriceBean item) {
        // Only one of the two layouts is visible. The VIP layout shows vip_price as the main price
        // and price with a strike-through.
        if (item.isVip) {
            holder.commonLayout.setVisibility(View.GONE);
            holder.vipLayout.setVisibility(View.VISIBLE);
            holder.vipTypeName.setText(item.name);
            holder.vipPrice.setText("¥" + item.vip_price);
            holder.vipOriginalPrice.setText("¥" + item.price);
            holder.vipRemark.setText("备注：" + item.mark);
            // The strike flag is OR-ed onto the existing paint flags so other flags on this view
            // are kept.
            holder.vipOriginalPrice.setPaintFlags(holder.vipOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.commonLayout.setVisibility(View.VISIBLE);
            holder.vipLayout.setVisibility(View.GONE);
            // The ordinary layout shows both prices without a strike-through.
            holder.commonPrice.setText("¥" + item.price);
            holder.commonVipPrice.setText("¥" + item.vip_price);
            holder.commonRemark.setText("备注：" + item.mark);
        }

        // type must be non-null because equals is called on it. Any value other than exactly svip
        // or vip, including a different letter case, gets the ordinary label. Remarks are shown
        // only for ordinary tickets, in both layouts.
        if (item.type.equals("svip")) {
            holder.typeLabel.setText("SVIP票");
            holder.remark_common.setVisibility(View.GONE);
            holder.remark_vip.setVisibility(View.GONE);
        } else if (item.type.equals("vip")) {
            holder.typeLabel.setText("VIP票");
            holder.remark_common.setVisibility(View.GONE);
            holder.remark_vip.setVisibility(View.GONE);
        } else {
            holder.typeLabel.setText("普通票");
            holder.remark_common.setVisibility(View.VISIBLE);
            holder.remark_vip.setVisibility(View.VISIBLE);
        }
        // Selection changes only the backgrounds, and the two layouts use different selected
        // drawables.
        if (item.isSelect) {
            holder.commonLayout.setBackgroundResource(R.drawable.bg_ticket_select);
            holder.vipLayout.setBackgroundResource(R.drawable.btn_ffffff_bg_ddb38d_w1px_c4);
        } else {
            holder.commonLayout.setBackgroundResource(R.drawable.btn_ffffff_bg_c4);
            holder.vipLayout.setBackgroundResource(R.drawable.btn_ffffff_bg_c4);
        }
        // Sold out means the counts are exactly equal. With total_num 50 and sale_num 50 the row
        // turns grey and shows the sold-out icon, while sale_num 49 keeps the cached colours.
        if (item.sale_num == item.total_num) {
            holder.commonLayout.setBackgroundResource(R.drawable.btn_ffffff_bg_bfc2cc_w1px_c4);
            holder.vipLayout.setBackgroundResource(R.drawable.btn_ffffff_bg_bfc2cc_w1px_c4);
            holder.commonPrice.setTextColor(Color.parseColor("#BFC2CC"));
            holder.commonVipPrice.setTextColor(Color.parseColor("#BFC2CC"));
            holder.vipPrice.setTextColor(Color.parseColor("#BFC2CC"));
            holder.vipOriginalPrice.setTextColor(Color.parseColor("#BFC2CC"));
            holder.soldOutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.commonPrice.setTextColor(holder.commonPriceColors);
            holder.commonVipPrice.setTextColor(holder.commonVipPriceColors);
            holder.vipPrice.setTextColor(holder.vipPriceColors);
            holder.vipOriginalPrice.setTextColor(holder.vipOriginalPriceColors);
            holder.soldOutIcon.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind so that the captured item is the ticket now
        // shown, not one from an earlier use of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketClickListener != null) ticketClickListener.onTicketClick(item.id);
            }
        });
    }

    /**
     * sp字体的换算的宽度
     */
    public float measureTextWidth(Context context, String text, int textSize) {
        // Converts an sp size to pixels before measuring. With textSize 14 and scaledDensity 3 the
        // paint size is 42, and the returned width is in pixels at that size.
        TextPaint paint = new TextPaint();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(scaledDensity * textSize);
        return paint.measureText(text);
    }

}
