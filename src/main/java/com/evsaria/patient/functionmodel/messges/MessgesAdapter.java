/*
 * Binds each MessageBean.ListBean to a layout_item_messges row: title, content, a date string made
 * by SubsidiaryUtils from createDate, and an unread marker. Implementing LoadMoreModule provides
 * the getLoadMoreModule that MessgesActivity uses for paging.
 */
package com.evsaria.patient.functionmodel.messges;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.bean.MessageBean;
import com.evsaria.patient.librarybundle.utils.SubsidiaryUtils;

/**
 * 消息列表
 */
public class MessgesAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public MessgesAdapter() {
        super(R.layout.layout_item_messges);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvContent, item.getContent());
        helper.setText(R.id.tvDate, SubsidiaryUtils.getDateLongStr(item.getCreateDate()));
        // The marker shows only for the exact string "UNREAD". Any other value, including the
        // "READ" set locally by MessgesActivity, hides it, and equals is called on the status, so
        // the status must not be null.
        helper.setVisible(R.id.tvHasNum, item.getMsgStatus().equals("UNREAD"));
    }

}
