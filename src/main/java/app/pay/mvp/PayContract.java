/*
 * Marker interface with no members, implemented by PayPresenter.
 */
package app.pay.mvp;

public interface PayContract {
}
