// Stand-in for Sophix (not served by any registry): receives the patch status reports of SophixManager.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
