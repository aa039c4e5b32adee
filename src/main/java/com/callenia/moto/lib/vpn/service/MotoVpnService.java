/*
 * Runs the device VPN that forwards app traffic through a pool of remote peers. Creating the
 * service starts a background task that fetches peers when the shared list is empty, establishes
 * the tun interface, starts the reader and writer tasks and a dispatch loop over the interface
 * input, and then starts one connection task per peer. Peer connections report back through
 * onStatusChanged, which marks peers as in use or cut off and tops the pool up to the configured
 * count. The peer list, running flag and flow totals live in static VpnConst fields. stopVpn
 * releases the connections, closes the channels and interface, and stops the service.
 */
package com.callenia.moto.lib.vpn.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.vpn.event.EventBroadcaster;
import app.vpn.lib.core.net.protocol.PeerFetcher;
import vpn.tunnel.client.ProxyPeerConnection;
import vpn.tunnel.client.TunnelReadLoop;
import app.vpn.tunnel.ConnectionStatusListener;
import app.vpn.tunnel.DirectRequestHandler;
import app.vpn.tunnel.TcpRelay;
import app.vpn.lib.core.net.tunnel.route.util.IpRouteClassifier;

import com.callenia.lib.bp.DataReporter;
import com.callenia.lib.common.utils.LogUtil;
import com.callenia.lib.common.utils.ThreadPoolUtil;
import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.bean.PeerBean;
import com.callenia.moto.lib.vpn.bean.PeerListBean;
import com.callenia.moto.lib.vpn.constant.PeerConst;
import com.callenia.moto.lib.vpn.constant.ReportConst;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import goPublic.GoPublic;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import myLog.AppLogger;
import myLog.MyLog;

import report.SocketFdCallback;

public class MotoVpnService extends VpnService implements ConnectionStatusListener {

  /**
   * Interface returned by Builder.establish(); while it is non-null, startVpn returns early.
   */
  public ParcelFileDescriptor         vpnInterface;
  /**
   * Write side of the tun interface, passed to the reader, the writer and each peer connection.
   */
  public FileChannel                  vpnOutChannel;
  /**
   * Read side of the tun interface, passed only to the dispatch loop.
   */
  public FileChannel                  vpnInChannel;
  public DirectRequestHandler         vpnReader;
  public TcpRelay                     vpnWriter;

  /**
   * Reset in checkPeers; it is the base time for the delay and duration reports.
   */
  public long                         startTime;
  /**
   * Selected package names, each followed by '|', so two apps give "a|b|". It stays null unless
   * the per-app loop in configureApps ran.
   */
  public String                       proxiedApps;
  /**
   * Limits the success report to the first peer that becomes usable; stopVpn clears it.
   */
  public boolean                      resultReported = false;

  /**
   * Registered only after startup succeeds. A missing STATE extra defaults to 2, the stop case.
   */
  public BroadcastReceiver            stateReceiver  = new BroadcastReceiver() {
                                                       @Override
                                                       public void onReceive(Context context, Intent intent) {
                                                       if (!TextUtils.equals(intent.getAction(), "divesttrump.parrotsnooptesting.VPN_STATE")) {
                                                       return;
                                                       }
                                                       int state = intent.getIntExtra("STATE", 2);
                                                       switch (state) {
                                                       case 2:
                                                       // Delay is the milliseconds since startTime. The
                                                       // flow total is integer-divided by 1024, so 5000
                                                       // gives "4", and it stays "0" when no flow was
                                                       // counted.
                                                       String delay = System.currentTimeMillis() - startTime + "";
                                                       String total = "0";
                                                       if (VpnConst.getFlowAll() > 0) {
                                                       total = (VpnConst.getFlowAll() / 1024) + "";
                                                       }
                                                       DataReporter.push(ReportConst.K_PROXY_DURATION(), startTime + "", delay, total);
                                                       EventBroadcaster.sendTypeEvent(getApplicationContext(), 5);
                                                       stopVpn();
                                                       break;
                                                       default:
                                                       }
                                                       }
                                                       };

  @Override
  public void onCreate() {
    super.onCreate();
    startVpn();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The system calls this when it takes the VPN away; the service sends events 7 and then 5 before
   * tearing everything down.
   */
  @Override
  public void onRevoke() {
    LogUtil.e("VPN 被占用");
    EventBroadcaster.sendTypeEvent(getApplicationContext(), 7);
    EventBroadcaster.sendTypeEvent(getApplicationContext(), 5);
    stopVpn();
  }

  /**
   * 获取小飞机
   */
  public final boolean checkPeers() {
    // startTime is reset on every check, so reports measure from this attempt. An existing
    // non-empty peer list is kept as is. A fetch happens only when the list is null or empty, and
    // an empty result returns false.
    startTime = System.currentTimeMillis();
    if (VpnConst.sPeers == null || VpnConst.sPeers.getPeers() == null || VpnConst.sPeers.getPeers().size() == 0) {
      // A fresh timestamp key is stored in the shared constant before the fetch.
      VpnConst.HTTP_REQ_KEY = System.currentTimeMillis() + "";
      VpnConst.sPeers = PeerFetcher.fetch(getApplicationContext(), VpnConst.GET_PEER_COUNT);
      if (VpnConst.sPeers == null || VpnConst.sPeers.getPeers().isEmpty()) {
        LogUtil.e("未获取到小飞机", true);
        return false;
      } else {
        LogUtil.i("获取到小飞机:" + VpnConst.getPeerList().size() + "个", true);
      }
    }
    return true;
  }

  /**
   * 初始化Go库日志
   */
  public final void startLogging() {
    // Sends the Go library's error and info logs to LogUtil; startup does this before the tunnel
    // opens.
    MyLog.init(new AppLogger() {

      @Override
      public void errorLog(String s, String s1) {
        // goPublic库log
        LogUtil.e("MyGoLog Error s: " + s + "|s1: " + s1);
      }

      @Override
      public void infoLog(String s, String s1) {
        // goPublic库log
        LogUtil.i("MyGoLog Info s: " + s + "|s1: " + s1);
      }

    });
  }

  public final void startVpn() {
    // Stops a second start while an interface is established.
    if (vpnInterface != null) {
      return;
    }
    // Startup runs on the network IO pool, in this order: peers, logging, tunnel, relay tasks,
    // dispatch, peer connections, then the stop receiver.
    ThreadPoolUtil.getInstance().networkIO().execute(new Runnable() {
      @Override
      public void run() {
        if (!checkPeers()) {
          DataReporter.push(ReportConst.K_PROXY_RESULT(), ReportConst.V_PROXY_CONNECT_FAILED, ReportConst.V_PROXY_CONNECT_FAILED_ERROR_CODE_1);
          EventBroadcaster.sendCodeEvent(getApplicationContext(), 102);
          stopVpn();
          return;
        }
        startLogging();
        openTunnel();
        // openTunnel leaves no interface when app selection or the local address is missing or an
        // exception occurred, and startup ends here.
        if (vpnInterface == null) {
          return;
        }
        // The reader and writer must exist before dispatch, because startDispatch passes them to
        // the loop.
        startTunnelThreads();
        startDispatch();
        for (PeerBean peerBean : VpnConst.sPeers.getPeers()) {
          startPeerFor(peerBean, 0, startTime);
        }
        // The receiver and isVpning are set last, so status callbacks that arrive earlier neither
        // report success nor refill.
        LocalBroadcastManager.getInstance(MotoVpnService.this).registerReceiver(stateReceiver, new IntentFilter("divesttrump.parrotsnooptesting.VPN_STATE"));
        VpnConst.isVpning = true;
      }
    });
  }

  /**
   * 停止VPN
   */
  public final void stopVpn() {
    // Clearing isVpning first keeps status callbacks from refilling peers or reporting success
    // during teardown.
    VpnConst.isVpning = false;
    resultReported = false;
    VpnConst.resetFlowAll();
    LogUtil.i("VPN已停止", true);
    // Each connection is released but the peer list is kept, so a later checkPeers reuses it
    // without fetching.
    if (VpnConst.sPeers != null && VpnConst.sPeers.getPeers() != null && !VpnConst.sPeers.getPeers().isEmpty()) {
      for (PeerBean peerBean : VpnConst.sPeers.getPeers()) {
        if (peerBean.getPeerConnection() != null) {
          peerBean.getPeerConnection().release();
        }
      }
    }
    // Each reference is set to null after closing so startVpn can run again. An exception skips
    // the remaining closes and stopSelf.
    try {
      if (vpnOutChannel != null) {
        vpnOutChannel.close();
        vpnOutChannel = null;
      }
      if (vpnInChannel != null) {
        vpnInChannel.close();
        vpnInChannel = null;
      }
      if (vpnInterface != null) {
        vpnInterface.close();
        vpnInterface = null;
      }
      stopSelf();
    } catch (Exception e) {
      LogUtil.e("stopVpn Exception : " + Log.getStackTraceString(e));
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
  }

  /**
   * 打开VPN通道
   */
  public final void openTunnel() {
    try {
      // 多应用情况下检验是否有应用选择
      if (VpnConst.isAppVpn) {
        // Without selected apps this returns before building, so no interface is created.
        if (VpnConst.sAppList == null) {
          LogUtil.e("代理应用未选择[sAppList == null]，无法开启", true);
          return;
        }
        if (VpnConst.sAppList.size() == 0) {
          LogUtil.e("代理应用未选择[sAppList.size == 0]，无法开启", true);
          return;
        }
      }
      Builder builder = new Builder();
      // VPN 配置界面的 PendingIntent
      Intent intent = new Intent();
      PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      // 设置 VPN 地址和路由规则
      String address = IpRouteClassifier.getLocalAddress(getApplicationContext());
      if (TextUtils.isEmpty(address)) {
        LogUtil.e("本地Ip地址为空", true);
        return;
      }
      builder.addAddress(address, 32);
      builder.addRoute("0.0.0.0", 0);
      builder.setConfigureIntent(pendingIntent);
      builder.setSession("小摩托");
      configureApps(builder);
      // establish() returns null when the app is not prepared for VPN use, and then no channels
      // are created.
      vpnInterface = builder.establish();
      if (vpnInterface != null && vpnInterface.getFileDescriptor() != null) {
        vpnOutChannel = new FileOutputStream(vpnInterface.getFileDescriptor()).getChannel();
        vpnInChannel = new FileInputStream(vpnInterface.getFileDescriptor()).getChannel();
      }
      // Each socket the Go library reports is passed to protect(), so its traffic bypasses this
      // VPN instead of looping back into it.
      GoPublic.socketFdCallback(new SocketFdCallback() {
        @Override
        public void callbackFd(int fd) {
          MotoVpnService.this.protect(fd);
        }
      });
    } catch (Exception e) {
      // Any failure here, including a package lookup in configureApps, reports error code 2, sends
      // event 103 and stops the VPN.
      LogUtil.e(Log.getStackTraceString(e));
      DataReporter.push(ReportConst.K_PROXY_RESULT(), ReportConst.V_PROXY_CONNECT_FAILED, ReportConst.V_PROXY_CONNECT_FAILED_ERROR_CODE_2, Log.getStackTraceString(e));
      EventBroadcaster.sendCodeEvent(getApplicationContext(), 103);
      stopVpn();
    }
  }

  /**
   * 开启读写线程
   */
  public final void startTunnelThreads() {
    // Both tasks get the output channel and run concurrently on the IO pool after this method
    // returns.
    vpnReader = new DirectRequestHandler(this, vpnOutChannel);
    ThreadPoolUtil.getInstance().networkIO().execute(vpnReader);
    vpnWriter = new TcpRelay(this, vpnOutChannel);
    ThreadPoolUtil.getInstance().networkIO().execute(vpnWriter);
  }

  /**
   * 多路转发线程管理器开始执行
   */
  public final void startDispatch() {
    // The loop gets the input channel, the current peer list and both relay tasks.
    ThreadPoolUtil.getInstance().networkIO().execute(
        new TunnelReadLoop(getApplicationContext(), vpnInChannel, VpnConst.getPeerList(), vpnReader, vpnWriter));
  }

  /**
   * 开启读取小飞机数据
   */
  public final void startPeerFor(PeerBean peer, int retryCount, long startTime) {
    // Resets the peer to waiting, with zero stop checks and a new empty request tag list, before
    // its task starts, so refillPeers sees a clean peer. retryCount is stored as given, and every
    // caller shown passes 0.
    ProxyPeerConnection peerConnection = new ProxyPeerConnection(vpnOutChannel, peer, startTime, this);
    peer.setReqTag(new ArrayList<>());
    peer.setStatus(PeerConst.PEER_STATUS_WAITTING);
    peer.setRetryCount(retryCount);
    peer.setStopTimes(0);
    peer.setPeerConnection(peerConnection);
    ThreadPoolUtil.getInstance().networkIO().execute(peerConnection);
  }

  /**
   * 配置支持应用
   *
   * @param builder builder
   */
  public final void configureApps(Builder builder) throws PackageManager.NameNotFoundException {
    // The per-app Builder methods need Lollipop, so older devices route every app and proxiedApps
    // stays null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      LogUtil.i("低版本全局代理", true);
      // 低版本，直接全局代理
      return;
    }
    // In global mode only this app is excluded, so its own connections do not pass through the
    // tunnel.
    if (!VpnConst.isAppVpn) {
      LogUtil.i("智能代理", true);
      // 排除自身应用
      builder.addDisallowedApplication(getPackageName());
      return;
    }
    StringBuilder builderReport = new StringBuilder();
    // Only selected apps other than this one are allowed. If none qualify, no allow rule is added
    // and the VPN covers every app.
    for (AppInfoBean appInfoBean : VpnConst.sAppList) {
      if (TextUtils.equals(appInfoBean.getPackageName(), getPackageName())) {
        // 过滤自身
        continue;
      }
      if (!appInfoBean.isSelected()) {
        continue;
      }
      builder.addAllowedApplication(appInfoBean.getPackageName());
      builderReport.append(appInfoBean.getPackageName());
      builderReport.append("|");
    }
    proxiedApps = builderReport.toString();
    LogUtil.i("已代理：" + builderReport.toString(), true);
  }

  /**
   * Marks each peer with a matching IP as in use, whatever the status passed in. A success report
   * is sent only for a USING status while the VPN runs and before any earlier report.
   */
  public final synchronized void onPeerStatus(String ip, int status) {
    for (PeerBean peer : VpnConst.getPeerList()) {
      if (TextUtils.equals(peer.getIp(), ip)) {
        // 建連成功
        peer.setStatus(PeerConst.PEER_STATUS_USING);
        // 未上报过时，上报首个可用线路
        if (PeerConst.PEER_STATUS_USING == status && !resultReported && VpnConst.isVpning) {
          resultReported = true;
          EventBroadcaster.sendTypeEvent(getApplicationContext(), 4);
          // Type is "2" in per-app mode and "1" in global mode; delay is the milliseconds since
          // startTime.
          String type = VpnConst.isAppVpn ? "2" : "1";
          long delay = System.currentTimeMillis() - startTime;
          DataReporter.push(ReportConst.K_PROXY_RESULT(), ReportConst.V_PROXY_CONNECT_SUCCESS, startTime + "", type, proxiedApps, delay + "");
        }
      }
    }
  }

  /**
   * 小飞机代理状态变化
   */
  @Override
  public synchronized void onStatusChanged(String ip, int status) {
    // A null IP is logged and ignored, and an empty peer list ends processing. The nested
    // synchronized calls re-enter the same lock.
    if (ip == null) {
      LogUtil.e("小飞机代理回调错误");
      return;
    }
    if (VpnConst.getPeerList() == null || VpnConst.getPeerList().size() <= 0) {
      return;
    }
    // Disconnect, delay and error cut-offs are handled alike. Any other status changes nothing but
    // still reaches the refill check.
    if (status == PeerConst.PEER_STATUS_USING) {
      onPeerStatus(ip, status);
    } else if (status == PeerConst.PEER_CUT_OFF_TYPE_DISCONNECT || status == PeerConst.PEER_CUT_OFF_TYPE_DELAY) {
      markPeerFailed(ip);
    } else if (status == PeerConst.PEER_CUT_OFF_TYPE_ERROR) {
      markPeerFailed(ip);
    }
    // Callbacks that arrive after stopVpn stop here and never refill.
    if (!VpnConst.isVpning) {
      return;
    }
    // 补充飞机
    refillPeers();
  }

  /**
   * Marks every peer with that IP as cut off; its connection is not released here.
   */
  public final void markPeerFailed(String ip) {
    for (PeerBean peer : VpnConst.getPeerList()) {
      if (TextUtils.equals(peer.getIp(), ip)) {
        // 标记失败
        peer.setStatus(PeerConst.PEER_STATUS_CUTOFF);
      }
    }

  }

  /**
   * 补充飞机
   */
  public final synchronized void refillPeers() {
    // The first waiting peer acts as a gate: if it is still under PEER_CALLBACK_STOP_TIMES its
    // count goes up and the refill is skipped, and once it reaches the limit it is cut off. With a
    // limit of 3, a peer that stays silent through three callbacks is cut off on the fourth.
    boolean check = true;
    for (PeerBean peerBean : VpnConst.getPeerList()) {
      if (peerBean.getStatus() != PeerConst.PEER_STATUS_WAITTING) {
        continue;
      }
      if (peerBean.getStopTimes() >= PeerConst.PEER_CALLBACK_STOP_TIMES) {
        // 多次检查无响应
        // 算失败了
        peerBean.setStatus(PeerConst.PEER_STATUS_CUTOFF);
        continue;
      }
      check = false;
      // 更新回调状态检查的次数
      peerBean.setStopTimes(peerBean.getStopTimes() + 1);
      break;
    }
    if (!check) {
      return;
    }
    // Waiting and in-use peers both count as alive.
    int alivePeer = 0;
    for (PeerBean peerBean : VpnConst.getPeerList()) {
      if (peerBean.getStatus() != PeerConst.PEER_STATUS_CUTOFF) {
        alivePeer++;
      }
    }
    // Shortfall against the target. A target of 5 with 2 of 5 cut off gives 5 - 3 = 2. Cut-off
    // peers stay in the list, so the list only grows.
    int needRefill = VpnConst.GET_PEER_COUNT - alivePeer;
    if (needRefill > 0) {
      LogUtil.w("需要补充 " + needRefill + " 个小飞机");
      fillPeers(needRefill);
    }
  }

  /**
   * 获取并补充指定数量的小飞机，跳过已存在的
   */
  public final void fillPeers(int needCount) {
    // New peers are appended and started only when their IP is not already in the list, so fewer
    // than needCount may be added.
    PeerListBean peers = PeerFetcher.fetch(getApplicationContext(), needCount);
    if (peers != null && peers.getPeers().size() > 0) {
      int checkCount = 0;
      for (PeerBean orgPeer : peers.getPeers()) {
        // 是否重复
        boolean checkExists = false;
        // The check covers the whole list, cut-off peers included, so an IP already in the list is
        // never added again.
        for (PeerBean peerBean : VpnConst.sPeers.getPeers()) {
          if (TextUtils.equals(orgPeer.getIp(), peerBean.getIp())) {
            checkExists = true;
          }
        }
        if (checkExists) {
          continue;
        }
        checkCount++;
        VpnConst.sPeers.getPeers().add(orgPeer);
        // New peers get the original startTime, not the current time.
        startPeerFor(orgPeer, 0, startTime);
      }
      LogUtil.i("实际补充 " + checkCount + " 个");
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Sticky restart; the VPN is started from onCreate, not from the start intent.
    return START_STICKY;
  }
}
