/*
 * Marker interface with no members, implemented by DevicePresenter.
 */
package app.device.mvp;

public interface DevicePresenterContract {
}
