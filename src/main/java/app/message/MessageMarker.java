package app.message;

/**
 * 负责获取应用信息
 */
public interface MessageMarker {
}
