/*
 * Supplies the three fixed settings rows and binds each row's icon, title and subtitle into
 * layout_item_setting. The list is built once, in the constructor. Codes 1001 to 1003 are the
 * values SettingActivity switches on to choose the action for a tapped row.
 */
package com.evsaria.patient.functionmodel.setting;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.entity.CommTabEntity;
import com.evsaria.patient.librarybundle.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SettingAdapter extends BaseQuickAdapter<CommTabEntity, BaseViewHolder> {

    public SettingAdapter() {
        super(R.layout.layout_item_setting);
        // The rows are set in the constructor, so the adapter already holds them when
        // SettingActivity attaches it to the RecyclerView.
        setList(getListEntity());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommTabEntity item) {
        holder.setImageResource(R.id.ivIcon, item.getIcon());
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvSub, item.getSub());
    }

    public List<CommTabEntity> getListEntity() {
        List<CommTabEntity> list = new ArrayList<>();
        CommTabEntity comm01 = new CommTabEntity(1001, "用户协议", R.mipmap.res_icon_s_01, true, "", null);
        CommTabEntity comm02 = new CommTabEntity(1002, "隐私政策", R.mipmap.res_icon_s_02, true, "", null);
        // Only this row has a subtitle, the app's version name. The other two pass an empty
        // string.
        CommTabEntity comm03 = new CommTabEntity(1003, "检查新版本", R.mipmap.res_icon_s_03, true, DeviceUtils.getVersionName(), null);
        list.add(comm01);
        list.add(comm02);
        list.add(comm03);
        // Copying through a LinkedHashSet drops entries that are equal under CommTabEntity's
        // equals and keeps the insertion order. The rows therefore stay in the order agreement,
        // privacy, version.
        Set<CommTabEntity> set = new LinkedHashSet<>(list);
        return new ArrayList<>(set);
    }
}
