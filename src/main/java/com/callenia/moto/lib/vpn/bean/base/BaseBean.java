package com.callenia.moto.lib.vpn.bean.base;

/**
 * Common base of the VPN module's beans; it adds no fields.
 */
public class BaseBean {
}
