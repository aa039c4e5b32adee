/*
 * Adds a PeerBean list to BaseBean; VpnConst.getPeerList returns null, not this list, when it is
 * empty.
 */
package com.callenia.moto.lib.vpn.bean;

import com.callenia.moto.lib.vpn.bean.base.BaseBean;

import java.util.List;

public class PeerListBean extends BaseBean {
    public List<PeerBean> getPeers() {
        return peers;
    }

    public void setPeers(List<PeerBean> peers) {
        this.peers = peers;
    }

    public List<PeerBean> peers;
}
