package app.info.api;

/**
 * 负责获取应用信息
 */
public interface AppInfoMarker {
}
