/*
 * List adapter explaining to the user why each requested permission is needed. The constructor
 * maps the permission names to display entries through getListEntity and installs them as the
 * list. convert then binds each row's icon, title and description from its entry.
 */
package com.evsaria.patient.librarybundle.permission;

import android.Manifest;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.patient.librarybundle.R;
import com.evsaria.patient.librarybundle.entity.CommTabEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class AuthorityAdapter extends BaseQuickAdapter<CommTabEntity, BaseViewHolder> {
    /**
     * Reused buffer for getListEntity. It is cleared on each call, and a fresh copy is returned.
     */
    private List<CommTabEntity> listEntity = new ArrayList<>();

    public AuthorityAdapter(String[] strings) {
        super(R.layout.item_authority_list);

        // Runs during construction, so the adapter starts with its entries already set.
        setList(getListEntity(strings));
    }

    @Override
    protected void convert(BaseViewHolder helper, CommTabEntity item) {
        ImageView ivImg = helper.getView(R.id.ivImg);
        ivImg.setImageResource(item.getIcon());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvSub, item.getSub());
    }

    /**
     * 设置数据
     */
    public List<CommTabEntity> getListEntity(String[] strings) {
        // Clearing keeps repeated calls from accumulating entries from earlier arrays.
        listEntity.clear();

        // Each entry is built once per call. Two permissions that map to the same entry add that
        // same instance twice, which the set below then removes.
        CommTabEntity entityLocation = new CommTabEntity(1003, "当前位置", R.mipmap.res_permission_01, false, "首页需要获取您的当前所在地位置，位置信息仅用于切换当前所在站点，便于您更快的找到所在地的相关服务。", null);
        CommTabEntity entityPhone = new CommTabEntity(1001, "手机设备信息", R.mipmap.res_permission_04, false, "获取该权限仅用于设备的安全管控，便于更好的保障您的信息安全。", null);
        CommTabEntity entityExternal = new CommTabEntity(1002, "存储空间权限", R.mipmap.res_permission_03, false, "我们将使用存储权限，用来存储相关缓存文件和您自主下载的文本文件，我们的存储数据都为加密存储，全力保障您的信息安全。", null);
        CommTabEntity entityCamera = new CommTabEntity(1004, "相机", R.mipmap.res_permission_02, false, "该功能需要拍摄照片或录制视频", null);
        CommTabEntity entityCall = new CommTabEntity(1005, "拨打电话", R.mipmap.res_permission_05, false, "该功能需要拨打电话", null);

        // Output order follows the input order. Unrecognized permissions add nothing, so an empty
        // array gives an empty list. A null element throws NullPointerException on equals.
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                listEntity.add(entityPhone);
            }

            if (strings[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || strings[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                listEntity.add(entityLocation);
            }

            if (strings[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || strings[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                listEntity.add(entityExternal);
            }

            if (strings[i].equals(Manifest.permission.CAMERA)) {
                listEntity.add(entityCamera);
            }

            if (strings[i].equals(Manifest.permission.CALL_PHONE)) {
                listEntity.add(entityCall);
            }
        }

        // LinkedHashSet drops repeats but keeps first-seen order. For example,
        // [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA] adds location twice and camera
        // once, and the result is [location, camera].
        LinkedHashSet<CommTabEntity> temp = new LinkedHashSet<>(listEntity);

        return new ArrayList<>(temp);
    }
}
