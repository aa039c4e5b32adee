package app.mvp.login;

/**
 * 由 Presenter 实现的标记接口
 */
public interface LoginMarker {
}
