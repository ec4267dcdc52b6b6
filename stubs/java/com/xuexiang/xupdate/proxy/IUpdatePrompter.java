// Stand-in for XUpdate's IUpdatePrompter: shows a found update; on confirmation it calls
// updateManager.startDownload(updateEntity).
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdatePrompter {
    void showPrompt(UpdateEntity updateEntity, UpdateManager updateManager);
}
