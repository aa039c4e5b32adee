package app.message;

import app.base.ViewContext;

/**
 * 负责获取应用信息
 */
public interface MessageView extends ViewContext {

}
