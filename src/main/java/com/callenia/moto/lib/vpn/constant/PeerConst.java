/*
 * Numeric codes for peer handling: timeouts and counts, peer statuses 0 to 4, delay grades, speed
 * grades 1 to 9 and cut-off reasons 11 to 14. Every value is final except
 * PEER_CALLBACK_STOP_TIMES, which any code can reassign at run time.
 */
package com.callenia.moto.lib.vpn.constant;

public class PeerConst {
    //..PEER连接超时
    public static final int PEER_CONNECT_TIMEOUT = 10;
    //..延迟检测 到达peer的次数
    public static final int DELAY_CHECK_TO_PEER_COUNT = 10;
    //..平均速度差距 字节
    public static final int SPEED_AVERAGE_APART = 500;

    /**
     * Same value 30 as KeepAliveConst.PEER_PING; the two are defined separately, so changing one
     * leaves the other as it is.
     */
    public static final int PEER_PING = 30;

    //..STATUS
    //..未使用
    public static final int PEER_STATUS_WAITTING = 0;
    //..正在测试延迟
    public static final int PEER_STATUS_TESTING_DELAY = 1;
    //..正在测试速度
    public static final int PEER_STATUS_TESTING_SPEED = 2;
    //..正在使用
    public static final int PEER_STATUS_USING = 3;
    //..被断开
    public static final int PEER_STATUS_CUTOFF = 4;

    //..里面没有intent的peer的回调间隔次数达到几次 进行替换
    public static int PEER_CALLBACK_STOP_TIMES = 3;

    //..DELAY_GRADE
    //..天神
    public static final int DELAY_GRADE_PERFACT = 1;
    //..神牛
    public static final int DELAY_GRADE_GREAT = 2;
    //..上等
    public static final int DELAY_GRADE_GOOD = 3;
    //..中等
    public static final int DELAY_GRADE_NORMAL = 4;
    //..差
    public static final int DELAY_GRADE_WORSE = 5;
    //..几把
    public static final int DELAY_GRADE_SAD = 6;
    //..渣渣
    public static final int DELAY_GRADE_DESPAIR = 7;
    //..残点
    public static final int DELAY_GRADE_BAD = 4;
    //..行吧
    public static final int DELAY_GRADE_THROW = 8;

    //..PEER_SPEED_GRADE
    public static final int PEER_SPEED_GRADE_1 = 1;
    /**
     * Speed grades use 1 to 9, numbers that also appear among the delay grades and statuses, so a
     * grade read back as an int says nothing of which scale it came from; keep the scales in
     * separate fields.
     */
    public static final int PEER_SPEED_GRADE_2 = 2;
    public static final int PEER_SPEED_GRADE_3 = 3;
    public static final int PEER_SPEED_GRADE_4 = 4;
    public static final int PEER_SPEED_GRADE_5 = 5;
    public static final int PEER_SPEED_GRADE_6 = 6;
    public static final int PEER_SPEED_GRADE_7 = 7;
    public static final int PEER_SPEED_GRADE_8 = 8;
    public static final int PEER_SPEED_GRADE_9 = 9;

    //..PEER_DATA_CUT_OFF_TYPE
    //..延迟过高
    public static final int PEER_CUT_OFF_TYPE_DELAY = 11;
    //..速度过低
    public static final int PEER_CUT_OFF_TYPE_SPEED = 12;
    //..没intent了
    public static final int PEER_CUT_OFF_TYPE_DISCONNECT = 13;
    //..异常错误
    public static final int PEER_CUT_OFF_TYPE_ERROR = 14;
}
