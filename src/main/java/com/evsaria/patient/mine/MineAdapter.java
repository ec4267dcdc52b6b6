/*
 * Supplies the fixed rows of the personal "mine" screen and binds each row's icon and title into
 * R.layout.layout_item_mine. The constructor builds the four entries through getListEntity and
 * installs them, so the list is full as soon as the adapter exists. Click handling belongs to
 * whoever attaches a listener, and it tells rows apart by their numeric code.
 */
package com.evsaria.patient.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.patient.R;
import com.evsaria.patient.functionmodel.doctor.AttendingDoctorActivity;
import com.evsaria.patient.functionmodel.information.InformationActivity;
import com.evsaria.patient.librarybundle.api.HtmlApi;
import com.evsaria.patient.librarybundle.entity.CommTabEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Description : 我的条目
 */
public class MineAdapter extends BaseQuickAdapter<CommTabEntity, BaseViewHolder> {


    public MineAdapter() {
        super(R.layout.layout_item_mine);
        setList(getListEntity());
    }

    @Override
    protected void convert(BaseViewHolder helper, CommTabEntity item) {
        helper.setImageResource(R.id.ivIcon, item.getIcon());
        helper.setText(R.id.tvTitle, item.getTitle());
    }

    /**
     * 我的 条目列表
     */
    public List<CommTabEntity> getListEntity() {
        List<CommTabEntity> listEntity = new ArrayList<>();
        listEntity.add(new CommTabEntity(1001, "我的基本信息", R.mipmap.res_icon_01, true, "", InformationActivity.class));
        listEntity.add(new CommTabEntity(1002, "我的主诊医生", R.mipmap.res_icon_02, true, "", AttendingDoctorActivity.class));
        // Only this row carries a URL template. Its class is null because the click handler opens
        // it as a web page rather than an activity.
        listEntity.add(new CommTabEntity(1003, "历史反馈", R.mipmap.res_icon_03, true, HtmlApi.feedbackUrl, null));
        listEntity.add(new CommTabEntity(1004, "联系客服", R.mipmap.contact_phone, true, "", null));

        // LinkedHashSet keeps first-seen order while dropping entries that CommTabEntity's equals
        // and hashCode treat as the same, so the rows stay in 1001 to 1004 order.
        Set<CommTabEntity> set = new LinkedHashSet<>(listEntity);
        return new ArrayList<>(set);//去重
    }
}
